/*
 * Stand-in for the document viewer framework's IActionParameter (not served on Maven Central),
 * under the obfuscated name its callers use.
 */
package org.briledex.ui.a;

public interface j {
}
