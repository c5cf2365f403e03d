/*
 * Holds the byte counters that a transfer loop writes and ProgressNofication reads, along with the
 * request to report against and a one-shot gate that is opened when reporting ends.
 */
package com.talnorio.trans;

import com.talnorio.base.NDRequest;

import java.util.concurrent.CountDownLatch;

final class Notification {

	private final CountDownLatch gate;

	NDRequest<?> ndRequest;
	int totalSize;

	int currentSize;

	Notification(NDRequest<?> ndRequest) {
		this.ndRequest = ndRequest;
		this.gate = new CountDownLatch(1);
	}

	private void lock() {
		try {
			this.gate.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	final void unlock() {
		this.gate.countDown();
	}

}
