/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.talnorio.file.bean;

public class Promise {
}
