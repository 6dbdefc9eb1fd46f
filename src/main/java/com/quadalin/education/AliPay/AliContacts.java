/*
 * Holds the Alipay app ID and the RSA2 signing private key as constants.
 */
package com.quadalin.education.AliPay;

public class AliContacts {

    /**
     * 支付宝开发平台上获取的APPID
     */
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    /**
     * 签名私钥
     */
    public static final String RSA2_PRIVATE = "";
}
