/*
 * Caches the five views of one local file row, kept as the row's tag so LocalFileAdapter looks
 * them up only once.
 */
package com.talnorio.file.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LocalFileViewHolder{
	ImageView file_type;
	TextView file_name;
	TextView file_update_date;
	TextView file_size;
	ImageView iv_select;
	final LocalFileAdapter adapter;
	LocalFileViewHolder(LocalFileAdapter adapter){
		this.adapter=adapter;
	}
}
