/*
 * Lifecycle of a progress task: INITIAL, then STARTED while reporting, then COMPLETED or STOPPED.
 */
package com.talnorio.trans;

enum TransferState {
	INITIAL, STARTED, COMPLETED, STOPPED;
}
