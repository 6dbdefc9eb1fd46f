/*
 * Accepts only a string of exactly eleven digits that starts with 1 followed by 3 to 9.
 */
package com.quadalin.education.utils;

public class VerifyUtil {

    /**
     * 大陆手机号：1[3-9]开头的11位数字
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles.matches("1[3-9]\\d{9}");
    }
}
