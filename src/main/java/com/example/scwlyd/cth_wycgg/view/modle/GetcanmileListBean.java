package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10023 (param/getcanmile): the choices for the distance a car can drive per day.
 */
public class GetcanmileListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MilesBean> miles;

        public List<MilesBean> getMiles() {
            return miles;
        }

        public static class MilesBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
