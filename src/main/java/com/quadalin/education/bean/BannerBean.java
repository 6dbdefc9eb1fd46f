/*
 * Parsed response whose data is a list of entries, each holding an image string and a name.
 */
package com.quadalin.education.bean;

import java.util.List;

public class BannerBean extends BaseBean{

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }
}
