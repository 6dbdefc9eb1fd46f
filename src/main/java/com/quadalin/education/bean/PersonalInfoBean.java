/*
 * Parsed profile response whose data mixes strings with int fields for sex, a count and a
 * membership value, plus the same two flag strings that LoginBean carries.
 */
package com.quadalin.education.bean;

public class PersonalInfoBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickName;
        private int sex;
        private String headImg;
        private int reverseCount;
        private int member;
        /**
         * The expiry date arrives preformatted as a string, and the account test expects it on the
         * mine tab after a label.
         */
        private String expireDateStr;
        private String hasbind;
        private String hasfillinfo;

        public String getNickName() {
            return nickName;
        }

        public int getSex() {
            return sex;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getReverseCount() {
            return reverseCount;
        }

        public int getMember() {
            return member;
        }

        public String getExpireDateStr() {
            return expireDateStr;
        }

        public String getHasbind() {
            return hasbind;
        }

        public String getHasfillinfo() {
            return hasfillinfo;
        }
    }
}
