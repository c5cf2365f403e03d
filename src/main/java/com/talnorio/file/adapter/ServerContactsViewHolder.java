/*
 * Caches a contact row's avatar, select area, marker, name, email, header and expand arrow views.
 */
package com.talnorio.file.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ServerContactsViewHolder {
	ImageView iv_portrait;
	RelativeLayout rl_select;
	ImageView iv_select;
	TextView tv_name;
	TextView tv_email;
	TextView tvtop;
	ImageView iv_expandable;
}
