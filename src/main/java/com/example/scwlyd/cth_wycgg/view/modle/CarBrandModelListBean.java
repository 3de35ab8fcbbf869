/*
 * Holds data, then dataList, then one type name (tname) per entry. Nothing here assigns a field,
 * so any level may be null.
 */
package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10011 (Param/GetCarType): the car types.
 */
public class CarBrandModelListBean {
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
            private String tname;

            public String getTname() {
                return tname;
            }
        }
    }
}
