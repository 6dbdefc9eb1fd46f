/*
 * Holds a course list: a list of DataBean entries, each carrying package details and a nested
 * TeacherInfoBean. Every field is private with a plain getter and setter pair. Nothing is
 * validated or converted, so setters keep whatever references or values they are given, and
 * getters return them unchanged.
 */
package com.quadalin.education.bean;

import java.util.List;

public class CurriculumBean extends BaseBean{


    /**
     * Null until setData is called, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One course package entry; it has no constructor logic, so every field starts at its Java
     * default.
     */
    public static class DataBean {

        private String id;
        /**
         * Field and accessor names are kept exactly as spelled here; renaming any of them changes
         * the bean's property names.
         */
        private String vedio;
        /**
         * Primitive field, so it reads false until set; the String fields read null until set.
         */
        private boolean isNewRecord;
        private String createDate;
        private String type;
        private String packName;
        /**
         * Kept as text rather than a boolean; no parsing happens here.
         */
        private String free;
        private String packageGrade;
        private String packageSubject;
        private String packVersion;
        private String packMaterial;
        private String packTeacher;
        private String packImgurl;
        /**
         * The two counters are ints and read 0 when never set, unlike sectionNum, which is text
         * and reads null.
         */
        private int readcount;
        private int reservecount;
        private String packIntro;
        /**
         * Stored as a String, so any formatting or arithmetic is left to callers.
         */
        private String sectionNum;
        private String updatedate;
        private String createTimeStr;
        private String entranceImgurl;
        private String packStatus;
        /**
         * Null until setTeacherInfo is called; callers must null-check before reading teacher
         * fields.
         */
        private TeacherInfoBean teacherInfo;
        /**
         * Separate from createTimeStr: each has its own accessors, and setting one never changes
         * the other.
         */
        private String creasteTimeStr;

        public String getVedio() {
            return vedio;
        }

        public void setVedio(String vedio) {
            this.vedio = vedio;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The getter name repeats the is prefix because the field itself is named isNewRecord.
         */
        public boolean isIsNewRecord() {
            return isNewRecord;
        }

        public void setIsNewRecord(boolean isNewRecord) {
            this.isNewRecord = isNewRecord;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPackName() {
            return packName;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }

        public String getFree() {
            return free;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public String getPackageGrade() {
            return packageGrade;
        }

        public void setPackageGrade(String packageGrade) {
            this.packageGrade = packageGrade;
        }

        public String getPackageSubject() {
            return packageSubject;
        }

        public void setPackageSubject(String packageSubject) {
            this.packageSubject = packageSubject;
        }

        public String getPackVersion() {
            return packVersion;
        }

        public void setPackVersion(String packVersion) {
            this.packVersion = packVersion;
        }

        public String getPackMaterial() {
            return packMaterial;
        }

        public void setPackMaterial(String packMaterial) {
            this.packMaterial = packMaterial;
        }

        public String getPackTeacher() {
            return packTeacher;
        }

        public void setPackTeacher(String packTeacher) {
            this.packTeacher = packTeacher;
        }

        public String getPackImgurl() {
            return packImgurl;
        }

        public void setPackImgurl(String packImgurl) {
            this.packImgurl = packImgurl;
        }

        /**
         * Returns the primitive, so there is no way to tell an unset count from a real 0.
         */
        public int getReadcount() {
            return readcount;
        }

        public void setReadcount(int readcount) {
            this.readcount = readcount;
        }

        public int getReservecount() {
            return reservecount;
        }

        public void setReservecount(int reservecount) {
            this.reservecount = reservecount;
        }

        public String getPackIntro() {
            return packIntro;
        }

        public void setPackIntro(String packIntro) {
            this.packIntro = packIntro;
        }

        public String getSectionNum() {
            return sectionNum;
        }

        public void setSectionNum(String sectionNum) {
            this.sectionNum = sectionNum;
        }

        public String getUpdatedate() {
            return updatedate;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }

        /**
         * Reads only createTimeStr; creasteTimeStr is reached through its own getter further down.
         */
        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getEntranceImgurl() {
            return entranceImgurl;
        }

        public void setEntranceImgurl(String entranceImgurl) {
            this.entranceImgurl = entranceImgurl;
        }

        public String getPackStatus() {
            return packStatus;
        }

        public void setPackStatus(String packStatus) {
            this.packStatus = packStatus;
        }

        /**
         * Returns the same nested object that was set, not a copy, so changes made through it are
         * visible here.
         */
        public TeacherInfoBean getTeacherInfo() {
            return teacherInfo;
        }

        public void setTeacherInfo(TeacherInfoBean teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        public String getCreasteTimeStr() {
            return creasteTimeStr;
        }

        public void setCreasteTimeStr(String creasteTimeStr) {
            this.creasteTimeStr = creasteTimeStr;
        }

        /**
         * Teacher details attached to one course entry. It follows the same rules: plain
         * accessors, String fields default to null and the boolean defaults to false.
         */
        public static class TeacherInfoBean {
            /**
             * Kept as text rather than a boolean; this class does no parsing.
             */
            private String isReserved;
            private String id;
            private boolean isNewRecord;
            private String createDate;
            private String teacherName;
            private String teacherDesc;
            private String teacherIntro;
            private String teacherImgurl;
            private String sectionImgurl;
            private String dzTeacherid;
            private String teacherStatus;

            public String getIsReserved() {
                return isReserved;
            }

            public void setIsReserved(String isReserved) {
                this.isReserved = isReserved;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Unset reads false, as in the outer class.
             */
            public boolean isIsNewRecord() {
                return isNewRecord;
            }

            public void setIsNewRecord(boolean isNewRecord) {
                this.isNewRecord = isNewRecord;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getTeacherDesc() {
                return teacherDesc;
            }

            public void setTeacherDesc(String teacherDesc) {
                this.teacherDesc = teacherDesc;
            }

            public String getTeacherIntro() {
                return teacherIntro;
            }

            public void setTeacherIntro(String teacherIntro) {
                this.teacherIntro = teacherIntro;
            }

            public String getTeacherImgurl() {
                return teacherImgurl;
            }

            public void setTeacherImgurl(String teacherImgurl) {
                this.teacherImgurl = teacherImgurl;
            }

            public String getSectionImgurl() {
                return sectionImgurl;
            }

            public void setSectionImgurl(String sectionImgurl) {
                this.sectionImgurl = sectionImgurl;
            }

            public String getDzTeacherid() {
                return dzTeacherid;
            }

            public void setDzTeacherid(String dzTeacherid) {
                this.dzTeacherid = dzTeacherid;
            }

            public String getTeacherStatus() {
                return teacherStatus;
            }

            public void setTeacherStatus(String teacherStatus) {
                this.teacherStatus = teacherStatus;
            }
        }
    }
}
