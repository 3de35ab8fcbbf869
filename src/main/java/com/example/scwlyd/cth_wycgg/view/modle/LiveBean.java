/*
 * Holds data, then dataList, then the title, body and creation time of each article. Any level may
 * be null, because nothing in this class assigns a field.
 */
package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10033 (Article/GetList) with type 1, 2 or 4: the articles of one kind.
 */
public class LiveBean {
    private LiveDataBean data;

    public LiveDataBean getData() {
        return data;
    }

    public static class LiveDataBean {
        private List<LiveDetailBean> dataList;

        public List<LiveDetailBean> getDataList() {
            return dataList;
        }

        public static class LiveDetailBean {
            private String title;
            /**
             * The body is kept as the reply's text, and nothing here changes or shortens it.
             */
            private String content;
            private String createTime;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
