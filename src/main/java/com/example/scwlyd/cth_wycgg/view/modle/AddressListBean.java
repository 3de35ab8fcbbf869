package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10022 (Param/GetCity) as the address screen reads it: a plain array of cities.
 */
public class AddressListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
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
