/*
 * Applies the results of background work to the viewer's UI on the handler's thread, keyed by
 * message code. The codes cover the comment list, collaborators, live socket comments, save
 * results, the share and deleted-file panels, permission changes, reloading the document, and
 * cleanup after the file is removed. Every message first dismisses the pending save or send
 * dialog; codes not listed do nothing else. Several cases expect views set up by the discussion
 * popup or share dialog, such as toolbarLayout, searchInput and statusView.
 */
package the.pdfviewer3;

import com.talnorio.R;
import android.database.Cursor;
import android.net.Uri;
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

import com.talnorio.base.MyApplication;
import com.talnorio.file.adapter.DiscussDetailAdapter;
import com.talnorio.file.bean.CollabsBean;
import com.talnorio.file.bean.CreateDiscussBean;
import com.talnorio.file.bean.DiscussDetailBean;
import com.talnorio.file.bean.SocketDiscussReceiveBean;
import com.talnorio.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ebookdroid.ui.viewer.ViewerActivityController;

class ViewerMessageHandler extends Handler  {
	final ViewerActivity activity;

	ViewerMessageHandler(ViewerActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Runs for every code, so any reply ends the spinner started by the comment sender.
		if(activity.saveProgressDialog != null){
			activity.saveProgressDialog.dismiss();
			activity.saveProgressDialog = null;
		}
		switch (msg.what) {
		case 0:
			String t = (String)msg.obj;
			Toast.makeText(activity, t, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// Clears the loading spinner the popup placed there.
			activity.toolbarLayout.removeAllViews();
			activity.discussDetails = (List<DiscussDetailBean>) msg.obj;
			if(activity.discussDetails.size() <= 0){
				TextView emptyText = new TextView(activity);
				emptyText.setText("还没有人评论");
				emptyText.setTextColor(activity.getResources().getColor(R.color.template));
				emptyText.setTextSize(20);
				emptyText.setGravity(Gravity.CENTER);
				activity.toolbarLayout.addView(emptyText);
			}else{
				activity.discussList = new ListView(activity);
				activity.discussList.setDivider(null);
				activity.discussAdapter = new DiscussDetailAdapter(activity, activity.discussDetails);
				activity.discussList.setAdapter(activity.discussAdapter);
				// Selecting past the end scrolls to the newest, last comment.
				activity.discussList.setSelection(activity.discussDetails.size());

				activity.toolbarLayout.addView(activity.discussList);
			}
			break;
		case 2:
			String info = (String)msg.obj;
			activity.toolbarLayout.removeAllViews();
			TextView t2 = new TextView(activity);
			t2.setText(info);
			t2.setTextColor(activity.getResources().getColor(R.color.template));
			t2.setTextSize(20);
			t2.setGravity(Gravity.CENTER);
			activity.toolbarLayout.addView(t2);
			break;
		case 3:
			CreateDiscussBean discussBean = (CreateDiscussBean) msg.obj;
			DiscussDetailBean detailBean = new DiscussDetailBean();
			detailBean.setContent(discussBean.getContent());
			detailBean.setObj_name(discussBean.getObj_name());
			detailBean.setReal_name(discussBean.getReal_name());
			detailBean.setUser_name(discussBean.getUser_name());
			long currentTime = System.currentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			detailBean.setFormat_date(sdf.format(new Date(currentTime)));
			detailBean.setAvatar("/api/user/avatar/"+MyApplication.user_id+"?token="+MyApplication.access_token);
			if(activity.discussDetails == null){
				activity.discussDetails = new ArrayList<DiscussDetailBean>();
			}

			// Clears the user IDs sent with the previous comment, so the next one starts with
			// none.
			activity.userIDs.clear();
			break;
		case 4:
			List<CollabsBean> collpasList = (List<CollabsBean>) msg.obj;
			activity.collabs = new ArrayList<CollabsBean>();
			for(CollabsBean bean:collpasList){
				// Skips entries with no user ID, entries for the file's owner, and entries with
				// the permission code the popup treats as barred.
				if (TextUtils.isEmpty(bean.getUser_id())
						|| bean.getUser_id().equals(bean.getOwner_uid())
						|| "0000001".equals(bean.getPermission())) {
					continue;
				}else{
					activity.collabs.add(bean);
				}
			}
			break;
		case 6:
			MyApplication.isNeedRefresh = true;
			String whereClause = "file_id = ? and task_type = ?";
			// Finds the transfer row of type "3" for this file to learn its task and local file
			// name.
			String[] whereArgs = {activity.fileId,"3"};
			String[] selectArgs = {"task_id","file_name","has_delete"};
			// select
			Cursor cursor = activity.database.query("trans", selectArgs, whereClause, whereArgs, null, null, null);
			if(cursor.moveToFirst()){
				String tsk_id = cursor.getString(cursor.getColumnIndex("task_id"));
				String file_name = cursor.getString(cursor.getColumnIndex("file_name"));
				// The task is stopped before its rows and file are deleted.
				MyApplication.registry.interrupt(tsk_id);
				// Deletes every transfer row for this file, not only the type-3 row.
				activity.database.delete("trans", "file_id = ?", new String[]{activity.fileId});
				cursor.close();
				File f = new File(Util.OFFLINE_PATH+"/"+file_name);
				if(f.exists()){
					f.delete();
				}
			}else{
				cursor.close();
			}
			// The viewer closes whether or not a transfer row was found.
			activity.finish();
			break;
		case 7:// socket discuss update
			SocketDiscussReceiveBean socketDiscussReceiveBean = (SocketDiscussReceiveBean) msg.obj;
			DiscussDetailBean socketDetailBean = new DiscussDetailBean();
			socketDetailBean.setAvatar("/api/user/avatar/"+socketDiscussReceiveBean.getUser_id()+"?token="+MyApplication.access_token);
			socketDetailBean.setFormat_date(socketDiscussReceiveBean.getFormat_date());
			socketDetailBean.setReal_name(socketDiscussReceiveBean.getReal_name());
			socketDetailBean.setContent(socketDiscussReceiveBean.getContent());
			// Expects discussDetails to exist already, set by case 1 or case 3.
			activity.discussDetails.add(socketDetailBean);

			// First live comment with no list shown yet: builds the list view in place of the
			// placeholder.
			if(activity.discussAdapter == null && activity.collabAdapter == null){
				if(activity.discussList == null){
					activity.discussList = new ListView(activity);
					activity.discussList.setDivider(null);
				}
				activity.toolbarLayout.removeAllViews();
				activity.toolbarLayout.addView(activity.discussList);
				activity.discussAdapter = new DiscussDetailAdapter(activity, activity.discussDetails);
				activity.discussList.setAdapter(activity.discussAdapter);
			}

			if (activity.discussAdapter != null) {
				activity.discussAdapter.notifyDataSetChanged();
				activity.discussList.setSelection(activity.discussDetails.size());
			}
			// Clears the input after each live update, including the echo of the user's own
			// comment.
			activity.searchInput.setText("");
			break;
		case 20:
			String result = (String)msg.obj;
			if(activity.saveProgressDialog != null){
				activity.saveProgressDialog.dismiss();
				activity.saveProgressDialog = null;
			}
			activity.saved = true;
			Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
			break;
		case 25:
			String fileInfo = (String) msg.obj;
			// Expects "link;linkId;permission", e.g. "L;12;0000100" gives linkId 12 and the first
			// label below.
			String[] infos = fileInfo.split(";");
			final String link = infos[0];
			final String linkId = infos[1];
			String permission = infos[2];
			activity.linkId = Integer.parseInt(linkId);
			activity.listContainer.removeAllViews();
			View shareView = LayoutInflater.from(activity).inflate(R.layout.alert_sharefile, null);
			TextView titleView = (TextView) shareView.findViewById(R.id.share_title);
			RelativeLayout permissionLayout = (RelativeLayout) shareView.findViewById(R.id.permission_layout);
			activity.statusView = (TextView) shareView.findViewById(R.id.status);

			// Each known code sets a matching label; any other code leaves the inflated text.
			if ("0000100".equals(permission)) {
				activity.statusView.setText("预览文件");
			} else if ("0000001".equals(permission)) {
				activity.statusView.setText("上传文件");
			} else if ("0001110".equals(permission)) {
				activity.statusView.setText("预览和下载文件");
			} else if ("0001111".equals(permission)) {
				activity.statusView.setText("预览、下载和上传文件");
			}

			titleView.setText(link);
			permissionLayout.setOnClickListener(new PermissionClickListener(this, linkId));
			activity.topButton.setOnClickListener(new CopyLinkClickListener(this, link));
			activity.actionButton.setOnClickListener(new ShareOnekeyClickListener(this, link));
			// Gets the whole info string rather than just the link.
			activity.shareButton.setOnClickListener(new SendLinkMailClickListener(this, fileInfo));

			activity.listContainer.addView(shareView);
			break;
		case 26:
			String f_name = (String) msg.obj;
			activity.listContainer.removeAllViews();
			View deletedv = LayoutInflater.from(activity).inflate(R.layout.alert_deletedfile, null);
			TextView tv = (TextView) deletedv.findViewById(R.id.deletedfile_title);
			tv.setText(f_name);
			activity.listContainer.addView(deletedv);
			break;
		case 32:
			String permissionStr = (String) msg.obj;

			Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
			
			if ("0000100".equals(permissionStr)) {
				activity.statusView.setText("预览文件");
			} else if ("0001110".equals(permissionStr)) {
				activity.statusView.setText("预览和下载文件");
			}
			// The share dialog closes only after the label is updated.
			activity.shareDialog.dismiss();
			break;
		case 33:
			String uriString = (String) msg.obj;
			// Resets the current view before the controller reloads the document from the given
			// path.
			activity.resetView();
			((ViewerActivityController)activity.controller).afterCreate(activity, false, Uri.fromFile(new File(uriString)));
			((ViewerActivityController)activity.controller).onPostCreate(null, false);
			break;
		}
	}
}
