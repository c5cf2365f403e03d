/*
 * Caches the name and portrait views of a member row and is stored as the row's view tag.
 */
package com.talnorio.file.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CollabsViewHolderChild {
	TextView tv_name_child;
	ImageView iv_portrait_child;
	final CollabsContactsAdapter adapter;
	CollabsViewHolderChild(CollabsContactsAdapter adapter){
		this.adapter = adapter;
	}
}
