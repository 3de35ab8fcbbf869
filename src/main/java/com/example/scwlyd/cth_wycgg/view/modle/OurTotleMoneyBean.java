/*
 * Holds the account totals reply as a data object whose nested DataBean carries five amounts as
 * doubles. Both classes are Serializable, so the whole object graph can be written out and read
 * back.
 */
package com.example.scwlyd.cth_wycgg.view.modle;

import java.io.Serializable;

/**
 * Reply of 10018 (Bill/getTotal): the account totals. It is saved to preferences, so it is
 * Serializable.
 */
public class OurTotleMoneyBean implements Serializable {
    /**
     * Kept fixed so that adding or dropping fields still lets earlier saved copies be read;
     * changing a field's type breaks them.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply had no data object, so callers check getData() before reading any
     * amount.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Must be Serializable as well, because serializing the outer bean walks into this field and
     * would otherwise fail with NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * What can be withdrawn now.
         */
        private double awardCanOut;
        private double awardTask;
        private double awardBag;
        private double awardFreeze;
        private double awardOut;

        public double getAwardCanOut() {
            return awardCanOut;
        }

        public double getAwardTask() {
            return awardTask;
        }

        public double getAwardBag() {
            return awardBag;
        }

        public double getAwardFreeze() {
            return awardFreeze;
        }

        public double getAwardOut() {
            return awardOut;
        }
    }
}
