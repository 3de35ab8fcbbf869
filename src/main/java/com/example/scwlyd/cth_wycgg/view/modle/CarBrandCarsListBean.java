/*
 * Holds data, then dataList, then one series name per entry. Nothing here assigns the fields, so
 * each level stays null unless a reply fills it.
 */
package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10010 (Param/GetAudi): the series of one car brand.
 */
public class CarBrandCarsListBean {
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
            private String audiName;

            public String getAudiName() {
                return audiName;
            }
        }
    }
}
