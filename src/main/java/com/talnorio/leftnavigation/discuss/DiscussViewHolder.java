/*
 * Caches the six views of one discussion row so DiscussAdapter can refill a recycled row without
 * new findViewById lookups.
 */
package com.talnorio.leftnavigation.discuss;

import android.widget.ImageView;
import android.widget.TextView;

class DiscussViewHolder {
	TextView name;
	TextView date;
	TextView permission;
	TextView tv_content;
	ImageView iv_discuss_state;
	ImageView iv_pop;
	final DiscussAdapter adapter;

	DiscussViewHolder(DiscussAdapter adapter) {
		this.adapter = adapter;
	}
}
