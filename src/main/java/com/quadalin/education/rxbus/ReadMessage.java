package com.quadalin.education.rxbus;

/**
 * 自定义事件 阅读消息
 */

public class ReadMessage {
}
