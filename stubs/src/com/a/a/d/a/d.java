/*
 * Stand-in for xUtils 2 RequestCallBack (not served on Maven Central), under the obfuscated name
 * its callers use. Every method is called on the main thread.
 */
package com.a.a.d.a;

import com.a.a.c.c;
import com.a.a.d.h;

public abstract class d<T> {
	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(h<T> responseInfo);

	public abstract void onFailure(c error, String msg);
}
