/*
 * Parsed response whose data object carries a video URL string and a lesson note string.
 */
package com.quadalin.education.bean;

public class VideoUrlBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String lessonnote;

        public String getUrl() {
            return url;
        }

        public String getLessonnote() {
            return lessonnote;
        }
    }
}
