/*
 * Handles the messages that worker threads post back to MyFileFragment and turns each result into
 * UI changes, switching on msg.what. It reads and writes the fragment's fields directly: the file
 * list and its adapter, the parallel folder and file stacks listFolders and listFiles, the
 * collaborator list and its adapter, and several dialogs. Some cases start further background
 * tasks, such as MyFileFragment$45 after create, rename and new-note results. Before the switch,
 * every code except 3, 34 and 40 ends the loading dialog.
 */
package com.talnorio.file.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.file.adapter.CollabsContactsAdapter;
import com.talnorio.file.bean.ContactBean;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.file.bean.UnreadMessageBean;
import com.talnorio.leftnavigation.offline.OfflineBean;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * MyFileFragment的handler：工作线程的结果都在这里更新界面
 */
class MyFileFragment$1 implements Handler.Callback {
	/**
	 * The fragment whose views and state every case updates.
	 */
	final MyFileFragment fragment;

	MyFileFragment$1(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	public boolean handleMessage(Message msg) {
		// The fragment may have been detached after the worker posted; with no activity there is
		// no context for toasts or views, so the message is dropped but still reported as handled.
		if (fragment.getActivity() == null) {
			return true;
		}
		// Codes 3, 34 and 40 (keyboard toggle and transfer progress) leave the loading dialog
		// showing; any other code ends it, and nulling the field prevents a second dismissal.
		if (msg.what != 3 && msg.what != 34 && msg.what != 40 && fragment.pd_loading != null) {
			fragment.pd_loading.dismiss();
			fragment.pd_loading = null;
		}
		switch (msg.what) {
		case 0:// 提示
			Toast.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
			fragment.ll_loading.setVisibility(View.GONE);
			// An error during pull-to-refresh must also end the refresh animation, otherwise the
			// list stays in its refreshing state.
			if (fragment.isRefresh) {
				fragment.isRefresh = false;
				fragment.lv_my_file.onRefreshComplete();
			}
			break;
		case 1:// 排序后刷新
			fragment.adapter.setList(fragment.files);
			fragment.adapter.notifyDataSetChanged();
			break;
		case 2:// 文件列表返回
			// obj is a two-element array: the folder that was listed, then its file list.
			Object[] objs = (Object[]) msg.obj;
			ServerFileBean folder = (ServerFileBean) objs[0];
			fragment.files = (List<ServerFileBean>) objs[1];
			// For folder id "0" both stacks are cleared, so after the pushes below each holds
			// exactly one entry.
			if ("0".equals(folder.getFolder_id())) {// 根目录，清空目录栈
				fragment.listFiles.clear();
				fragment.listFolders.clear();
			} else if (fragment.listFolders.size() > 0
					&& folder.getFolder_id().equals(
							fragment.listFolders.get(fragment.listFolders.size() - 1).getFolder_id())) {// 刷新当前目录
				// Reloading the folder already on top pops its old entry so the push below
				// replaces it instead of stacking a duplicate; any other folder is simply pushed,
				// growing both stacks by one.
				fragment.listFiles.remove(fragment.listFiles.size() - 1);
				fragment.listFolders.remove(fragment.listFolders.size() - 1);
			}
			// Pushing to both stacks in turn keeps them the same length, so entry i of listFiles
			// belongs to folder i of listFolders.
			fragment.listFiles.add(Util.copyList(fragment.files));
			fragment.listFolders.add(folder);
			fragment.resetState();
			fragment.showFolder(folder);
			break;
		// toggleSoftInput flips the keyboard's current visibility rather than forcing it open.
		case 3:// 弹出软键盘
			((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case 4:// 新建文件夹成功
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.create_success), Toast.LENGTH_SHORT)
					.show();
			// Starts MyFileFragment$45 on a worker thread after the toast; rename and note
			// creation start the same task.
			ThreadUtil.execute(new MyFileFragment$45(fragment));
			break;
		case 5:// 未读讨论和通知
			UnreadMessageBean unread = (UnreadMessageBean) msg.obj;
			// setCount hides each badge when its count is null or "0", and skips a view that
			// findViewById could not find.
			setCount((TextView) fragment.getActivity().findViewById(R.id.tv_discuss_count), unread.getMessage());
			setCount((TextView) fragment.getActivity().findViewById(R.id.tv_noti_count), unread.getNotice());
			break;
		case 6:// 删除成功
			// removeAll relies on ServerFileBean equality to find the deleted beans in files.
			LinkedList<ServerFileBean> copybeans = Util.copyList((List<ServerFileBean>) msg.obj);
			fragment.files.removeAll(copybeans);
			// Overwrites the top stack entry so returning to this folder later does not bring the
			// deleted files back.
			fragment.listFiles.set(fragment.listFiles.size() - 1, Util.copyList(fragment.files));
			// The same deleted beans are also handed to MyFileFragment$1$1, which runs on a worker
			// thread.
			ThreadUtil.execute(new MyFileFragment$1$1(this, copybeans));
			fragment.resetState();
			fragment.showFolder(fragment.listFolders.get(fragment.listFolders.size() - 1));
			Toast.makeText(fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			break;
		case 7:// 参与人列表
			// Kept on the fragment because cases 10, 11 and 43 later read or change this list by
			// position.
			fragment.collabs = (List<ContactBean>) msg.obj;
			View collabsView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_view_collabs, null);
			ExpandableListView lv_collabs = (ExpandableListView) collabsView.findViewById(R.id.lv_collabs);
			// Built with the fragment's handler and current permission; cases 10 and 11 later call
			// notifyDataSetChanged on this same adapter.
			fragment.collabs_adapter = new CollabsContactsAdapter(fragment.getActivity(), fragment.collabs,
					fragment.handler, fragment.current_permission);
			lv_collabs.setAdapter(fragment.collabs_adapter);
			lv_collabs.setOnItemLongClickListener(new MyFileFragment$1$6(this));
			collabsView.findViewById(R.id.btn_close).setOnClickListener(new MyFileFragment$15(fragment));
			fragment.dialog_view_collabs = new Dialog(fragment.getActivity(), R.style.Translucent_NoTitle);
			fragment.dialog_view_collabs.show();
			fragment.dialog_view_collabs.setContentView(collabsView);
			// Closes the invite popup, if one is open, so only the collaborator dialog remains.
			if (fragment.pw_invite != null) {
				fragment.pw_invite.dismiss();
			}
			break;
		case 8:// 重命名成功
			Toast.makeText(fragment.getActivity(), "重命名成功", Toast.LENGTH_SHORT).show();
			fragment.resetState();
			ThreadUtil.execute(new MyFileFragment$45(fragment));
			break;
		case 9:// 新建笔记成功
			Toast.makeText(fragment.getActivity(), ((ServerFileBean) msg.obj).getFile_name() + "已创建",
					Toast.LENGTH_SHORT).show();
			ThreadUtil.execute(new MyFileFragment$45(fragment));
			break;
		case 10:// 参与人权限修改成功
			fragment.ll_loading.setVisibility(View.GONE);
			// Null-checked because the permission dialog may never have been opened.
			if (fragment.dialog_permission != null) {
				fragment.dialog_permission.dismiss();
			}
			// Only redraws the list; nothing is fetched here.
			fragment.collabs_adapter.notifyDataSetChanged();
			Toast.makeText(fragment.getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
			break;
		case 11:// 参与人已移除
			// intValue() selects the remove(int) overload, so this removes by index rather than by
			// object; e.g. 2 removes the third collaborator.
			fragment.collabs.remove(((Integer) msg.obj).intValue());
			fragment.collabs_adapter.notifyDataSetChanged();
			Toast.makeText(fragment.getActivity(), "已移除", Toast.LENGTH_SHORT).show();
			break;
		case 13:// 离线文件夹中的文件
			fragment.offlineFile((OfflineBean) msg.obj);
			break;
		case 25:// 外链生成：链接;链接id;权限;share_key;类型
			// The fields are split on semicolons; e.g. "u;12;p;k;t" gives link_url "u", link_id
			// "12" and permission code "p".
			String linkMessage = (String) msg.obj;
			String[] link_message = linkMessage.split(";");
			String link_url = link_message[0];
			String link_id = link_message[1];
			// The content area is emptied first so an earlier link or error view is replaced
			// rather than stacked.
			fragment.ll_content.removeAllViews();
			View link_frame = LayoutInflater.from(fragment.getActivity()).inflate(2130903185, null);
			((TextView) link_frame.findViewById(R.id.tv_link)).setText(link_url);
			fragment.tv_link_permission = (TextView) link_frame.findViewById(R.id.tv_link_permission);
			// Kept on the fragment so case 32 can update the shown permission after it changes.
			fragment.tv_link_permission.setText(fragment.getLinkPermissionName(link_message[2]));
			((RelativeLayout) link_frame.findViewById(R.id.rl_change_link_permission))
					.setOnClickListener(new MyFileFragment$1$2(this, link_id));
			fragment.dialog_link.findViewById(R.id.btn_copy_link).setOnClickListener(new MyFileFragment$1$3(this, link_url));
			// The mail button gets the whole message string, not just the link, so all of its
			// fields go along.
			fragment.dialog_link.findViewById(R.id.btn_send_mail).setOnClickListener(new MyFileFragment$1$4(this, linkMessage));
			fragment.dialog_link.findViewById(R.id.btn_send_link).setOnClickListener(new MyFileFragment$1$5(this, link_url));
			fragment.ll_content.addView(link_frame);
			break;
		case 26:// 外链生成失败
			fragment.ll_content.removeAllViews();
			// Same replace-then-add pattern as case 25, showing the error text from obj instead of
			// the link view.
			View link_error_frame = LayoutInflater.from(fragment.getActivity()).inflate(2130903211, null);
			((TextView) link_error_frame.findViewById(R.id.tv_error)).setText((String) msg.obj);
			fragment.ll_content.addView(link_error_frame);
			break;
		case 32:// 外链权限修改成功
			Toast.makeText(fragment.getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
			// obj here is the new permission code, turned into a label by getLinkPermissionName as
			// in case 25.
			fragment.tv_link_permission.setText(fragment.getLinkPermissionName((String) msg.obj));
			fragment.dialog_change_link_permission.dismiss();
			break;
		case 34:// 传输进度
			// Selects current and total sizes from this user's rows in the trans table whose
			// task_state is 10, 20 or 30.
			Cursor c = fragment.db.query("trans", new String[] { "current_size", "file_size" },
					"(task_state = ? or task_state = ? or task_state = ?) and extend1 = ?", new String[] { "10", "20",
							"30", MyApplication.user_id }, null, null, null);
			if (c.getCount() > 0) {
				long current = 0, total = 0;
				while (c.moveToNext()) {
					// Sizes are stored as text and parsed as long before summing.
					current += Long.parseLong(c.getString(0));
					total += Long.parseLong(c.getString(1));
				}
				fragment.rl_show_progress.setVisibility(View.VISIBLE);
				fragment.pb_show_progress.setMax(100);
				// Percent done across all matching rows; e.g. 30 of 120 bytes gives 30*100/120 =
				// 25, and a total of 0 gives 0 instead of dividing by zero. Multiplying before
				// dividing keeps the integer result precise.
				fragment.pb_show_progress.setProgress(total == 0 ? 0 : (int) (current * 100 / total));
				fragment.tv_show_progress.setText("正在传输" + c.getCount() + "个文件");
				// The cursor is closed on both paths: here before leaving, and below before
				// falling through.
				c.close();
				break;
			}
			// With no matching rows there is no break, so control falls into case 40 and hides the
			// progress bar as if transfers had ended.
			c.close();
		case 40:// 传输结束
			fragment.rl_show_progress.setVisibility(View.GONE);
			// Clears the global flag and cancels the fragment's timer, if any.
			MyApplication.isNeedShowProgress = false;
			if (fragment.timer != null) {
				fragment.timer.cancel();
			}
			// Redraws the file list once the transfer view is hidden.
			fragment.adapter.notifyDataSetChanged();
			break;
		case 41:// 团队列表
			// Raw List because the element type is not named here; the adapter and the click
			// listener both get this same list.
			List teams = (List) msg.obj;
			ListView lv_team = new ListView(fragment.getActivity());
			lv_team.setAdapter(new MyFileFragment$1$7(this, fragment.getActivity(), teams, R.layout.item_team));
			lv_team.setOnItemClickListener(new MyFileFragment$1$8(this, teams));
			fragment.ll_content.removeAllViews();
			fragment.ll_content.addView(lv_team);
			break;
		case 43:// 修改参与人权限
			int position = ((Integer) msg.obj).intValue();
			ListView lv_permission = new ListView(fragment.getActivity());
			// Item positions mean different roles in the group list and the user list, so each
			// branch sets its own listener keyed by the same collaborator position.
			if (fragment.collabs.get(position).isIsgroup()) {
				lv_permission.setAdapter(new ArrayAdapter<String>(fragment.getActivity(),
						android.R.layout.simple_list_item_1, new String[] { "管理员", "允许编辑", "允许下载", "只允许浏览",
								"只允许下载", "只允许上传" }));
				lv_permission.setOnItemClickListener(new MyFileFragment$1$10(this, position));
			} else {
				// For a user the options depend on MyApplication.meal_type: 0 gives two roles, any
				// other value gives seven, starting with the creator role.
				lv_permission.setAdapter(new ArrayAdapter<String>(fragment.getActivity(),
						android.R.layout.simple_list_item_1, MyApplication.meal_type == 0 ? new String[] { "管理员",
								"只允许浏览" } : new String[] { "创建者", "管理员", "允许编辑", "允许下载", "只允许浏览", "只允许下载",
								"只允许上传" }));
				lv_permission.setOnItemClickListener(new MyFileFragment$1$9(this, position));
			}
			fragment.dialog_permission = new Dialog(fragment.getActivity(), R.style.Translucent_NoTitle);
			fragment.dialog_permission.setContentView(lv_permission);
			// Tapping outside closes the dialog without a choice.
			fragment.dialog_permission.setCanceledOnTouchOutside(true);
			fragment.dialog_permission.show();
			break;
		case 44:// 检查到新版本
			try {
				// Compares the installed versionCode with MyApplication.APP_SERVICE_CODE; e.g. 5
				// installed and 6 offered shows the update dialog, while equal codes show nothing.
				int versionCode = fragment.getActivity().getPackageManager()
						.getPackageInfo(fragment.getActivity().getPackageName(), 0).versionCode;
				if (MyApplication.APP_SERVICE_CODE > versionCode) {
					View updateView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_update, null);
					fragment.dialog_update = new Dialog(fragment.getActivity(), R.style.Translucent_NoTitle);
					fragment.dialog_update.show();
					fragment.dialog_update.setContentView(updateView);
					updateView.findViewById(R.id.btn_update_cancle).setOnClickListener(new MyFileFragment$56(fragment));
					updateView.findViewById(R.id.btn_update_start).setOnClickListener(new MyFileFragment$57(fragment));
				}
			} catch (PackageManager.NameNotFoundException e) {
				// The lookup is for this app's own package; if it fails anyway, the trace is
				// printed and no dialog is shown.
				e.printStackTrace();
			}
			break;
		}
		// Every message is reported as handled, including codes with no case, which pass through
		// the switch untouched.
		return true;
	}

	// 未读数为0时隐藏
	private void setCount(TextView tv, String count) {
		if (tv != null) {
			tv.setText(count);
			// Shows the badge for any non-null value other than "0"; e.g. "3" shows, while "0" and
			// null hide it.
			tv.setVisibility(count == null || "0".equals(count) ? View.GONE : View.VISIBLE);
		}
	}
}
