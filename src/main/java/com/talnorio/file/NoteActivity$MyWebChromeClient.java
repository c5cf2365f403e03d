/*
 * Receives the note page's JavaScript alerts and uses the message as a return value, since calls
 * are made as alert(getContent()) or alert(setContent(...)). The activity's tag selects the
 * meaning. Tag 1 is a content request: type 1 publishes the content on a worker thread, and type 2
 * compares it with old_md5 before leaving. Tag 2 is the result of loading content into the editor,
 * after which the editable or read-only UI is set up from the file permission.
 */
package com.talnorio.file;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

class NoteActivity$MyWebChromeClient extends WebChromeClient {
	final NoteActivity activity;
	NoteActivity$MyWebChromeClient(NoteActivity activity) {
		this.activity=activity;
	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

    @Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {// 处理JS界面的警示框(用于回掉网页内容)
		// Confirming at once closes the page's alert without showing a native dialog, because true
		// is returned at the end.
		result.confirm();// 原弹窗提示处理完成
		Log.i("123", "内容message=" + message);
		if (activity.tag == 1) {
			if (activity.type == 1) {
				if (TextUtils.isEmpty(message)) {
					Toast.makeText(activity, "笔记为空无法保存", Toast.LENGTH_SHORT)
							.show();
				} else {
					activity.pd_loading = new ProgressDialog(activity);
					activity.pd_loading.show();
					activity.pd_loading.setMessage("正在发布...");
					activity.pd_loading.setCancelable(false);
					activity.pd_loading.setCanceledOnTouchOutside(false);
					ThreadUtil.execute(new SaveNoteRunnable(this, message));
				}
			} else if (activity.type == 2) {
				// Hashes the content followed by the title plus ".note"; for example, "abc" with
				// the title "Plan" hashes "abcPlan.note". A match with old_md5 means nothing
				// changed.
				String content = message;
				String title = activity.et_title.getText().toString();
				String name = title + ".note";
				String str = content + name;
				String md5 = Util.string2MD5(str);
				if (activity.old_md5.equalsIgnoreCase(md5)) {
					activity.finish();
				} else {
					View view1 = LayoutInflater.from(activity).inflate(
							2130903090, null);
					TextView tv = (TextView) view1
							.findViewById(R.id.tv_content);
					tv.setText("内容已发生改变，确认舍弃?");
					Button btn_cancel = (Button) view1
							.findViewById(R.id.cancel);
					Button btn_discard = (Button) view1
							.findViewById(R.id.commit);
					// 使用自定义风格的弹出框
					final Dialog dialog = new Dialog(activity,
							R.style.dialog_theme);
					// 显示弹出框
					dialog.show();
					// 加载View
					dialog.setContentView(view1);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					btn_discard.setOnClickListener(new DiscardClickListener(
							this, dialog));
					btn_cancel.setOnClickListener(new CancelDialogClickListener(
							this, dialog));
				}
			}
		} else if (activity.tag == 2) {
			String mess = message;
			// "false" means setContent failed. The call is retried after 2 seconds for as long as
			// the page keeps answering "false", without holding up the UI thread meanwhile.
			if (mess.equalsIgnoreCase("false")) {// 如果加载失败，就重新加载
				final String string = "javascript:alert(setContent('"
						+ escapeJsString(activity.file_content) + "'))";
				// postDelayed runs the retry on the UI thread, where the WebView is driven. string
				// is final so the anonymous Runnable can capture it.
				activity.wv_note.postDelayed(new Runnable() {
					@Override
					public void run() {
						activity.wv_note.loadUrl(string);
					}
				}, 2000);//2秒钟后重新加载
			} else {//加载完成后做的事情
				activity.isLoading=false;
				//关闭进度条
				if(activity.pd_loading!=null){
					activity.pd_loading.dismiss();
					activity.pd_loading=null;
				}
				//设置编辑权限
				if ("0111111".equals(activity.file_permission)
						|| "1111111".equals(activity.file_permission)) {
					//触摸事件监听webView，隐藏编辑工具条
					activity.wv_note.setOnTouchListener(new HideBottomBarTouchListener(this));
					activity.rl_loading.setVisibility(View.GONE);
					activity.rl_title.setVisibility(View.VISIBLE);
					activity.rl_note.setVisibility(View.VISIBLE);
					activity.tv_error.setVisibility(View.GONE);
					activity.tv_save.setVisibility(View.VISIBLE);
					//设置文件名(去掉扩展名)
					activity.et_title.setText(activity.file_name
							.substring(0, activity.file_name
									.lastIndexOf(".")));
					//设置光标位置
					activity.et_title.setSelection(activity.et_title
							.getText().toString().length());
				} else {
					activity.rl_loading.setVisibility(View.GONE);
					activity.rl_note.setVisibility(View.VISIBLE);
					// 只读状态
					activity.wv_note.setFocusableInTouchMode(false);
					activity.wv_note.setFocusable(false);
					activity.rl_title.setVisibility(View.GONE);
					activity.tv_save.setVisibility(View.GONE);
					activity.tv_error.setVisibility(View.GONE);
					//屏蔽触摸、长按事件
					activity.wv_note.setOnTouchListener(new ConsumeTouchListener(this));
					activity.wv_note.setOnLongClickListener(new ConsumeLongClickListener(this));
				}
			}
		}
		return true;
	}
}
