/*
 * Holds data, then dataList, then one record per current task. Unlike EndTaskBean's items, each
 * record also carries tId and addName, which lets a caller act on that task and name its station.
 * Nothing here assigns a field, so every level and string may be null.
 */
package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10015 (Task/GetList) with status 2: the current tasks, each with its service station
 * (addName, addContent, addTel). tId is the task id sent back as tid.
 */
public class OnGoingTaskBean {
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
             * The id is text, so it is compared with equals and sent back as it was read.
             */
            private String tId;
            private double priceTotal;
            private String adTitle;
            private String sDate;
            private String eDate;
            /**
             * The status is an int code whose meanings are not set out in this class.
             */
            private int status;
            private String addContent;
            private String addTel;
            /**
             * The picture is kept as the reply's text, and nothing here checks it.
             */
            private String adPic;
            /**
             * This is the station's name, and it goes with addContent and addTel.
             */
            private String addName;

            public String getTId() {
                return tId;
            }

            public double getPriceTotal() {
                return priceTotal;
            }

            public String getAdTitle() {
                return adTitle;
            }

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

            public String getAddName() {
                return addName;
            }
        }
    }
}
