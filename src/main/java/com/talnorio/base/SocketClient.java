package com.talnorio.base;

/**
 * Socket连接（FileOperation中只声明了该类型的字段）
 */
public class SocketClient {
}
