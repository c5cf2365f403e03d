/*
 * Stand-in for xUtils 2 HttpException (not served on Maven Central), under the obfuscated name its
 * callers use. The code is the HTTP status, or 0 when no response came.
 */
package com.a.a.c;

public class c extends Exception {
	public final int code;

	public c(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}
}
