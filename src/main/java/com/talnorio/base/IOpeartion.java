/*
 * Single callback a screen implements to run its main action on request.
 */
package com.talnorio.base;

/**
 * 页面的操作入口
 */
public interface IOpeartion {
	void operation();
}
