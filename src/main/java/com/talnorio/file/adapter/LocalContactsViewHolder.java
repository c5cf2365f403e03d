package com.talnorio.file.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches a contact row's portrait, selection image, name, email and clickable area, stored as the
 * row's view tag.
 */
class LocalContactsViewHolder {
	ImageView iv_portrait, iv_select;
	TextView tv_name, tv_email;
	RelativeLayout rl_select;
	final LocalContactsAdapter adapter;
	LocalContactsViewHolder(LocalContactsAdapter adapter){
		this.adapter = adapter;
	}
}
