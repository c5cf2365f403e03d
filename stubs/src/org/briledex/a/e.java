/*
 * Stand-in for the document viewer framework's LengthUtils (not served on Maven Central), under the
 * obfuscated name its callers use.
 */
package org.briledex.a;

public class e {
	/** isEmpty */
	public static boolean a(String s) {
		return s == null || s.length() == 0;
	}
}
