/*
 * Watches the comment input box and keeps the '@' mention bookkeeping in step with edits. The
 * activity's maps and userIDs are both keyed by the same text index. Deleting at a stored index
 * removes the whole mention. Emptying the box clears all mentions and brings back the discussion
 * view. Typing '@' at the end swaps in the collaborator list, with OnLinePreviewActivity$15 as its
 * click handler. Later characters then filter that list until a collaborator is picked.
 */
package com.talnorio.file;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.file.adapter.DiscussCallabsAdapter;
import com.talnorio.file.adapter.DiscussDetailAdapter;
import com.talnorio.util.Util;

class OnLinePreviewActivity$13 implements TextWatcher {
	final OnLinePreviewActivity activity;

	OnLinePreviewActivity$13(OnLinePreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A key in maps is the index of the trailing space of an inserted mention, and its value
		// is the mention length. A deletion at that index removes the whole mention and its '@'.
		// Example: "Hi @Tom " stores 7→4; a backspace at 7 deletes 3..7, leaving "Hi ".
		if (before > 0 && activity.maps.containsKey(start)) {
			// The map entry is removed before anything is deleted. It holds the mention length,
			// and the user id stored under the same key is dropped with it.
			int length = activity.maps.remove(start);
			activity.userIDs.remove(start);
			Util.shiftMentions(activity.maps, activity.userIDs, start, before, count);
			// Deleting the text before start fires onTextChanged again with that smaller start.
			activity.et_content.getText().delete(start - length, start);
		}else if (TextUtils.isEmpty(s)) {
			// An empty box has no mentions left. The panel shows either a centred placeholder
			// label when there are no comments, or the full comment list.
			activity.maps.clear();
			activity.userIDs.clear();
			if(activity.list_discuss_detail == null || activity.list_discuss_detail.size() == 0){
				activity.ll_show.removeAllViews();
				TextView tv = new TextView(activity);
				tv.setText("还没有人评论");
				tv.setTextColor(activity.getResources().getColor(R.color.half_transparent));
				tv.setTextSize(20);
				tv.setGravity(Gravity.CENTER);
				activity.ll_show.addView(tv);
			}else{
				activity.ll_show.removeAllViews();
				activity.discuss_adapter = new DiscussDetailAdapter(
						activity, activity.list_discuss_detail);
				activity.lv_show.setAdapter(activity.discuss_adapter);
				activity.lv_show.setOnItemClickListener(null);
				// 设置到最底端
				activity.lv_show.setSelection(activity.list_discuss_detail.size());
				activity.ll_show.addView(activity.lv_show);
				activity.collabs_adapter = null;
			}
			return;
		} else {
			// Mentions after the edit move with it
			Util.shiftMentions(activity.maps, activity.userIDs, start, before, count);
			// An edit at or before the remembered '@' position ends the pending mention lookup.
			if (start <= activity.ATPosition) {
				activity.isATInsert = false;
			}
			// The substring from the edit point to the end is exactly "@" only when '@' was just
			// typed as the last character. For example, "Hi @" gives start 3 and substring "@".
			if ("@".equalsIgnoreCase(s.toString().substring(start))
					&& activity.list_collabs != null
					&& activity.list_collabs.size() > 0) {
				// The list view is created lazily and shared with the comment list, so only its
				// adapter and click listener change.
				if(activity.lv_show == null){
					activity.lv_show = new ListView(activity);
					activity.lv_show.setDivider(null);
				}
				activity.ll_show.removeAllViews();
				activity.ll_show.addView(activity.lv_show);
				activity.collabs_adapter = new DiscussCallabsAdapter(activity,
						activity.list_collabs);
				activity.lv_show.setAdapter(activity.collabs_adapter);
				activity.lv_show.setOnItemClickListener(new OnLinePreviewActivity$15(activity));
				activity.discuss_adapter = null;
				activity.isATInsert = true;
				activity.ATPosition = start;
			}
			// While a lookup is pending, the text after '@' is lowercased and used as the filter.
			// For example, "Hi @To" with ATPosition 3 filters on "to".
			if (activity.isATInsert) {
				String hinttext = s.toString()
						.substring(activity.ATPosition + 1).toLowerCase();
				activity.filterData(hinttext);
			}

		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
