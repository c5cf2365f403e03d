/*
 * Handles messages on the thread whose Looper was current when it was built, and turns each one
 * into changes to the PreviewActivity it holds: toasts, the comment list, the collaborator list,
 * closing an offline task, toggling the top and bottom bars, and the external-link panel with its
 * copy, share and mail buttons. Every message first closes the activity's loading dialog, then
 * branches on msg.what, and msg.obj is cast to the type that case expects. The cases share
 * activity fields such as list_discuss_detail, discuss_adapter, lv_show, ll_show, ll_content and
 * tv_link_permission. Comments arriving over the socket are posted here as 0x0007 and appended to
 * the same list that 0x0001 loads.
 */
package com.talnorio.file;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.file.adapter.DiscussDetailAdapter;
import com.talnorio.file.adapter.SelectPermissionAdapter;
import com.talnorio.file.bean.CollabsBean;
import com.talnorio.file.bean.DiscussDetailBean;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.file.bean.PermissionBean;
import com.talnorio.file.bean.SocketDiscussReceiveBean;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PreviewActivity$1 extends
		Handler {
	/**
	 * All state this handler reads or changes lives on this activity, so every case works on the
	 * activity's fields directly.
	 */
	final PreviewActivity activity;

	PreviewActivity$1(
			PreviewActivity previewactivity) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so messages
		// are handled on the thread that built this object.
		super();
		this.activity = previewactivity;
	}

	// 信息处理
	@Override
	public void handleMessage(Message msg) {
		// Runs before the switch, so any message closes the loading dialog, even one whose what
		// matches no case. Nulling the field lets later code tell that no dialog is showing.
		if (activity.pd_loading != null) {
			activity.pd_loading.dismiss();
			activity.pd_loading = null;
		}
		switch (msg.what) {
		// 请求失败
		case 0x0000:
			// msg.obj must be a String here. Any other type fails the cast with a
			// ClassCastException.
			String error = (String) msg.obj;
			Toast.makeText(activity, error,
					Toast.LENGTH_SHORT).show();
			break;
		// 获取评论列表成功
		case 0x0001:
			// The area is emptied before it is rebuilt, so repeated results replace the old view
			// instead of stacking under it.
			activity.ll_show.removeAllViews();
			// This list becomes the one the adapter below is built on and the one case 0x0007
			// appends to, so later comments land in the displayed data.
			activity.list_discuss_detail = (List<DiscussDetailBean>) msg.obj;
			// 判断该文件是否有评论
			if (activity.list_discuss_detail
					.size() <= 0) {
				// In the empty branch no discuss_adapter is created, so a later 0x0007 goes down
				// its build-the-list path if collabs_adapter is also null.
				TextView textView = new TextView(
						activity);
				textView.setText("还没有人评论");
				textView.setTextColor(activity
						.getResources()
						.getColor(
								R.color.half_transparent));
				textView.setTextSize(20);
				textView.setGravity(Gravity.CENTER);
				activity.ll_show
						.addView(textView);
			} else {
				// A fresh ListView is made on each success. The old one was dropped from the
				// layout by removeAllViews above.
				activity.lv_show = new ListView(
						activity);
				activity.lv_show.setDivider(null);
				activity.discuss_adapter = new DiscussDetailAdapter(
						activity,
						activity.list_discuss_detail);
				activity.lv_show
						.setAdapter(activity.discuss_adapter);
				// The size is one past the last index. It is used to bring the end of the list,
				// the newest comment, into view.
				activity.lv_show
						.setSelection(activity.list_discuss_detail
								.size());
				activity.ll_show
						.addView(activity.lv_show);
			}
			break;
		case 0x0002:
			// Shows the message text in place of the list. list_discuss_detail and discuss_adapter
			// are left as they were.
			String no_discuss = (String) msg.obj;
			activity.ll_show.removeAllViews();
			TextView textView = new TextView(
					activity);
			textView.setText(no_discuss);
			textView.setTextColor(activity
					.getResources()
					.getColor(
							R.color.half_transparent));
			textView.setTextSize(20);
			textView.setGravity(Gravity.CENTER);
			activity.ll_show.addView(textView);
			break;
		case 0x0003:
			// 清除所有需要分享文件的用户名
			activity.userIDs.clear();
			break;
		case 0x0004:
			// Each result replaces the earlier collaborator list rather than adding to it.
			activity.list_collabs = new ArrayList<CollabsBean>();
			for (CollabsBean bean : (List<CollabsBean>) msg
					.obj) {
				// An entry is kept only if its user id is non-empty, differs from its owner uid
				// and its permission is not "0000001". For example, user_id "u5" with owner_uid
				// "u5" is dropped, so the owner's own entry never appears.
				if (!TextUtils.isEmpty(bean
						.getUser_id())
						&& !bean.getUser_id()
								.equals(bean
										.getOwner_uid())
						&& !"0000001"
								.equals(bean
										.getPermission())) {
					activity.list_collabs
							.add(bean);
				}
			}
			break;
		case 0x0006:
			// The shared refresh flag is set first, before the offline cleanup and the finish
			// below.
			MyApplication.isNeedRefresh = true;
			// 再次重中离线表中查询数据
			Cursor cursor = activity.db
					.query("trans",
							new String[] {
									"task_id",
									"file_name" },
							"file_id = ? and task_type = ?",
							new String[] {
									activity.beans
											.get(activity.current_item)
											.getFile_id(),
									"3" }, null,
							null, null);
			// 判断是否已经存在改离线任务
			if (cursor.moveToFirst()) {
				// Column indexes are looked up by name, so the query above must keep selecting
				// task_id and file_name.
				String local_task_id = cursor
						.getString(cursor
								.getColumnIndex("task_id"));
				String file_name = cursor
						.getString(cursor
								.getColumnIndex("file_name"));
				// 中止离线任务
				MyApplication.registry
						.interrupt(local_task_id);
				// 删除离线任务
				activity.db
						.delete("trans",
								"file_id = ?",
								new String[] { activity.beans
										.get(activity.current_item)
										.getFile_id() });
				// The cursor is closed in both branches before the activity finishes.
				cursor.close();
				// The local copy's path is OFFLINE_PATH plus "/" plus the stored file name. For
				// example, file_name "a.pdf" gives OFFLINE_PATH/a.pdf. It is deleted only if
				// present.
				File file = new File(
						Util.OFFLINE_PATH
								+ "/"
								+ file_name);
				if (file.exists()) {
					file.delete();
				}
			} else {
				cursor.close();
			}
			// 关闭界面
			activity.finish();
			break;
		case 0x0007:
			// Posted by the socket client's onMessage with the parsed JSON, and runs here on the
			// handler's thread.
			SocketDiscussReceiveBean socket_receive_bean = (SocketDiscussReceiveBean) msg.obj;
			DiscussDetailBean detailBean = new DiscussDetailBean();
			// The avatar path is built from the sender's user id and the current access token. For
			// example, user id 42 gives "/api/user/avatar/42?token=" followed by the token.
			detailBean.setAvatar("/api/user/avatar/"
					+ socket_receive_bean
							.getUser_id()
					+ "?token="
					+ MyApplication.access_token);
			detailBean.setFormat_date(socket_receive_bean
					.getFormat_date());
			detailBean.setReal_name(socket_receive_bean
					.getReal_name());
			detailBean.setContent(socket_receive_bean
					.getContent());
			// Appended to the same list the adapter wraps, so notifyDataSetChanged below is enough
			// to show it.
			activity.list_discuss_detail
					.add(detailBean);
			// 当前没有显示列表才重新初始化，否则更新
			if (activity.discuss_adapter == null
					&& activity.collabs_adapter == null) {
				// An existing ListView is reused and only created when missing.
				if (activity.lv_show == null) {
					activity.lv_show = new ListView(
							activity);
					activity.lv_show
							.setDivider(null);
				}
				activity.ll_show.removeAllViews();
				activity.ll_show
						.addView(activity.lv_show);
				activity.discuss_adapter = new DiscussDetailAdapter(
						activity,
						activity.list_discuss_detail);
				activity.lv_show
						.setAdapter(activity.discuss_adapter);
			}
			// This also holds right after the build branch, so a newly built list is refreshed and
			// scrolled to its end as well.
			if (activity.discuss_adapter != null) {
				activity.discuss_adapter
						.notifyDataSetChanged();
				activity.lv_show
						.setSelection(activity.list_discuss_detail
								.size());
			}
			// The input box is cleared for every comment received, including comments from other
			// users.
			activity.et_content.setText("");
			break;
		case 0x0008:
			// A toggle that uses the top bar's visibility as its state. If it is visible, both
			// bars slide out; otherwise both slide in.
			if (activity.rl_top.getVisibility() == View.VISIBLE) {
				// 设置隐藏状态栏
				if (Build.VERSION.SDK_INT >= 14) {
					activity.getWindow()
							.getDecorView()
							.setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_LOW_PROFILE);
				}
				// 定义向上移出一个类布局的动画效果
				Animation rlTopOutAnim = AnimationUtils
						.loadAnimation(activity,
								R.anim.activity_translate_out_from_top);
				// The 300 ms duration is set in code on top of the XML animation. fillAfter holds
				// the end position until the view is set to GONE.
				rlTopOutAnim.setDuration(300);
				rlTopOutAnim.setFillAfter(true);
				rlTopOutAnim
						.setInterpolator(new AccelerateDecelerateInterpolator());
				activity.rl_top
						.startAnimation(rlTopOutAnim);
				rlTopOutAnim
						.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(
									Animation animation) {
							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {
							}

							@Override
							public void onAnimationEnd(
									Animation animation) {
								// The top bar becomes GONE only when its slide-out ends, so it
								// stays on screen while it moves.
								activity.rl_top
										.setVisibility(View.GONE);
							}
						});
				// 定义向下移出一个相对布局的动画效果
				Animation llBottomOutAnim = AnimationUtils
						.loadAnimation(
								activity,
								R.anim.activity_translate_out_from_bottom);
				llBottomOutAnim.setDuration(300);
				llBottomOutAnim.setFillAfter(true);
				llBottomOutAnim
						.setInterpolator(new AccelerateDecelerateInterpolator());
				llBottomOutAnim
						.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(
									Animation animation) {
							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {
							}

							@Override
							public void onAnimationEnd(
									Animation animation) {
								// After hiding, the menu's content is scrolled by minus its
								// height. For example, a 120-pixel menu ends at scroll y -120. The
								// show path scrolls it back to 0.
								activity.ll_bottom_menu
										.setVisibility(View.GONE);
								activity.ll_bottom_menu
										.scrollTo(
												0,
												0 - activity.ll_bottom_menu
														.getHeight());
							}
						});
				activity.ll_bottom_menu
						.startAnimation(llBottomOutAnim);
			} else {
				// 设置显示状态栏
				if (Build.VERSION.SDK_INT >= 14) {
					activity.getWindow()
							.getDecorView()
							.setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_VISIBLE);
				}
				// Made visible before the slide-in starts, so the animation can be seen.
				activity.rl_top
						.setVisibility(View.VISIBLE);
				// 定义向上移入一个相对布局的动画效果
				Animation rlTopInAnim = AnimationUtils
						.loadAnimation(activity,
								R.anim.activity_translate_in_from_top);
				rlTopInAnim.setDuration(300);
				rlTopInAnim.setFillAfter(true);
				rlTopInAnim
						.setInterpolator(new AccelerateDecelerateInterpolator());
				activity.rl_top
						.startAnimation(rlTopInAnim);
				// 定义向下移入一个相对布局的动画效果
				Animation llBottomInAnim = AnimationUtils
						.loadAnimation(activity,
								R.anim.activity_translate_in_from_bottom);
				llBottomInAnim.setDuration(300);
				llBottomInAnim.setFillAfter(true);
				llBottomInAnim
						.setInterpolator(new AccelerateDecelerateInterpolator());
				llBottomInAnim
						.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(
									Animation animation) {
							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {
							}

							@Override
							public void onAnimationEnd(
									Animation animation) {
								// The bottom menu comes back only when isShareKey is false.
								// Otherwise it stays GONE after the animation.
								if (!activity.isShareKey) {
									activity.ll_bottom_menu
											.setVisibility(View.VISIBLE);
									activity.ll_bottom_menu
											.scrollTo(
													0,
													0);
								}
							}
						});
				activity.ll_bottom_menu
						.startAnimation(llBottomInAnim);
			}
			break;
		case 20:
			// Marks the activity with isSave true and shows the text carried in msg.obj.
			String permission = (String) msg.obj;
			if (activity.pd_loading != null) {
				activity.pd_loading.dismiss();
				activity.pd_loading = null;
			}
			activity.isSave = true;
			Toast.makeText(activity, permission,
					Toast.LENGTH_SHORT).show();
			break;
		case 26:
			// Replaces the link panel with the no-link layout, which shows the text carried in the
			// message.
			String no_link_message = (String) msg.obj;
			activity.ll_content.removeAllViews();
			View all_link_v_no_link = LayoutInflater
					.from(activity)
					.inflate(
							R.layout.layout_all_link_no_link,
							null);
			TextView tv_no_link_message = (TextView) all_link_v_no_link
					.findViewById(R.id.tv_layout_all_link_no_link_message);
			tv_no_link_message
					.setText(no_link_message);
			activity.ll_content
					.addView(all_link_v_no_link);
			break;
		case 25: // 显示外链信息
			// msg.obj is "url;id;permission". For example, "A;17;0000100" gives url A, link id 17
			// and permission 0000100. Fewer than three parts throws
			// ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
			final String link_permisssion_data = (String) msg.obj;
			String[] datas = link_permisssion_data
					.split(";");
			String web_link_url = datas[0]; // 地址的url链接
			final String web_link_id = datas[1]; // 外链的id
			String current_permission = datas[2]; // 当前的权限
			// The parsed link id is stored on the current file's bean.
			activity.beans
					.get(activity.current_item)
					.setLink_id(
							Integer.parseInt(web_link_id));
			activity.ll_content.removeAllViews();
			// 初始化布局文件
			View all_link_v = LayoutInflater
					.from(activity)
					.inflate(
							R.layout.layout_all_link_content,
							null);
			TextView tv_link = (TextView) all_link_v
					.findViewById(R.id.tv_layout_all_link_content);
			RelativeLayout rl_change_link_permission = (RelativeLayout) all_link_v
					.findViewById(R.id.rl_all_link_change_permission);
			activity.tv_link_permission = (TextView) all_link_v
					.findViewById(R.id.tv_layout_all_link_change_permission);
			// 显示该外链的分享权限
			if ("0000100"
					.equals(current_permission)) {
				activity.tv_link_permission
						.setText("预览文件");
			} else if ("0000001"
					.equals(current_permission)) {
				activity.tv_link_permission
						.setText("上传文件");
			} else if ("0001110"
					.equals(current_permission)) {
				activity.tv_link_permission
						.setText("预览和下载文件");
			} else if ("0001111"
					.equals(current_permission)) {
				activity.tv_link_permission
						.setText("预览、下载和上传文件");
			}
			// A final copy that the click listeners below can capture.
			final String all_link = web_link_url;
			tv_link.setText(all_link);
			rl_change_link_permission
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(
								View v) {
							// The check uses the file's own permission from its bean, not the
							// link's. Three codes get a refusal toast and no dialog.
							String permission = activity.beans
									.get(activity.current_item)
									.getPermission();
							if ("0000100"
									.equals(permission)
									|| "0000101"
											.equals(permission)
									|| "0000001"
											.equals(permission)) {
								Toast.makeText(
										activity,
										"无权限修改!",
										Toast.LENGTH_SHORT)
										.show();
							} else {
								// 外链分享权限选择对话框
								activity.dialog_change_link_permission = new Dialog(
										activity,
										R.style.main_Dialog);
								activity.dialog_change_link_permission
										.show();
								// 设置对话框的布局
								View v_dialog = LayoutInflater
										.from(activity)
										.inflate(
												R.layout.layout_change_link_permission,
												null);
								// 取消按钮
								Button btn_cancel = (Button) v_dialog
										.findViewById(R.id.btn_dialog_change_link_permission_cancel);
								btn_cancel
										.setOnClickListener(activity.CancelChangeLinkPermissionListener);
								// 获取展示栏
								ListView lv_select_share_permission = (ListView) v_dialog
										.findViewById(R.id.lv_dialog_change_link_permission);
								// Offers two choices, in the order preview, then preview and
								// download. Each is marked selected when the current label equals
								// its title.
								List<PermissionBean> share_permission_bean = new ArrayList<PermissionBean>();
								PermissionBean spb_view = new PermissionBean();
								spb_view.setTitle("预览文件");
								spb_view.setContent("仅可预览文件");
								spb_view.setSelect(activity.tv_link_permission
										.getText()
										.equals("预览文件"));
								share_permission_bean
										.add(spb_view);
								PermissionBean spb_down = new PermissionBean();
								spb_down.setTitle("预览和下载文件");
								spb_down.setContent("可预览和下载文件");
								spb_down.setSelect(activity.tv_link_permission
										.getText()
										.equals("预览和下载文件"));
								share_permission_bean
										.add(spb_down);
								lv_select_share_permission
										.setAdapter(new SelectPermissionAdapter(
												activity,
												share_permission_bean));
								lv_select_share_permission
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view,
													final int position,
													long id) {
												// The clicked position, 0 or 1, goes with the link
												// id to changeLinkPermission on a background thread,
												// so the list order above decides which permission
												// is requested.
												ThreadUtil
														.execute(new Runnable() {
															@Override
															public void run() {
																activity
																		.changeLinkPermission(
																				position,
																				web_link_id);
															}
														});
											}
										});
								activity.dialog_change_link_permission
										.setContentView(v_dialog);
								activity.dialog_change_link_permission
										.setCanceledOnTouchOutside(true);
							}
						}
					});
			// 复制外链
			activity.btn_copy_link
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(
								View v) {
							// Uses the text clipboard API and puts the plain link text on it.
							ClipboardManager cmb = (ClipboardManager) activity
									.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(all_link); // 将外链设置到粘贴板
							Toast.makeText(
									activity,
									"链接已复制到粘贴板",
									Toast.LENGTH_SHORT)
									.show();
						}
					});
			// 分享外链
			activity.btn_send_link
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(
								View v) {
							// ShareSDK is initialised on each click before the share dialog is
							// built. Three platforms are hidden, and the folder name serves as
							// both title and first line of the text.
							ShareSDK.initSDK(activity);
							String folder_name = activity.current_folder_name;
							OnekeyShare sdk_oks = new OnekeyShare();
							sdk_oks.setDialogMode();
							sdk_oks.disableSSOWhenAuthorize();
							// 隐藏该分享模块
							sdk_oks.addHiddenPlatform(WechatFavorite.NAME);
							sdk_oks.addHiddenPlatform(TencentWeibo.NAME);
							sdk_oks.addHiddenPlatform(Email.NAME);
							sdk_oks.setTitle(folder_name);
							// 标题的链接
							sdk_oks.setTitleUrl(all_link);
							// 文本内容
							sdk_oks.setText(folder_name
									+ "\n" + all_link);
							sdk_oks.setUrl(all_link);
							sdk_oks.setImageUrl("http://dev.filebox.example:8888/yxz/web_develop/images/smalllogo.png");
							sdk_oks.setComment("分享应用");
							sdk_oks.setSite(activity
									.getString(R.string.app_name));
							sdk_oks.setSiteUrl(all_link);
							sdk_oks.setSilent(false);
							sdk_oks.show(activity);
						}
					});
			// 邮件分享
			activity.btn_send_link_by_eamil
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(
								View v) {
							// The mail screen gets the raw "url;id;permission" string as-is, plus
							// the current id and folder name.
							Intent intent = new Intent(
									activity,
									SendLinkByMail.class);
							intent.putExtra(
									"link_message",
									link_permisssion_data);
							intent.putExtra(
									"current_id",
									activity.current_id);
							intent.putExtra(
									"current_folder_name",
									activity.current_folder_name);
							activity.startActivity(intent);
						}
					});
			// The panel is added after all its listeners are wired.
			activity.ll_content
					.addView(all_link_v);
			break;
		// 修改外链权限成功
		case 32:
			// Success is toasted and the dialog dismissed for any result, but only these two codes
			// update the label. Other codes keep the old text.
			String permission_result = (String) msg.obj;
			Toast.makeText(activity, "修改成功",
					Toast.LENGTH_SHORT).show();
			if ("0000100".equals(permission_result)) {
				activity.tv_link_permission
						.setText("预览文件");
			} else if ("0001110"
					.equals(permission_result)) {
				activity.tv_link_permission
						.setText("预览和下载文件");
			}
			activity.dialog_change_link_permission
					.dismiss();
			break;
		}
	}
}
