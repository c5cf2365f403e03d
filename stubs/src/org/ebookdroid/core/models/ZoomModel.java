/*
 * Stand-in for the zoom state (ZoomModel) of the document viewer framework (EBookDroid, not served on Maven Central; the renderer is not rebuilt):
 * the stand-in does not zoom, so it holds nothing.
 */
package org.ebookdroid.core.models;

public class ZoomModel {
}
