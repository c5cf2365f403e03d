/*
 * Stand-in for xUtils 2 RequestParams (not served on Maven Central), under the obfuscated name its
 * callers use.
 */
package com.a.a.d;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.List;

public class f {
	public final List<String[]> headers = new ArrayList<String[]>();
	public final List<String[]> queryParams = new ArrayList<String[]>();
	public final List<String[]> bodyParams = new ArrayList<String[]>();
	public HttpEntity bodyEntity;

	/** addHeader */
	public void a(String name, String value) {
		headers.add(new String[] { name, value });
	}

	/** addQueryStringParameter */
	public void b(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	/** addBodyParameter */
	public void c(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** setBodyEntity: when set, the body parameters are not sent (as in xUtils) */
	public void a(HttpEntity entity) {
		bodyEntity = entity;
	}
}
