/*
 * Stand-in for the document viewer framework's GLConfiguration (not served on Maven Central), under
 * the obfuscated name its callers use. The stand-in draws no GL, so there is nothing to check.
 */
package org.briledex.ui.b;

public class l {
	/** checkConfiguration */
	public static void a() {
	}
}
