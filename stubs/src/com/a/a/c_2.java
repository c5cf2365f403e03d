/*
 * Stand-in for xUtils 2 DbUtils.DbUpgradeListener (not served on Maven Central), under the
 * obfuscated name its callers use.
 */
package com.a.a;

public interface c_2 {
	void onUpgrade(a_2 db, int oldVersion, int newVersion);
}
