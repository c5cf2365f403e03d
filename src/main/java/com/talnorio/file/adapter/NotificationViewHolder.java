/*
 * Caches the six views of one notification row, kept as the row's tag so NotificationAdapter looks
 * them up once.
 */
package com.talnorio.file.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NotificationViewHolder
{
  ImageView iv_file_type;
  TextView tv_content;
  TextView tv_date;
  TextView tv_file_name;
  TextView tv_last_count;
  TextView tv_name;
  final NotificationAdapter adapter;

  NotificationViewHolder(NotificationAdapter adapter)
  {
    this.adapter = adapter;
  }
}
