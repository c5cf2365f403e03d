/*
 * Wraps a request object together with the observers that should hear about it. Observers are kept
 * in the order added, and getObservers returns that same list, not a copy.
 */
package com.talnorio.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 传输请求：包装请求对象，并记录需要得到进度和结果通知的观察者
 */
public class NDRequest<T> {
	private T request;
	private List<Observer> observers = new ArrayList<Observer>();

	public NDRequest(T request) {
		this.request = request;
	}

	public T getRequest() {
		return request;
	}

	public void addObserver(Observer observer) {
		observers.add(observer);
	}

	public List<Observer> getObservers() {
		return observers;
	}
}
