package the.pdfviewer3;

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

class DiscussTextWatcher implements TextWatcher {
	final ViewerActivity activity;
	DiscussTextWatcher(ViewerActivity activity){
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Deleting at the end of an inserted mention removes the whole mention
		if(before > 0 && activity.maps.containsKey(start)){
			// maps holds a mention's last index and its length, so deleting its trailing
			// space removes the "@" and name too: "@Ann " gives key 4, length 4, delete(0, 4).
			int length = activity.maps.remove(start);
			activity.userIDs.remove(start);
			Util.shiftMentions(activity.maps, activity.userIDs, start, before, count);
			activity.searchInput.getText().delete(start-length, start);
		}else{
			// Empty input restores the discussion view: a placeholder with no comments, else the
			// list scrolled to the last one.
			if(TextUtils.isEmpty(s)){
				activity.maps.clear();
				activity.userIDs.clear();
				if(activity.discussDetails==null||activity.discussDetails.size() == 0){
					activity.toolbarLayout.removeAllViews();
					TextView tv = new TextView(activity);
					tv.setText("还没有人评论");
					tv.setTextColor(activity.getResources().getColor(R.color.half_transparent));
					tv.setTextSize(20);
					tv.setGravity(Gravity.CENTER);
					activity.toolbarLayout.addView(tv);
				}else{
					activity.toolbarLayout.removeAllViews();

					activity.discussAdapter = new DiscussDetailAdapter(activity, activity.discussDetails);
					activity.discussList.setAdapter(activity.discussAdapter);
					activity.discussList.setOnItemClickListener(null);
					activity.discussList.setSelection(activity.discussDetails.size());
					activity.toolbarLayout.addView(activity.discussList);
					activity.collabAdapter = null;
				}
			}else{
				// Mentions after the edit move with it
				Util.shiftMentions(activity.maps, activity.userIDs, start, before, count);
				// Editing at or before the "@" position ends the pending mention filter.
				if(start<=activity.ATPosition){
					activity.isATInsert=false;
				}
				// Text from the change position on; it equals "@" only when the "@" is the last
				// character.
				String string = s.toString().substring(start);
				// Typing "@" shows the collaborator list for mentions
				if("@".equalsIgnoreCase(string)&&activity.collabs!=null&&activity.collabs.size()>0){
					if(activity.discussList == null){
						activity.discussList = new ListView(activity);
						activity.discussList.setDivider(null);
					}
					activity.toolbarLayout.removeAllViews();
					activity.toolbarLayout.addView(activity.discussList);
					activity.collabAdapter = new DiscussCallabsAdapter(activity, activity.collabs);
					activity.discussList.setAdapter(activity.collabAdapter);
					activity.discussList.setOnItemClickListener(activity.collabItemClickListener);
					activity.discussAdapter = null;
					activity.isATInsert = true;
					// ATPosition holds the "@" index; the filter uses the text after it.
					activity.ATPosition = start;
				}
				if(activity.isATInsert){
					// For example, "hi @An" with ATPosition 3 filters on "an".
					String subString = s.toString().substring(activity.ATPosition+1).toLowerCase();
					activity.filterCollabs(subString);
				}
			}
		}

	}

}
