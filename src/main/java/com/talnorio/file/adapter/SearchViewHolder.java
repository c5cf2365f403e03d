package com.talnorio.file.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the item_file row views in the row's tag, so recycled rows skip findViewById.
 */
class SearchViewHolder {
	ImageView type;//图标
	TextView name;//名字
	TextView size;//大小
	TextView date;//时间
	TextView tv_count;//文件数量
	ImageView iv_arrow;//箭头图标
	TextView permission;//权限
	ImageView iv_discuss;//讨论按钮
}
