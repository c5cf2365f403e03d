/*
 * Logging contract with a pair of methods for each level from verbose to error, each taking a tag
 * and a message, optionally a throwable, and returning an int.
 */
package com.talnorio.base.photoview.log;

/**
 * Same logging methods as {@link android.util.Log}
 */
public interface Logger {
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);
}
