/*
 * Watches the comment text box to keep mention bookkeeping and the list area in step with edits.
 * The activity's maps links each inserted mention's trailing-space index to the mention's length,
 * and userIDs links the same index to a user id. PreviewActivity$14 fills both and this watcher
 * updates them. An "@" left as the text from the edit point to the end swaps ll_show to a filtered
 * collaborator list; emptied text returns to the comment list or an empty-state label.
 */
package com.talnorio.file;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.file.adapter.DiscussCallabsAdapter;
import com.talnorio.file.adapter.DiscussDetailAdapter;
import com.talnorio.util.Util;

class PreviewActivity$13
  implements TextWatcher
{
  final PreviewActivity this$0;

  PreviewActivity$13(PreviewActivity activity)
  {
    this.this$0 = activity;
  }

  public void afterTextChanged(Editable editable)
  {
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // Deleting the last character of an inserted mention removes the whole mention
    if ((before > 0) && this.this$0.maps.containsKey(Integer.valueOf(start)))
    {
      // Deleting the trailing space of "hi @Ann " (key 7, length 4) leaves "hi @Ann", and the
      // delete below removes indexes 3 to 7, so "@Ann" goes as well.
      int length = ((Integer)this.this$0.maps.remove(Integer.valueOf(start))).intValue();
      this.this$0.userIDs.remove(Integer.valueOf(start));
      // The entry is removed first, so shiftMentions no longer sees the deleted mention.
      Util.shiftMentions(this.this$0.maps, this.this$0.userIDs, start, before, count);
      // This delete changes the text again, so the watcher is called once more for it.
      this.this$0.et_content.getText().delete(start - length, start);
    }
    else if (TextUtils.isEmpty(text))
    {
      // Emptied text drops every recorded mention and its user id.
      this.this$0.maps.clear();
      this.this$0.userIDs.clear();
      if ((this.this$0.list_discuss_detail != null) && (this.this$0.list_discuss_detail.size() != 0))
      {
        this.this$0.ll_show.removeAllViews();
        this.this$0.discuss_adapter = new DiscussDetailAdapter(this.this$0, this.this$0.list_discuss_detail);
        this.this$0.lv_show.setAdapter(this.this$0.discuss_adapter);
        this.this$0.lv_show.setOnItemClickListener(null);
        // Selecting index size scrolls the list to its end.
        this.this$0.lv_show.setSelection(this.this$0.list_discuss_detail.size());
        this.this$0.ll_show.addView(this.this$0.lv_show);
        this.this$0.collabs_adapter = null;
      }
      else
      {
        this.this$0.ll_show.removeAllViews();
        TextView emptyView = new TextView(this.this$0);
        emptyView.setText("还没有人评论");
        emptyView.setTextColor(this.this$0.getResources().getColor(R.color.half_transparent));
        emptyView.setTextSize(20.0F);
        emptyView.setGravity(17);
        this.this$0.ll_show.addView(emptyView);
      }
    }
    else
    {
      // Mentions after the edit move with it
      Util.shiftMentions(this.this$0.maps, this.this$0.userIDs, start, before, count);
      // An edit at or before the @ ends the current filtering; a fresh @ matched just below turns
      // it on again.
      if (start <= this.this$0.ATPosition)
        this.this$0.isATInsert = false;
      // Matches only when the text from start to the end is a single "@", as when one is typed
      // last, and there are collaborators to offer.
      if (("@".equals(text.toString().substring(start))) && (this.this$0.list_collabs != null) && (this.this$0.list_collabs.size() > 0))
      {
        if (this.this$0.lv_show == null)
        {
          this.this$0.lv_show = new ListView(this.this$0);
          this.this$0.lv_show.setDivider(null);
        }
        this.this$0.ll_show.removeAllViews();
        this.this$0.ll_show.addView(this.this$0.lv_show);
        this.this$0.collabs_adapter = new DiscussCallabsAdapter(this.this$0, this.this$0.list_collabs);
        this.this$0.lv_show.setAdapter(this.this$0.collabs_adapter);
        this.this$0.lv_show.setOnItemClickListener(new PreviewActivity$14(this.this$0));
        this.this$0.discuss_adapter = null;
        this.this$0.isATInsert = true;
        this.this$0.ATPosition = start;
      }
      if (this.this$0.isATInsert)
      {
        // Everything after the @ is the lowercased filter: with ATPosition 3 and text "hi @Jo",
        // filterData gets "jo".
        String filter = text.toString().substring(1 + this.this$0.ATPosition).toLowerCase();
        this.this$0.filterData(filter);
      }
    }
  }
}
