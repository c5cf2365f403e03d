/*
 * Single callback a screen implements so others can ask it to reload.
 */
package com.talnorio.base;

/**
 * 页面的刷新入口
 */
public interface IRefresh {
	void refresh();
}
