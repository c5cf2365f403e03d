/*
 * Caches the four views of a group row so CollabsContactsAdapter can skip view lookups when a row
 * is recycled.
 */
package com.talnorio.file.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CollabsViewHolder {
	TextView tv_name;
	TextView tv_permission;
	ImageView iv_portrait, iv_expandable;
	final CollabsContactsAdapter adapter;
	CollabsViewHolder(CollabsContactsAdapter adapter){
		this.adapter = adapter;
	}
}
