/*
 * Handles a tap in the collaborator list shown by OnLinePreviewActivity$13 while an '@' lookup is
 * pending. The tapped collaborator's name replaces whatever was typed after the '@'. The name is
 * coloured blue and followed by a space. Its position goes into maps and userIDs, so the watcher
 * can later delete it as one unit. In every case the list view is switched back to the comment
 * list, which is scrolled to the end.
 */
package com.talnorio.file;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;

import com.talnorio.R;
import com.talnorio.file.adapter.DiscussDetailAdapter;
import com.talnorio.file.bean.CollabsBean;

class OnLinePreviewActivity$15 implements AdapterView.OnItemClickListener {
  final OnLinePreviewActivity activity;

  OnLinePreviewActivity$15(OnLinePreviewActivity activity) {
    this.activity = activity;
  }
  public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

    // Items are CollabsBean because this listener is attached only alongside the collaborator
    // adapter.
    CollabsBean bean = (CollabsBean) adapter.getItemAtPosition(position);
    // The real name is used when present, otherwise the user name. The trailing space is the
    // character whose index becomes the mention key.
    String show_msg = "";
    if (TextUtils.isEmpty(bean.getReal_name())) {
      show_msg = bean.getUser_name() + " ";
    } else {
      show_msg = bean.getReal_name() + " ";
    }
    SpannableString msg = new SpannableString(show_msg);
    msg.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_28359B)), 0,
        show_msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Without a pending lookup, no text is inserted and only the list is switched back.
    if (activity.isATInsert) {
      activity.isATInsert = false;
      Editable et = activity.et_content.getText();
      // Deletes from just after '@' to the end, keeping the '@' itself.
      et.delete(activity.ATPosition + 1, et.toString().length());
      // 删除以@开始之后的text
      // Editable 才能删除，String只是新建一个String但并没有删除et
      activity.et_content.append(msg);
      activity.et_content.setSelection(activity.et_content.getText().toString()
          .length());
      // The key is the index of the last character, which is the trailing space. The value is the
      // span length including that space. For "Hi @" plus "Tom ", the text is 8 long, giving key 7
      // and value 4.
      activity.maps.put(activity.et_content.getText().toString().length() - 1,
          msg.length());
      activity.userIDs.put(activity.et_content.getText().toString().length() - 1,
          bean.getUser_id());
    }
    // Rebuilding the comment adapter and clearing the click listener returns the list view to
    // comment mode.
    activity.discuss_adapter = new DiscussDetailAdapter(activity,
        activity.list_discuss_detail);
    activity.lv_show.setAdapter(activity.discuss_adapter);
    // 设置到最底端
    activity.lv_show.setSelection(activity.list_discuss_detail.size());
    activity.lv_show.setOnItemClickListener(null);
    activity.collabs_adapter = null;
  }
}
