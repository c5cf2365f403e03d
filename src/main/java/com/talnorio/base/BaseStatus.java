package com.talnorio.base;

/**
 * 与StatusCode同一格式，token过期时result为"expired"
 */
public class BaseStatus extends StatusCode {
}
