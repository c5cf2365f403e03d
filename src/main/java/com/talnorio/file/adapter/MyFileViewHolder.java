/*
 * Caches the twelve views of one server file row, kept as the row's tag so MyFileAdapter looks
 * them up once per inflated row.
 */
package com.talnorio.file.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MyFileViewHolder
{
  TextView date;
  ImageView iv_arrow;
  ImageView iv_offline_state;
  TextView name;
  ImageView operation;
  TextView owner_name;
  TextView permission;
  RelativeLayout rl_operation;
  TextView size;
  TextView tv_count;
  ImageView type;
  ImageView iv_discuss;
  final MyFileAdapter adapter;

  MyFileViewHolder(MyFileAdapter adapter)
  {
    this.adapter = adapter;
  }
}
