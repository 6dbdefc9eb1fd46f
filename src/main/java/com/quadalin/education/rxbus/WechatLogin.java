package com.quadalin.education.rxbus;

/**
 * 自定义事件 微信登录
 */

public class WechatLogin {
}
