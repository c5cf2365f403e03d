/*
 * Handler callback on the preview activity that turns background messages, keyed by msg.what, into
 * changes on the activity's views and fields. Each message first dismisses any loading dialog. The
 * cases show toasts, fill the discussion area ll_show, filter collaborators, cancel an offline
 * copy and close the screen, append a live comment, and build the share-link panel in ll_content,
 * whose buttons get the $1$1 to $1$4 listeners. Case 25 has to run before case 32, because 32
 * updates tv_link_permission and dismisses the dialog created by 25's listeners. Returning false
 * lets the Handler's own handleMessage run as well.
 */
package com.talnorio.file;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.file.adapter.DiscussDetailAdapter;
import com.talnorio.file.bean.CollabsBean;
import com.talnorio.file.bean.DiscussDetailBean;
import com.talnorio.file.bean.SocketDiscussReceiveBean;
import com.talnorio.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class OnLinePreviewActivity$1 implements Handler.Callback {
	final OnLinePreviewActivity this$0;

	OnLinePreviewActivity$1(OnLinePreviewActivity activity) {
		this.this$0 = activity;
	}

	public boolean handleMessage(Message msg) {
		// Nulling the field after dismissing stops later code from dismissing the same dialog
		// again.
		if (this.this$0.pd_loading != null) {
			this.this$0.pd_loading.dismiss();
			this.this$0.pd_loading = null;
		}
		switch (msg.what) {
		case 0:
			String msg_content = (String) msg.obj;
			Toast.makeText(this.this$0, msg_content, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			this.this$0.ll_show.removeAllViews();
			// msg.obj is a List of discussion beans; it is kept so case 7 can append live comments
			// to it.
			this.this$0.list_discuss_detail = ((List) msg.obj);
			if (this.this$0.list_discuss_detail.size() > 0) {
				this.this$0.lv_show = new ListView(this.this$0);
				this.this$0.lv_show.setDivider(null);
				this.this$0.discuss_adapter = new DiscussDetailAdapter(
						this.this$0, this.this$0.list_discuss_detail);
				this.this$0.lv_show.setAdapter(this.this$0.discuss_adapter);
				// Selecting position size(), one past the last row, makes the list open at its
				// newest entries.
				this.this$0.lv_show
						.setSelection(this.this$0.list_discuss_detail.size());
				this.this$0.ll_show.addView(this.this$0.lv_show);
			} else {
				TextView tv = new TextView(this.this$0);
				tv.setText("还没有人评论");
				tv.setTextColor(this.this$0.getResources().getColor(
						R.color.half_transparent));
				tv.setTextSize(20.0F);
				// Gravity 17 is Gravity.CENTER, that is CENTER_VERTICAL (16) | CENTER_HORIZONTAL
				// (1).
				tv.setGravity(17);
				this.this$0.ll_show.addView(tv);
			}
			break;
		case 2:
			String error_type = (String) msg.obj;
			this.this$0.ll_show.removeAllViews();
			TextView tv = new TextView(this.this$0);
			tv.setText(error_type);
			tv.setTextColor(this.this$0.getResources().getColor(R.color.half_transparent));
			tv.setTextSize(20.0F);
			tv.setGravity(17);
			this.this$0.ll_show.addView(tv);
			break;
		case 3:
			// Only clears userIDs; no case in this callback fills it.
			this.this$0.userIDs.clear();
			break;
		case 4:

			List<CollabsBean> list_collabs2 = (List) msg.obj;

			this.this$0.list_collabs = new ArrayList<CollabsBean>();
			// A collaborator is kept only if it has a non-empty user id other than the signed-in
			// user and a permission other than "0000001", so the user's own entry is always
			// dropped.
			for (CollabsBean bean : list_collabs2) {
				if ((!TextUtils.isEmpty(bean.getUser_id()))
						&& (!bean.getUser_id().equals(MyApplication.user_id))
						&& (!"0000001".equals(bean.getPermission()))) {
					this.this$0.list_collabs.add(bean);
				}
			}

			break;
		case 6:
			MyApplication.isNeedRefresh = true;

			// Finds this file's offline row (task_type 3). If one exists, its transfer is
			// interrupted, every trans row with this file_id is deleted, and the copy under
			// OFFLINE_PATH is removed. The activity finishes whether or not a row was found.
			Cursor c_567 = this.this$0.db.query("trans", new String[] {
					"task_id", "file_name" }, "file_id = ? and task_type = ?",
					new String[] { this.this$0.file_id, "3" }, null, null, null);

			if (c_567.moveToFirst()) {
				String trans_id = c_567.getString(c_567
						.getColumnIndex("task_id"));
				String file_name = c_567.getString(c_567
						.getColumnIndex("file_name"));

				MyApplication.registry.interrupt(trans_id);

				this.this$0.db.delete("trans", "file_id = ?",
						new String[] { this.this$0.file_id });
				// The cursor is closed on both branches, and on this one only after file_name has
				// been read.
				c_567.close();
				File file4 = new File(Util.OFFLINE_PATH + "/" + file_name);
				if (file4.exists()) {
					file4.delete();
				}
			} else {
				c_567.close();
			}

			this.this$0.finish();

			break;
		case 7:

			SocketDiscussReceiveBean discuss_receive = (SocketDiscussReceiveBean) msg.obj;
			DiscussDetailBean discuss = new DiscussDetailBean();

			// The avatar is a relative API path with the access token as a query parameter; user
			// 42 gives /api/user/avatar/42?token= followed by the token.
			discuss.setAvatar("/api/user/avatar/"
					+ discuss_receive.getUser_id() + "?token="
					+ MyApplication.access_token);
			discuss.setFormat_date(discuss_receive.getFormat_date());
			discuss.setReal_name(discuss_receive.getReal_name());
			discuss.setContent(discuss_receive.getContent());
			this.this$0.list_discuss_detail.add(discuss);

			// When neither adapter exists yet, the first live comment replaces ll_show's content
			// with the list view and creates the discussion adapter. If only collabs_adapter is
			// set, the comment is just stored in the list and nothing is redrawn.
			if ((this.this$0.discuss_adapter == null)
					&& (this.this$0.collabs_adapter == null)) {
				if (this.this$0.lv_show == null) {
					this.this$0.lv_show = new ListView(this.this$0);
					this.this$0.lv_show.setDivider(null);
				}
				this.this$0.ll_show.removeAllViews();
				this.this$0.ll_show.addView(this.this$0.lv_show);
				this.this$0.discuss_adapter = new DiscussDetailAdapter(
						this.this$0, this.this$0.list_discuss_detail);
				this.this$0.lv_show.setAdapter(this.this$0.discuss_adapter);
			}
			if (this.this$0.discuss_adapter != null) {
				this.this$0.discuss_adapter.notifyDataSetChanged();
				this.this$0.lv_show
						.setSelection(this.this$0.list_discuss_detail.size());
			}
			// The input box is cleared on each received comment, including comments from other
			// users.
			this.this$0.et_content.setText("");

			break;
		case 20:
			String response = (String) msg.obj;
			if (this.this$0.pd_loading != null) {
				this.this$0.pd_loading.dismiss();
				this.this$0.pd_loading = null;
			}
			this.this$0.isSave = true;

			Toast.makeText(this.this$0, response, Toast.LENGTH_SHORT).show();
			break;
		case 30:
			// Resets the shared progress flag that the offline action in $10 sets to true.
			MyApplication.isNeedShowProgress = false;
			break;
		case 25:
			String linkMessage = (String) msg.obj;

			/*获取链接id*/
			String[] link_message = linkMessage.split(";");
			final String linkUrl = link_message[0];
			final String id = link_message[1];
			final String permission = link_message[2];
			this.this$0.link_id = Integer.parseInt(id);

			this.this$0.ll_content.removeAllViews();
			LayoutInflater inflater6 = LayoutInflater.from(this.this$0);
			View link_frame = inflater6.inflate(2130903185, null);

			TextView tv_link_message = (TextView) link_frame
					.findViewById(R.id.tv_link);
			RelativeLayout rl_link = (RelativeLayout) link_frame
					.findViewById(R.id.rl_change_link_permission);
			this.this$0.tv_link_permission = (TextView) link_frame
					.findViewById(R.id.tv_link_permission);

			// A code outside these four leaves the label as it was inflated from the layout.
			if ("0000100".equals(permission))
				this.this$0.tv_link_permission.setText("预览文件");
			else if ("0000001".equals(permission))
				this.this$0.tv_link_permission.setText("上传文件");
			else if ("0001110".equals(permission))
				this.this$0.tv_link_permission.setText("预览和下载文件");
			else if ("0001111".equals(permission)) {
				this.this$0.tv_link_permission.setText("预览、下载和上传文件");
			}

			tv_link_message.setText(linkUrl);

			// The dialog listener gets the id as the raw string, while link_id keeps the parsed
			// int.
			rl_link.setOnClickListener(new OnLinePreviewActivity$1$1(this, id));
			// Copying and sharing use only the URL part; the mail button gets the whole message.
			this.this$0.btn_copy_link.setOnClickListener(new OnLinePreviewActivity$1$2(this, linkUrl));
			this.this$0.btn_send_link.setOnClickListener(new OnLinePreviewActivity$1$3(this, linkUrl));
			this.this$0.btn_send_link_by_mail.setOnClickListener(new OnLinePreviewActivity$1$4(this, linkMessage));

			this.this$0.ll_content.addView(link_frame);
			break;
		case 26:

			String link_error = (String) msg.obj;
			// The error layout replaces the link panel inside the same ll_content container.
			this.this$0.ll_content.removeAllViews();
			LayoutInflater link_error_inflater = LayoutInflater
					.from(this.this$0);
			View link_error_frame = link_error_inflater
					.inflate(2130903211, null);

			TextView tv_error = (TextView) link_error_frame
					.findViewById(R.id.tv_error);
			tv_error.setText(link_error);
			this.this$0.ll_content.addView(link_error_frame);

			break;

		case 32:

			String changelinkPermission = (String) msg.obj;

			Toast.makeText(this.this$0, "修改成功", Toast.LENGTH_SHORT).show();

			// Only the two codes the dialog offers are mapped; any other value leaves the label
			// unchanged but still shows the success toast and closes the dialog.
			if ("0000100".equals(changelinkPermission))
				this.this$0.tv_link_permission.setText("预览文件");
			else if ("0001110".equals(changelinkPermission)) {
				this.this$0.tv_link_permission.setText("预览和下载文件");
			}

			this.this$0.dialog_change_link_permission.dismiss();

			break;
		}

		return false;
	}
}
