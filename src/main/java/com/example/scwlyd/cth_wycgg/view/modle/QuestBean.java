/*
 * Wraps the question list reply: data holds dataList, and each entry pairs a title with its answer
 * content, exposed only through getters.
 */
package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10028 (Article/GetList with type 3): the common questions and their answers.
 */
public class QuestBean {
    private QuestDataBean data;

    public QuestDataBean getData() {
        return data;
    }

    public static class QuestDataBean {
        /**
         * Null when the reply lacks the list, so check it before iterating; entries keep the order
         * they were received in.
         */
        private List<QuestDetailBean> dataList;

        public List<QuestDetailBean> getDataList() {
            return dataList;
        }

        public static class QuestDetailBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
