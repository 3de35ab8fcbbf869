package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10042 (AdImg/GetList): the home banner pictures. The caller reads result and msg from
 * this bean, not from a JSONObject first.
 */
public class AdvertBannerBean {
    private boolean result;
    private String msg;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private String img;

            public String getImg() {
                return img;
            }
        }
    }
}
