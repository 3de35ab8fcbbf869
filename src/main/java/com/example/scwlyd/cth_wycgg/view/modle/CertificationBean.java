package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10036 (param/GetDistrict): the regions below the parent id that was sent (provinces for
 * pid 0). An empty list means the parent has no regions below it.
 */
public class CertificationBean {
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
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
