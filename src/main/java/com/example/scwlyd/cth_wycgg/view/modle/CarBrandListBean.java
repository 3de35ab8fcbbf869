package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10009 (Param/GetBrand): the car brands. The id is sent back as bid to ask for a brand's
 * series.
 */
public class CarBrandListBean {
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
            private String brandName;

            public int getId() {
                return id;
            }

            public String getBrandName() {
                return brandName;
            }
        }
    }
}
