package com.example.scwlyd.cth_wycgg.view.modle;

/**
 * Reply of 10017 (Task/GetCurrent): the user's current task. data stays null until a reply has
 * been read.
 */
public class HomeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String tId;
        /**
         * 0 posting photos needed, 1 posting photos under review, 2 running, 3 removal photos needed.
         */
        private int status;
        /**
         * 1 = a monitoring photo is needed.
         */
        private int checkStatus;
        private int adType;
        /**
         * Metres driven for this task.
         */
        private double mileNow;
        private double awardCurrent;
        private double priceTotal;
        private int dayTotal;
        private int dayNow;
        private String sDate;
        private String eDate;
        /**
         * The daily time window of the task.
         */
        private String sTime;
        private String eTime;

        public String getTId() {
            return tId;
        }

        public int getStatus() {
            return status;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public int getAdType() {
            return adType;
        }

        public double getMileNow() {
            return mileNow;
        }

        public double getAwardCurrent() {
            return awardCurrent;
        }

        public double getPriceTotal() {
            return priceTotal;
        }

        public int getDayTotal() {
            return dayTotal;
        }

        public int getDayNow() {
            return dayNow;
        }

        public String getSDate() {
            return sDate;
        }

        public String getEDate() {
            return eDate;
        }

        public String getSTime() {
            return sTime;
        }

        public String getETime() {
            return eTime;
        }
    }
}
