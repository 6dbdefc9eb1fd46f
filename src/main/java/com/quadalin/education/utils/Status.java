/*
 * Holds app-wide mutable values (push client id, login ticket, first-check flags) and fixed string
 * constants shared across screens.
 */
package com.quadalin.education.utils;

public class Status {

    public static String cid="";// 推送号码
    public static String member="";// 登陆个用户票据信息
    public static final String subscribe="subscribe";// 验证码内容
    public static final String system="system";// 验证码内容
    public static final String one="0";// 是否展开
    public static final String two="1";// 是否展开
    public static final String three="2";// 是否展开
    public static boolean firstCheckPhone=true;// 是否初次检验手机号
    public static boolean firstCheckInfo=true;// 是否初次检验个人信息
}
