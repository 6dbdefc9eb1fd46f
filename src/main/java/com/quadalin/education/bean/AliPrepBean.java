/*
 * Parsed response that carries status and message from BaseBean plus a data object holding one
 * sign string.
 */
package com.quadalin.education.bean;

public class AliPrepBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
