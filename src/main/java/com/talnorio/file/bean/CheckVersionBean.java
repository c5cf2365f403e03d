package com.talnorio.file.bean;

/**
 * 检查版本返回的结果(CheckVersionResp)，客户端不读取其中字段
 */
public class CheckVersionBean {
}
