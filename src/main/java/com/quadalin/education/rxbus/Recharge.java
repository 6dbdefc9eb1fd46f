package com.quadalin.education.rxbus;

/**
 * 自定义事件 重新充值
 */

public class Recharge {
}
