/*
 * Caches the avatar, name and email views of a group member row.
 */
package com.talnorio.file.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ServerContactsChildViewHolder {
	ImageView iv_portrait_child;
	TextView tv_name_child;
	TextView tv_email_child;
}
