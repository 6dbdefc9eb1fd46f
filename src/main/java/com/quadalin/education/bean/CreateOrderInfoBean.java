/*
 * Parsed response for a created order, where data bundles the subject, body, price and order
 * number with a notify URL and an app id.
 */
package com.quadalin.education.bean;

public class CreateOrderInfoBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String subject;
        private String body;
        /**
         * The price is kept as a string exactly as received, so any arithmetic must parse it
         * first.
         */
        private String price;
        private String orderNo;
        private String notify_url;
        private String app_id;

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }

        public String getPrice() {
            return price;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getApp_id() {
            return app_id;
        }
    }
}
