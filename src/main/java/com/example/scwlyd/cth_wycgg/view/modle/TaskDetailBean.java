/*
 * Holds one ad's details under data: car counts, start and end date strings, location, colour, fee
 * per car, award and content text, five separate picture fields, and the city and area ids. Values
 * are only read through getters, and the class has no setters. Because the pictures are five
 * fields rather than a list, callers test each one on its own.
 */
package com.example.scwlyd.cth_wycgg.view.modle;

/**
 * Reply of 10013 (Ad/GetInfo): one ad with its pictures. cityId and areaId select the service
 * stations of the ad.
 */
public class TaskDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String adId;
        private String adTitle;
        /**
         * Both counts are plain ints that default to 0 when absent, and the class enforces no
         * relation between them.
         */
        private int needCarNum;
        private int enteredCarNum;
        /**
         * sDate and eDate stay strings, so they keep whatever format the reply carries.
         */
        private String sDate;
        private String eDate;
        private String adLocation;
        private String summary;
        private String needCarColor;
        /**
         * The fee is a double, while award is kept as a String.
         */
        private double feePerCar;
        private String award;
        private String adContent;
        /**
         * A picture the ad does not have stays null.
         */
        private String adPic1;
        private String adPic2;
        private String adPic3;
        private String adPic4;
        private String adPic5;
        /**
         * As ints, missing ids read as 0, so a 0 cannot be told apart from an absent id.
         */
        private int cityId;
        private int areaId;

        public String getAdId() {
            return adId;
        }

        public String getAdTitle() {
            return adTitle;
        }

        public int getNeedCarNum() {
            return needCarNum;
        }

        public int getEnteredCarNum() {
            return enteredCarNum;
        }

        public String getSDate() {
            return sDate;
        }

        public String getEDate() {
            return eDate;
        }

        public String getAdLocation() {
            return adLocation;
        }

        public String getSummary() {
            return summary;
        }

        public String getNeedCarColor() {
            return needCarColor;
        }

        public double getFeePerCar() {
            return feePerCar;
        }

        public String getAward() {
            return award;
        }

        public String getAdContent() {
            return adContent;
        }

        public String getAdPic1() {
            return adPic1;
        }

        public String getAdPic2() {
            return adPic2;
        }

        public String getAdPic3() {
            return adPic3;
        }

        public String getAdPic4() {
            return adPic4;
        }

        public String getAdPic5() {
            return adPic5;
        }

        public int getCityId() {
            return cityId;
        }

        public int getAreaId() {
            return areaId;
        }
    }
}
