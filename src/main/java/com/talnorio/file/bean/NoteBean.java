package com.talnorio.file.bean;

/**
 * 笔记返回的结果(NoteResp)，客户端不读取其中字段
 */
public class NoteBean {
}
