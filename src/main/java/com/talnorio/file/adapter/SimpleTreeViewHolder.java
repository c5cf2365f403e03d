/*
 * Caches the icon and name views of a folder tree row.
 */
package com.talnorio.file.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SimpleTreeViewHolder {
	ImageView icon;
	TextView label;
}
