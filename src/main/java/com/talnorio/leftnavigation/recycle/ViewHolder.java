/*
 * Caches one inflated row's four child views so that rebinding a recycled row skips findViewById.
 */
package com.talnorio.leftnavigation.recycle;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	TextView name;
	TextView size;
	TextView date;
	ImageView type;

	final RecycleAdapter adapter;

	ViewHolder(RecycleAdapter adapter) {
		this.adapter = adapter;
	}

	
}
