/*
 * Holds a list of ad lists rather than a single list, so a reader picks an inner list by its index
 * before it reaches the ads. Nothing here assigns data, so it may be null.
 */
package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10004 (Ad/GetListTop): the ads of a city as a list of lists, the running ones first and
 * the past ones second.
 */
public class NewTaskListBean {
    /**
     * Nothing here guarantees two inner lists, so a reader should check the outer size before it
     * takes index 1.
     */
    private List<List<DataBean>> data;

    public List<List<DataBean>> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is text, not a number, so a reader compares it with equals.
         */
        private String adId;
        private String adPic1;
        private String adTitle;
        private int needCarNum;
        private String sDate;
        private String eDate;
        /**
         * Both fees are doubles, and nothing here rounds them.
         */
        private double feePerCar;
        private double feeComPay;

        public String getAdId() {
            return adId;
        }

        public String getAdPic1() {
            return adPic1;
        }

        public String getAdTitle() {
            return adTitle;
        }

        public int getNeedCarNum() {
            return needCarNum;
        }

        public String getSDate() {
            return sDate;
        }

        public String getEDate() {
            return eDate;
        }

        public double getFeePerCar() {
            return feePerCar;
        }

        public double getFeeComPay() {
            return feeComPay;
        }
    }
}
