package com.talnorio.file.bean;

/**
 * websocket 发送的消息(MessageSendReq)，客户端未使用
 */
public class MessageSendBean {
}
