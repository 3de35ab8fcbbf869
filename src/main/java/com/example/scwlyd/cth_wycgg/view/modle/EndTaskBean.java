/*
 * Holds data, then dataList, then one record per finished task. These records carry no task id, so
 * they are for display only. Nothing here assigns the fields, so a reader must check data and
 * dataList for null, and each string can be null.
 */
package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10015 (Task/GetList) with status 3: the finished tasks. Item status 0 to 3 means not
 * yet posted, running, finished, revoked.
 */
public class EndTaskBean {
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
            /**
             * This is a double, so a display needs rounding, for example StrUtils.getTwoDecimal
             * turns 12.5 into "12.50".
             */
            private double priceTotal;
            private String adTitle;
            /**
             * Both dates are kept as the reply's text, and nothing here parses or checks them.
             */
            private String sDate;
            private String eDate;
            private int status;
            /**
             * These are the service station's address and phone number.
             */
            private String addContent;
            private String addTel;
            private String adPic;

            public double getPriceTotal() {
                return priceTotal;
            }

            public String getAdTitle() {
                return adTitle;
            }

            /**
             * The getter is named getSDate to match the field sDate, and likewise getEDate for
             * eDate.
             */
            public String getSDate() {
                return sDate;
            }

            public String getEDate() {
                return eDate;
            }

            public int getStatus() {
                return status;
            }

            public String getAddContent() {
                return addContent;
            }

            public String getAddTel() {
                return addTel;
            }

            public String getAdPic() {
                return adPic;
            }
        }
    }
}
