/*
 * Handles a tap on a participant in the @-mention list. It inserts the chosen name after the @ in
 * the comment box, coloured blue, and records the mention's end offset, length and user id. It
 * then swaps the list back to the comment thread and drops the participant adapter.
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

class CollabsItemClickListener implements AdapterView.OnItemClickListener {
final NoteActivity activity;
CollabsItemClickListener(NoteActivity activity) {
this.activity=activity;
}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CollabsBean bean=(CollabsBean) parent.getItemAtPosition(position);
		String str=null;
		// Falls back to the user name when the real name is empty. A trailing space is appended so
		// the mention ends with a separator.
		if(TextUtils.isEmpty(bean.getReal_name())){
			str=bean.getUser_name()+" ";
		}else{
			str=bean.getReal_name()+" ";
		}
		//改变字体颜色
		SpannableString span=new SpannableString(str);
		span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_28359B)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(activity.isATInsert){
			activity.isATInsert=false;
			//清空@后的关键字,并且在@字符后添加被@的人名
			Editable e=activity.et_content.getText();
			// Removes the filter keyword typed after the @. For example, with the @ at 5 and a
			// text length of 9, delete(6, 9) removes characters 6 to 8.
			e.delete(activity.ATPosition+1, e.toString().length());
			activity.et_content.append(span);
			//设置光标位置在最后一个字符之后
			activity.et_content.setSelection(activity.et_content.getText().toString().length());
			//记录@人员的位置和人员所占的字符数
			activity.maps.put(activity.et_content.getText().toString().length()-1,span.length());
			//记录被@人员的id,与内容最后一个字符的位置有关
			activity.userIDs.put(activity.et_content.getText().toString().length()-1, bean.getUser_id());
		}
		//刷新回评论界面
		activity.discuss_adapter=new DiscussDetailAdapter(activity,activity.list_discuss_detail);
		activity.lv_show.setAdapter(activity.discuss_adapter);
		activity.lv_show.setSelection(activity.list_discuss_detail.size());
		//取消item点击事件
		activity.lv_show.setOnItemClickListener(null);
		activity.collabs_adapter=null;
	}

}
