/*
 * Holds the about-us texts two levels deep: data, then content, then five strings. Nothing in this
 * class assigns the fields, so data, content or any string can be null, and a reader has to check
 * data and content before going further.
 */
package com.example.scwlyd.cth_wycgg.view.modle;

/**
 * Reply of 10035 (Param/GetAboutUsParam): the contact texts of the about-us screen.
 */
public class AboutUsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Content is a separate top-level nested class rather than being nested inside DataBean.
         */
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }
    }

    public static class ContentBean {
        private String weixin;
        private String zixun;
        private String daili;
        private String shangwu;
        private String yewu;

        public String getWeixin() {
            return weixin;
        }

        public String getZixun() {
            return zixun;
        }

        public String getDaili() {
            return daili;
        }

        public String getShangwu() {
            return shangwu;
        }

        public String getYewu() {
            return yewu;
        }
    }
}
