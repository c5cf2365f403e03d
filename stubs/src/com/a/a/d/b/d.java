/*
 * Stand-in for xUtils 2 HttpRequest.HttpMethod (not served on Maven Central), under the obfuscated
 * name its callers use.
 */
package com.a.a.d.b;

public enum d {
	GET, POST
}
