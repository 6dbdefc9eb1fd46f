/*
 * Holds the status and message strings shared by the response beans that extend it.
 */
package com.quadalin.education.bean;

public class BaseBean {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
