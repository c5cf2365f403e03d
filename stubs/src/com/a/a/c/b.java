/*
 * Stand-in for xUtils 2 DbException (not served on Maven Central), under the obfuscated name its
 * callers use.
 */
package com.a.a.c;

public class b extends Exception {
	public b(Throwable cause) {
		super(cause);
	}
}
