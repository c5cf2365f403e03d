/*
 * Dispatches messages aimed at the note activity according to msg.what, updating the activity's
 * shared fields and views. Most result cases dismiss pd_loading, the progress dialog created
 * before a request, and null it so the next request starts without a stale dialog. Discussion
 * cases fill ll_show with a list or a placeholder, and comments pushed over the socket (case 7)
 * are appended to list_discuss_detail. Link cases (25, 26, 32) rebuild ll_content or relabel
 * tv_link_permission. handleMessage always returns false, so a Handler using this callback still
 * passes the message to its own handleMessage.
 */
package com.talnorio.file;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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

import java.util.ArrayList;
import java.util.List;

class NoteActivityHandler implements Handler.Callback
{
	final NoteActivity activity;

	NoteActivityHandler(NoteActivity noteActivity)
	{
		this.activity = noteActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// Generic error: shows msg.obj as a toast, and if the text reports a missing file_id it
		// flags the file list for refresh and closes the activity.
		case 0:
			if (this.activity.pd_loading != null)
			{
				this.activity.pd_loading.dismiss();
				this.activity.pd_loading = null;
			}
			Toast.makeText(this.activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			if (String.valueOf(msg.obj).contains("Can not find the file_id"))
			{
				MyApplication.isNeedRefresh = true;
				this.activity.finish();
			}
			break;
		case 1:
			this.activity.wv_note.loadUrl("http://www.notes.example/noteforAndroid.html");
			break;
		case 2:
			if (this.activity.pd_loading != null)
			{
				this.activity.pd_loading.dismiss();
				this.activity.pd_loading = null;
			}
			// Load failure: the loading view is hidden and tv_error shows msg.obj, followed on a
			// new line by a prompt to tap and retry.
			this.activity.tv_error.setVisibility(View.VISIBLE);
			this.activity.rl_loading.setVisibility(View.GONE);
			this.activity.tv_error.setText(String.valueOf(msg.obj) + "\r\n" + "您可以点击界面重试");
			break;
		case 3:
			this.activity.userIDs.clear();
			break;
		case 4:
			// Replaces whatever ll_show holds with a single centered, half-transparent TextView
			// that shows the string in msg.obj.
			String time = (String) msg.obj;
			this.activity.ll_show.removeAllViews();
			TextView tv_time = new TextView(this.activity);
			tv_time.setText(time);
			tv_time.setTextColor(this.activity.getResources().getColor(R.color.half_transparent));
			tv_time.setTextSize(20);
			tv_time.setGravity(Gravity.CENTER);
			this.activity.ll_show.addView(tv_time);
			break;
		case 5:
			this.activity.ll_show.removeAllViews();
			// msg.obj must be a List of DiscussDetailBean; the cast checks only that it is a List.
			this.activity.list_discuss_detail = (List<DiscussDetailBean>) msg.obj;
			if (this.activity.list_discuss_detail.size() > 0)
			{
				this.activity.lv_show = new ListView(this.activity);
				this.activity.lv_show.setDivider(null);
				this.activity.discuss_adapter = new DiscussDetailAdapter(this.activity, this.activity.list_discuss_detail);
				this.activity.lv_show.setAdapter(this.activity.discuss_adapter);
				// Position size() is one past the last index, for example 3 when there are three
				// comments.
				this.activity.lv_show.setSelection(this.activity.list_discuss_detail.size());
				this.activity.ll_show.addView(this.activity.lv_show);
			} else
			{
				// With no comments, a centered placeholder text takes the list's place.
				TextView tv_nodiscuss = new TextView(this.activity);
				tv_nodiscuss.setText("还没有人评论");
				tv_nodiscuss.setTextColor(this.activity.getResources().getColor(R.color.half_transparent));
				tv_nodiscuss.setTextSize(20);
				tv_nodiscuss.setGravity(Gravity.CENTER);
				this.activity.ll_show.addView(tv_nodiscuss);
			}
			break;
		case 6:
			// Dismisses the dialog without nulling pd_loading, flags the file list for refresh and
			// finishes the activity.
			if (this.activity.pd_loading != null)
			{
				this.activity.pd_loading.dismiss();
			}
			MyApplication.isNeedRefresh = true;
			this.activity.finish();
			break;
		case 7:
			if (this.activity.pd_loading != null)
			{
				this.activity.pd_loading.dismiss();
				this.activity.pd_loading = null;
			}
			// Converts a pushed comment into a DiscussDetailBean, building the avatar path from
			// the sender's user id and the current access_token, and appends it;
			// list_discuss_detail must already have been set by case 5.
			SocketDiscussReceiveBean receive_data = (SocketDiscussReceiveBean) msg.obj;
			DiscussDetailBean data = new DiscussDetailBean();
			data.setAvatar("/api/user/avatar/" + receive_data.getUser_id() + "?token=" + MyApplication.access_token);
			data.setFormat_date(receive_data.getFormat_date());
			data.setReal_name(receive_data.getReal_name());
			data.setContent(receive_data.getContent());
			this.activity.list_discuss_detail.add(data);
			// If neither adapter exists, a list view is created if needed, placed in ll_show and
			// bound to a new discussion adapter; if the discussion adapter exists, it is refreshed
			// and scrolled to the end; if only collabs_adapter exists, nothing is redrawn.
			if (this.activity.discuss_adapter == null && this.activity.collabs_adapter == null)
			{
				if (this.activity.lv_show == null)
				{
					this.activity.lv_show = new ListView(this.activity);
					this.activity.lv_show.setDivider(null);
				}
				this.activity.ll_show.removeAllViews();
				this.activity.ll_show.addView(this.activity.lv_show);
				this.activity.discuss_adapter = new DiscussDetailAdapter(this.activity, this.activity.list_discuss_detail);
				this.activity.lv_show.setAdapter(this.activity.discuss_adapter);
			} else if (this.activity.discuss_adapter != null)
			{
				this.activity.discuss_adapter.notifyDataSetChanged();
				this.activity.lv_show.setSelection(this.activity.list_discuss_detail.size());
			}
			this.activity.et_content.setText("");
			break;
		case 8:
			// Rebuilds list_collabs from msg.obj and keeps only entries whose user id is
			// non-empty, differs from owner_uid and has a permission other than "0000001"; the
			// owner's own entry is therefore always dropped.
			this.activity.list_collabs = new ArrayList<CollabsBean>();
			List<CollabsBean> temp_list = (List<CollabsBean>) msg.obj;
			for (CollabsBean bean : temp_list)
			{
				if (!TextUtils.isEmpty(bean.getUser_id()) && !bean.getUser_id().equals(bean.getOwner_uid()) && !"0000001".equals(bean.getPermission()))
				{
					this.activity.list_collabs.add(bean);
				}
			}
			break;
		case 20:
			// Shows the result text, closes the progress dialog and sets isSave to true.
			String deleteMessage = (String) msg.obj;
			if (this.activity.pd_loading != null)
			{
				this.activity.pd_loading.dismiss();
				this.activity.pd_loading = null;
			}
			this.activity.isSave = true;
			Toast.makeText(this.activity, deleteMessage, Toast.LENGTH_SHORT).show();
			break;
		case 25:
			// message format: link url;link id;permission
			String temp = (String) msg.obj;
			// The message must split into at least three fields, and the second one must parse as
			// an int.
			String[] temp_array = temp.split(";");
			String filelinkUrl = temp_array[0];
			String linkId = temp_array[1];
			String permission = temp_array[2];
			// The stored link_id is what CreateLinkTask passes along on its next request.
			this.activity.link_id = Integer.parseInt(linkId);
			this.activity.ll_content.removeAllViews();
			View linkview = LayoutInflater.from(this.activity).inflate(2130903185, null);
			TextView tv_link_url = (TextView) linkview.findViewById(R.id.tv_link);
			RelativeLayout rl = (RelativeLayout) linkview.findViewById(R.id.rl_change_link_permission);
			this.activity.tv_link_permission = (TextView) linkview.findViewById(R.id.tv_link_permission);
			// Only these four codes set a label; any other code leaves the text that the inflated
			// layout provides.
			if ("0000100".equals(permission))
			{
				this.activity.tv_link_permission.setText("预览文件");
			} else if ("0000001".equals(permission))
			{
				this.activity.tv_link_permission.setText("上传文件");
			} else if ("0001110".equals(permission))
			{
				this.activity.tv_link_permission.setText("预览和下载文件");
			} else if ("0001111".equals(permission))
			{
				this.activity.tv_link_permission.setText("预览、下载和上传文件");
			}
			tv_link_url.setText(filelinkUrl);
			// Each control gets a fresh listener bound to this link; the mail listener receives
			// the whole "url;id;permission" string, not just the url.
			rl.setOnClickListener(new PermissionDialogClickListener(this, linkId));
			this.activity.btn_copy_link.setOnClickListener(new CopyLinkClickListener(this, filelinkUrl));
			this.activity.btn_send_link.setOnClickListener(new ShareLinkClickListener(this, filelinkUrl));
			this.activity.btn_send_link_by_eamil.setOnClickListener(new SendLinkByMailClickListener(this, temp));
			this.activity.ll_content.addView(linkview);
			break;
		case 26:
			// Link failure: ll_content is replaced by an inflated error view that shows msg.obj.
			String error_message = (String) msg.obj;
			this.activity.ll_content.removeAllViews();
			View error_view = LayoutInflater.from(this.activity).inflate(2130903211, null);
			TextView tv_error_message = (TextView) error_view.findViewById(R.id.tv_error);
			tv_error_message.setText(error_message);
			this.activity.ll_content.addView(error_view);
			break;
		case 32:
			// msg.obj is the newly chosen code; only the two codes offered in the permission
			// dialog change the label, and afterwards that dialog is dismissed.
			String current_select = (String) msg.obj;
			Toast.makeText(this.activity, "修改成功", Toast.LENGTH_SHORT).show();
			if ("0000100".equals(current_select))
			{
				this.activity.tv_link_permission.setText("预览文件");
			} else if ("0001110".equals(current_select))
			{
				this.activity.tv_link_permission.setText("预览和下载文件");
			}
			this.activity.dialog_change_link_permission.dismiss();
			break;
		}
		return false;
	}
}
