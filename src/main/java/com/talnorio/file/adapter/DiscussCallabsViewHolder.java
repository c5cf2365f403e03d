/*
 * Caches the name view of a collaborator row and is stored as that row's view tag.
 */
package com.talnorio.file.adapter;

import android.widget.TextView;

class DiscussCallabsViewHolder {
	TextView tv_collabs_name;
	final DiscussCallabsAdapter adapter;
	DiscussCallabsViewHolder(DiscussCallabsAdapter adapter){
		this.adapter = adapter;
	}
}
