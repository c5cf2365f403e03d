/*
 * Share button. It refuses with a toast when type is 2, when there is no network, or when the
 * permission string is one of three listed values. Otherwise it opens a link dialog and stores its
 * copy, send and mail buttons and its content area on the activity. It labels the dialog with the
 * file name, adds a spinning loading row to ll_content, and requests the link on a worker thread.
 */
package com.talnorio.file;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

// 创建分享
class OnLinePreviewActivity$5 implements View.OnClickListener {
	final OnLinePreviewActivity activity;

	OnLinePreviewActivity$5(OnLinePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// type is checked before the network, so a type-2 file gets its own message even when
		// offline.
		if (activity.type == 2) {
			Toast.makeText(activity, "离线文件无法分享",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (!Util.isNetworkConnected(activity)) {
				Toast.makeText(activity, "无网络,请检查网络连接!",
						Toast.LENGTH_SHORT).show();
			} else if ("0000101".equals(activity.permission)
					|| "0000100".equals(activity.permission)
					|| "0000001".equals(activity.permission)) {
				// Three permission strings block sharing, while the discussion listener blocks
				// only "0000001" of them.
				Toast.makeText(activity, "无权限进行此操作!",
						Toast.LENGTH_SHORT).show();
				// 有权限
			} else {
				View content_view = LayoutInflater.from(
						activity).inflate(
						R.layout.layout_dialog_file_link_info, null);
				activity.dialog_link = new Dialog(activity,
						R.style.dialog_theme);
				activity.dialog_link.show();
				activity.dialog_link.setContentView(content_view);
				activity.btn_copy_link = (Button) content_view
						.findViewById(R.id.btn_copy_link);
				activity.btn_send_link = (Button) content_view
						.findViewById(R.id.btn_send_link);
				activity.btn_send_link_by_mail = (Button) content_view
						.findViewById(R.id.btn_send_link_by_mail);
				activity.ll_content = (LinearLayout) content_view
						.findViewById(R.id.ll_content);
				// 设置分享是哪个文件的
				TextView tv_share = (TextView) content_view
						.findViewById(R.id.tv_share);
				tv_share.setText("分享  \" " + activity.file_name + " \" ");
				View loading_item_view = LayoutInflater.from(
						activity).inflate(
						R.layout.layout_loading_item, null);
				ImageView iv_loading = (ImageView) loading_item_view
						.findViewById(R.id.iv_loading);
				Animation anim = AnimationUtils.loadAnimation(
						activity, R.anim.anim_rotate);
				iv_loading.setAnimation(anim);
				// The spinner row sits in ll_content while the link request runs.
				activity.ll_content.addView(loading_item_view);

				ThreadUtil.execute(new OnLinePreviewActivity$5$1(this));

			}
		}
	}
}
