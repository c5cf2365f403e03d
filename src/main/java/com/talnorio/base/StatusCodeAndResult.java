package com.talnorio.base;

/**
 * 与StatusCode同一格式，result为字符串信息
 */
public class StatusCodeAndResult extends StatusCode {
}
