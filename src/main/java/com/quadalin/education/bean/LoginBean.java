/*
 * Parsed login response whose data carries the user id, the session id and two flag strings. Only
 * the two flags have setters, so they can be changed after parsing.
 */
package com.quadalin.education.bean;

public class LoginBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String ssid;
        /**
         * Both flags are strings, and the account tests expect "1" after a phone bind and after
         * personal info is saved.
         */
        private String hasbind;
        private String hasfillinfo;

        public String getUserId() {
            return userId;
        }

        public String getSsid() {
            return ssid;
        }

        public String getHasbind() {
            return hasbind;
        }

        public void setHasbind(String hasbind) {
            this.hasbind = hasbind;
        }

        public String getHasfillinfo() {
            return hasfillinfo;
        }

        public void setHasfillinfo(String hasfillinfo) {
            this.hasfillinfo = hasfillinfo;
        }
    }
}
