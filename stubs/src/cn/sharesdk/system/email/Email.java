/*
 * Stand-in for the share SDK's Email platform (not rebuilt; not served on Maven Central): only its
 * name, which the share panel is told to hide.
 */
package cn.sharesdk.system.email;

public class Email {
	public static final String NAME = "Email";
}
