package com.talnorio.file.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a message row's portrait, name, date, content and time views as its view tag.
 */
class DiscussDetailViewHolder {
	ImageView iv_portrait;
	TextView tv_name, tv_date, tv_content, tv_time;
	final DiscussDetailAdapter adapter;
	DiscussDetailViewHolder(DiscussDetailAdapter adapter){
		this.adapter = adapter;
	}
}
