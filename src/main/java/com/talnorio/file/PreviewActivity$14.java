/*
 * Handles picking a collaborator from the mention list. It replaces the typed filter after the @
 * with the person's name in a coloured span and records the mention in maps and userIDs for
 * PreviewActivity$13. It then switches the list back to the comment adapter.
 */
package com.talnorio.file;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;

import com.talnorio.R;
import com.talnorio.file.adapter.DiscussDetailAdapter;
import com.talnorio.file.bean.CollabsBean;

class PreviewActivity$14
  implements AdapterView.OnItemClickListener
{
  final PreviewActivity this$0;

  PreviewActivity$14(PreviewActivity activity)
  {
    this.this$0 = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    CollabsBean collabsBean = (CollabsBean)parent.getItemAtPosition(position);
    String name;
    // Falls back to the user name when the real name is empty; a space is appended in both cases
    // and becomes the mention's last character.
    if (TextUtils.isEmpty(collabsBean.getReal_name()))
      name = collabsBean.getUser_name() + " ";
    else
      name = collabsBean.getReal_name() + " ";
    SpannableString spannable = new SpannableString(name);
    spannable.setSpan(new ForegroundColorSpan(this.this$0.getResources().getColor(R.color.blue_28359B)), 0, name.length(), 33);
    if (this.this$0.isATInsert)
    {
      this.this$0.isATInsert = false;
      Editable editable = this.this$0.et_content.getText();
      // Removes the filter text from just after the @ to the end: with ATPosition 3, "hi @jo"
      // becomes "hi @".
      editable.delete(1 + this.this$0.ATPosition, editable.toString().length());
      this.this$0.et_content.append(spannable);
      this.this$0.et_content.setSelection(this.this$0.et_content.getText().toString().length());
      // The key is the index of the appended trailing space. Appending "Ann " gives "hi @Ann " of
      // length 8, so key 7 maps to length 4 here and to the user id in userIDs.
      this.this$0.maps.put(Integer.valueOf(-1 + this.this$0.et_content.getText().toString().length()), Integer.valueOf(spannable.length()));
      this.this$0.userIDs.put(Integer.valueOf(-1 + this.this$0.et_content.getText().toString().length()), collabsBean.getUser_id());
    }
    // This runs even when no mention was inserted, so the list returns to the comment view either
    // way.
    this.this$0.discuss_adapter = new DiscussDetailAdapter(this.this$0, this.this$0.list_discuss_detail);
    this.this$0.lv_show.setAdapter(this.this$0.discuss_adapter);
    this.this$0.lv_show.setSelection(this.this$0.list_discuss_detail.size());
    this.this$0.lv_show.setOnItemClickListener(null);
    this.this$0.collabs_adapter = null;
  }
}
