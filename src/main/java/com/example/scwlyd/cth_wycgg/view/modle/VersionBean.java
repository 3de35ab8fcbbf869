package com.example.scwlyd.cth_wycgg.view.modle;

/**
 * Reply of 10032 (Version/GetLastVersion): the newest app version and where to get it.
 */
public class VersionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String content;
        /**
         * 1 = the update is forced.
         */
        private int isMust;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        public int getIsMust() {
            return isMust;
        }

        public String getUrl() {
            return url;
        }
    }
}
