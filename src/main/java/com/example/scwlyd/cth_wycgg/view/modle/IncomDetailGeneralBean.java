package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10014 (Bill/GetBillList): the bills of one kind (typ 1 income, 2 red packets, 3 frozen,
 * 4 withdrawals).
 */
public class IncomDetailGeneralBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private String title;
            private String createTime;
            /**
             * Kept as the reply's text, so 20 shows as "20".
             */
            private String fee;

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getFee() {
                return fee;
            }
        }
    }
}
