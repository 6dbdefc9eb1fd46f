/*
 * Parsed subscription list in which each data entry holds an id with a teacher's name, image URL
 * and description, all as strings.
 */
package com.quadalin.education.bean;

import java.util.List;

public class SubscribeBean extends BaseBean{

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String teacherName;
        /**
         * The image URL is a raw string, and loading it into a view is left to the caller.
         */
        private String teacherImgurl;
        private String teacherDesc;

        public String getId() {
            return id;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherImgurl() {
            return teacherImgurl;
        }

        public String getTeacherDesc() {
            return teacherDesc;
        }
    }
}
