/*
 * Opens the discussion popup for the current file, but only when a network is available and the
 * permission string is not "0000001". It inflates the popup, sizes the arrow and separator from
 * the activity's window size and the bottom bar's height, and shows a spinning loading row in
 * ll_show. It also wires the send button and a text watcher. The popup and input views are stored
 * on the activity so other listeners can use them. After showing the popup, it raises the
 * activity's float, attaches a dismiss listener, and starts a worker that loads discussions and
 * opens the socket.
 */
package com.talnorio.file;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

//跳出评论框，点击后获取所有评论，分发消息
class OnLinePreviewActivity$3 implements View.OnClickListener{
	final OnLinePreviewActivity activity;

	OnLinePreviewActivity$3(OnLinePreviewActivity activity){
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		//判断是否有网络
		if(!Util.isNetworkConnected(activity)){
			Toast.makeText(activity, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
		}else if("0000001".equals(activity.permission)){
			Toast.makeText(activity, "无权限进行评论!", Toast.LENGTH_SHORT).show();
		}else{
			View discuss_item_view = LayoutInflater.from(activity).inflate(R.layout.layout_discuss_popup, null);
			// Clicking the popup's root view closes the popup.
			discuss_item_view.setOnClickListener(new OnLinePreviewActivity$3$1(this));
			RelativeLayout rl_pw_discuss = (RelativeLayout) discuss_item_view.findViewById(R.id.rl_pw_discuss);
			RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			rlp1.leftMargin = 16;
			rlp1.rightMargin = 16;
			rlp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			rlp1.bottomMargin = 0;
			ImageView iv_triable = (ImageView) discuss_item_view.findViewById(R.id.iv_triable);
			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The arrow's left margin is 3/10 of the window width, minus 16, minus 1/32 of the
			// width, each step in integer division. For a width of 1080 that is 108*3 = 324, then
			// 324-16 = 308, then 308-33 = 275.
			rlp2.leftMargin = activity.window_width/10*3-16-activity.window_width/32 ; 
			rlp2.addRule(RelativeLayout.BELOW,R.id.rl_thumb);
			// A negative top margin of window_height/200 pulls the arrow upward; for example, a
			// height of 1920 gives -9.
			rlp2.topMargin=-activity.window_height/200;
			iv_triable.setLayoutParams(rlp2);
			
			ImageView iv_discuss_seperator = (ImageView) discuss_item_view.findViewById(R.id.iv_discuss_seperator);
			// The separator copies rl_discuss's current height, which reads 0 if that view has not
			// been laid out yet.
			RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, activity.rl_discuss.getHeight());
			rlp3.addRule(RelativeLayout.BELOW,R.id.iv_triable);
			iv_discuss_seperator.setLayoutParams(rlp3);
			rl_pw_discuss.setLayoutParams(rlp1);
			activity.ll_show = (LinearLayout) discuss_item_view.findViewById(R.id.ll_show);		
			View loading_item_view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, null);
			ImageView iv_loading = (ImageView) loading_item_view.findViewById(R.id.iv_loading);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate);
			iv_loading.setAnimation(anim);
			activity.ll_show.addView(loading_item_view);
			activity.et_content = (EditText) discuss_item_view.findViewById(R.id.et_content);
			Button btn_send = (Button) discuss_item_view.findViewById(R.id.btn_send);
			btn_send.setOnClickListener(new OnLinePreviewActivity$4(activity));
			activity.et_content.addTextChangedListener(new OnLinePreviewActivity$13(activity));
			// The popup height is the window height minus the bar's height, so the popup ends
			// above the bar. The focusable flag is true so the EditText can receive typed input.
			activity.pw_discuss = new PopupWindow(discuss_item_view,android.view.ViewGroup.LayoutParams.FILL_PARENT,activity.window_height-activity.rl_discuss.getHeight(),true);
			activity.pw_discuss.setAnimationStyle(R.style.AnimEverything);
			activity.pw_discuss.setBackgroundDrawable(new BitmapDrawable());
			activity.pw_discuss.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
			activity.pw_discuss.showAtLocation(activity.rl_discuss, Gravity.BOTTOM, 0, 0);  
			activity.pw_discuss.update();
			activity.popupFloat();
			activity.pw_discuss.setOnDismissListener(new OnLinePreviewActivity$3$2(this));
			// Loading discussions and connecting the socket run on the thread pool because
			// connectBlocking would otherwise block the UI thread.
			ThreadUtil.execute(new OnLinePreviewActivity$3$3(this));
		}	
	}
}
