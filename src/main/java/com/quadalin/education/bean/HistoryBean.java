/*
 * Parsed history response in which each data entry ties a section to its pack. Each entry also
 * carries the pack's image URL and name, the chapter and section names, a teacher name and a
 * creation date, all as strings.
 */
package com.quadalin.education.bean;

import java.util.List;

public class HistoryBean extends BaseBean{

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sectionId;
        private String packId;
        private String packImgUrl;
        private String packName;
        private String chapterName;
        private String sectionName;
        private String teacherName;
        /**
         * The date is a plain string, so no date parsing or time zone handling happens in this
         * bean.
         */
        private String createDate;

        public String getSectionId() {
            return sectionId;
        }

        public String getPackId() {
            return packId;
        }

        public String getPackImgUrl() {
            return packImgUrl;
        }

        public String getPackName() {
            return packName;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
