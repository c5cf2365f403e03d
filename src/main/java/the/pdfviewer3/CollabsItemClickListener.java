/*
 * Handles a tap on a collaborator in the mention list. It builds the person's real name, or the
 * user name when the real name is empty, plus a trailing space, and colors it blue. If a mention
 * is pending, that text replaces what was typed after "@" and its position is recorded. The
 * discussion list is then restored either way.
 */
package the.pdfviewer3;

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

class CollabsItemClickListener implements AdapterView.OnItemClickListener {
	final ViewerActivity activity;
	CollabsItemClickListener(ViewerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CollabsBean user = (CollabsBean)parent.getItemAtPosition(position);
		String str;
		if(TextUtils.isEmpty(user.getReal_name())){
			str = user.getUser_name()+" ";
		} else{
			str = user.getReal_name()+" ";
		}
		SpannableString ss = new SpannableString(str);
		final ForegroundColorSpan fcs = new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_28359B));
		ss.setSpan(fcs, 0, str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(activity.isATInsert){
			// Cleared before the input is edited, so the deletion and append below are not taken
			// as more filter typing after the "@".
			activity.isATInsert=false;
			// Replace the typed filter text after "@" with the chosen mention
			Editable editable = activity.searchInput.getText();
			// Removes everything after the "@" at ATPosition, so the typed filter text is replaced.
			editable.delete(activity.ATPosition+1, editable.toString().length());
			activity.searchInput.append(ss);
			activity.searchInput.setSelection(activity.searchInput.getText().toString().length());
			// Keyed by the index of the trailing space: "hi @An" with ATPosition 3 becomes "hi
			// @Ann ", which gives key 7 and length 4.
			activity.maps.put(activity.searchInput.getText().toString().length()-1,ss.length());
			activity.userIDs.put(activity.searchInput.getText().toString().length()-1,user.getUser_id());
		}
		activity.discussAdapter = new DiscussDetailAdapter(activity, activity.discussDetails);
		activity.discussList.setAdapter(activity.discussAdapter);
		activity.discussList.setSelection(activity.discussDetails.size());
		// After this, taps on discussion items no longer insert mentions.
		activity.discussList.setOnItemClickListener(null);
		activity.collabAdapter = null;
		
	}

}
