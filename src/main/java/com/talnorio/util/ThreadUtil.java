/*
 * Runs one-off background work on a shared cached pool that adds threads on demand. Periodic work
 * goes to a separate two-thread scheduler, whose returned futures let callers cancel it.
 */
package com.talnorio.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 线程池：网络等耗时操作放到这里执行
 */
public class ThreadUtil {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	public static ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
		return scheduler.scheduleAtFixedRate(runnable, initialDelay, period, unit);
	}
}
