/*
 * Runs on a fixed-rate schedule and turns the shared Notification counters into pieceNotify calls
 * while STARTED. On COMPLETED or STOPPED it cancels its own schedule and opens the notification's
 * gate.
 */
package com.talnorio.trans;

import com.talnorio.util.ThreadUtil;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class ProgressNofication implements Runnable {

	final FileTransfer transfer;
	private Notification notification;
	private ScheduledFuture<?> future;
	private volatile TransferState state;


	ProgressNofication(FileTransfer transfer,Notification n,long initialDelay,long delay,TimeUnit unit) {
		this.transfer = transfer;
		state = TransferState.INITIAL;

		notification = n;
		future = ThreadUtil.scheduleAtFixedRate(this, initialDelay, delay, unit);
	}
	

	@Override
	public void run() {
		// An interruption seen here overrides whatever state the transfer has set.
		if (transfer.interruptable.isInterrupted()) {
			state = TransferState.STOPPED;
		}

		switch (state) {
		case STARTED:
			transfer.pieceNotify(this, notification.ndRequest, notification.totalSize, notification.currentSize);
			break;
		case COMPLETED:
		case STOPPED:
			// Neither end state sends a final progress report; the case falls through to the plain
			// break.
			future.cancel(true);
			notification.unlock();
		case INITIAL:
		default:	
			break;
		}
	}

	public void setState(TransferState state) {
		if (this.state != state)
			this.state = state;
	}

}
