/*
 * Observable holding a response object made by the given class's no-argument constructor.
 * notifyLoaded posts to the main looper, where setChanged and notifyObservers run.
 */
package com.talnorio.base;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * 传输的进度或结果。观察者会修改界面，所以在主线程中通知
 */
public class NDResponse<T> extends Observable {
	private T response;

	public NDResponse(Class<T> clazz) {
		try {
			// Any reflection failure here becomes an IllegalArgumentException.
			response = clazz.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public T getResponse() {
		return response;
	}

	public void notifyLoaded() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setChanged();
				notifyObservers();
			}
		});
	}
}
