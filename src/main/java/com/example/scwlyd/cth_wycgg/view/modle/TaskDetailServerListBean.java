/*
 * Holds the station list reply: data wraps dataList, and each entry has an int id plus area, name
 * and address strings.
 */
package com.example.scwlyd.cth_wycgg.view.modle;

import java.util.List;

/**
 * Reply of 10012 (Task/GetAddress): the service stations of a city and area. The id is sent back
 * as addid.
 */
public class TaskDetailServerListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply carries no list, so callers should handle a missing list as well as
         * an empty one.
         */
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            /**
             * An int, so an id missing from the reply reads as 0.
             */
            private int id;
            private String area;
            private String name;
            private String address;

            public int getId() {
                return id;
            }

            public String getArea() {
                return area;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
