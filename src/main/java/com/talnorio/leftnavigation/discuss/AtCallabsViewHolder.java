/*
 * Caches one row's name and portrait views so AtCallabsAdapter can skip repeated findViewById
 * lookups.
 */
package com.talnorio.leftnavigation.discuss;

import android.widget.ImageView;
import android.widget.TextView;

class  AtCallabsViewHolder {	
	TextView tv_collabs_name;		//名字
	ImageView iv_portrait;	//头像
	final  AtCallabsAdapter adapter;

	AtCallabsViewHolder(AtCallabsAdapter adapter) {
		this .adapter = adapter;
	}
}
