package com.talnorio.file.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the title, description and selection marker views of a permission row.
 */
class SelectPermissionViewHolder {
	TextView tv_title;
	TextView tv_content;
	ImageView iv_select;
}
