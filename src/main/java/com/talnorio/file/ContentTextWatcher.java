/*
 * Watches the comment box and drives the panel below it. When an edit starts at a recorded mention
 * end, the whole mention is deleted. An empty box shows the comment thread, or a placeholder if
 * there are no comments. Typing @ switches the panel to a filtered participant list. It shares
 * maps, userIDs, ATPosition and isATInsert with CollabsItemClickListener, which completes the
 * mention.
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

class ContentTextWatcher implements TextWatcher {
final NoteActivity activity;
ContentTextWatcher(NoteActivity activity) {
this.activity=activity;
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
		//判断删除的内容是否有@的人
		if(activity.maps.containsKey(start)){
			activity.et_content.getText().delete(start-activity.maps.get(start), start);
			//移除已经被删除的人
			activity.maps.remove(Integer.valueOf(start));
			activity.userIDs.remove(Integer.valueOf(start));
		}else if(TextUtils.isEmpty(s)){	
			if(activity.list_discuss_detail!=null&&activity.list_discuss_detail.size()!=0){
				activity.ll_show.removeAllViews();
				activity.discuss_adapter=new DiscussDetailAdapter(activity,activity.list_discuss_detail);
				activity.lv_show.setAdapter(activity.discuss_adapter);
				//使评论列表一直滑动到底部
				activity.lv_show.setSelection(activity.list_discuss_detail.size());
				activity.ll_show.addView(activity.lv_show);
				activity.collabs_adapter=null;
			}else{
				activity.ll_show.removeAllViews();
				TextView tv=new TextView(activity);
				tv.setText("还没有人评论");
				tv.setTextColor(activity.getResources().getColor(R.color.half_transparent));
				tv.setTextSize(20);
				tv.setGravity(Gravity.CENTER);
				activity.ll_show.addView(tv);
			}
		}else{
			//删除@字符或者删除到@字符所在位置时停止刷新
			if(start<=activity.ATPosition){
				activity.isATInsert=false;
			}
			 //输入@显示参与人列表
			if("@".equalsIgnoreCase(s.toString().substring(start))&&activity.list_collabs!=null&&activity.list_collabs.size()>0){
				if(activity.lv_show==null){
					activity.lv_show = new ListView(activity);
					activity.lv_show.setDivider(null);
				}
				activity.ll_show.removeAllViews();
				activity.ll_show.addView(activity.lv_show);
				activity.collabs_adapter=new DiscussCallabsAdapter(activity, activity.list_collabs);
				activity.lv_show.setAdapter(activity.collabs_adapter);
				activity.lv_show.setOnItemClickListener(new CollabsItemClickListener(activity));
				activity.discuss_adapter=null;
				//准备开始刷新
				activity.isATInsert=true;
				activity.ATPosition=start;
			}	
			//刷新user列表
			if(activity.isATInsert){
				// The filter keyword is the lower-cased text after the @; for example, "@Jo" with
				// ATPosition 0 gives "jo".
				String key=s.toString().substring(activity.ATPosition+1).toLowerCase();
				activity.filterData(key);
			}
		}
	}

}
