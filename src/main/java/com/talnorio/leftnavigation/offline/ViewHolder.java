/*
 * Caches one list row's child views so the adapter can refill a recycled row without looking each
 * one up again.
 */
package com.talnorio.leftnavigation.offline;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	TextView date;
	ImageView type;
	ImageView iv_arrow;
	TextView name;
	TextView size;
	TextView permission;
	ImageView operation;
	/**
	 * Its click listener toggles the row's selection; operation shows the checkbox image.
	 */
	RelativeLayout rl_operation;
	TextView tv_count;
	ImageView iv_discuss;
	ImageView iv_offline_state;
}
