/*
 * Caches one list row's child views, stored as the row's tag.
 */
package com.talnorio.leftnavigation.contacts;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{
	ImageView iv_portrait;
	TextView tv_name;
	TextView tv_email;
}
