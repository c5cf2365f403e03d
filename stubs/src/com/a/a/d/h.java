/*
 * Stand-in for xUtils 2 ResponseInfo (not served on Maven Central), under the obfuscated name its
 * callers use; a is the result.
 */
package com.a.a.d;

public class h<T> {
	public final T a;

	public h(T result) {
		this.a = result;
	}
}
