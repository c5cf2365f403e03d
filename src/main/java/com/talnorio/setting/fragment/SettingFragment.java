/*
 * Builds a settings screen. Five switches store booleans in the "info" shared preferences, and two
 * rows clear the image cache or offline temporary files after a confirm dialog. A version row asks
 * a server whether a newer build exists. Slow work runs on ThreadUtil worker threads that report
 * back by messages to the handler; the handler dismisses any loading dialog held in pd_loading,
 * then shows a toast or the update prompt. initView, called from onCreateView, restores the switch
 * states and attaches every listener.
 */
package com.talnorio.setting.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talnorio.DB.DBHelper;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.base.SwitchButton;
import com.talnorio.file.bean.UpdateReq;
import com.talnorio.util.HttpUtils;
import com.talnorio.util.ImageLoader;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.UpdateSoftware;
import com.talnorio.util.Util;

import java.io.File;

public class SettingFragment extends Fragment {
  /**
   * This loading dialog is shared by the clear actions and the handler. It is set on the UI side
   * before a worker starts, and the next handled message dismisses it and sets it to null.
   */
  ProgressDialog pd_loading;
  
  /**
   * Message what 0 carries a String in obj that is shown as a toast, and what 1 opens the update
   * prompt. Any other code only dismisses the loading dialog. Returning false lets the Handler's
   * own handleMessage run too.
   */
  Handler handler =
    new Handler(new Handler.Callback() {
      public boolean handleMessage(final Message message) {
    	  if (pd_loading != null) {
              pd_loading.dismiss();
              pd_loading = null;
          }
        switch (message.what) {
				case 0:
					String msg = (String) message.obj;
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					break;
				case 1:// 发现新版本
					// In the update prompt, the start button closes it and then calls
					// UpdateSoftware.update; the cancel button only closes it.
					View updateView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
					final Dialog dialog_update = new Dialog(getActivity(), R.style.Translucent_NoTitle);
					dialog_update.show();
					dialog_update.setContentView(updateView);
					updateView.findViewById(R.id.btn_update_cancle).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_update.dismiss();
						}
					});
					updateView.findViewById(R.id.btn_update_start).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_update.dismiss();
							UpdateSoftware.update(getActivity());
						}
					});
					break;
				default:
					break;
	        	}
	       return false;
        }
    });
  
  private View.OnClickListener ClearCacheListener = new OnClickListener() {
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Nothing is cleared unless the OK button of this confirm dialog is pressed.
		View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, null);  
        TextView tv_dilog_content = (TextView) view1.findViewById(R.id.tv_dilog_content);
        tv_dilog_content.setText(getActivity().getString(R.string.setting_clear_cache_tip));
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);  
        dialog.show();
        dialog.setContentView(view1);
        
        Button btn_cancel = (Button) view1.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) view1.findViewById(R.id.btn_ok);
        
        btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
        btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//清空缓存
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					pd_loading = new ProgressDialog(getActivity());
					pd_loading.show();
					pd_loading.setMessage(getActivity().getString(R.string.clearing_cache));
					pd_loading.setCancelable(false);
					pd_loading.setCanceledOnTouchOutside(false);
					// The cache is cleared on a worker thread. The what 0 message sent afterwards
					// shows the success toast, and the handler uses it to dismiss the loading
					// dialog, which the user cannot cancel in the meantime.
					ThreadUtil.execute(new Runnable() {
						@Override
						public void run() {
							ImageLoader imageLoader = new ImageLoader(getActivity());
							imageLoader.clearCache();
							Util.sendMsg(handler, 0, getActivity().getString(R.string.clear_cache_success));
						}
					});
				}else {
					Toast.makeText(getActivity(), getActivity().getString(R.string.noSD), Toast.LENGTH_SHORT).show();
				}				
			}
		});
	}
};

private View.OnClickListener ClearOfflineListener = new OnClickListener() {

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, null);  
        TextView tv_dilog_content = (TextView) view2.findViewById(R.id.tv_dilog_content);
        tv_dilog_content.setText(getActivity().getString(R.string.setting_clear_temp_tip));
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);  
        dialog.show();
        dialog.setContentView(view2);
        
        Button btn_cancel = (Button) view2.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) view2.findViewById(R.id.btn_ok);
        
        btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
        btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//清空离线临时文件
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					pd_loading = new ProgressDialog(getActivity());
					pd_loading.show();
					pd_loading.setMessage(getActivity().getString(R.string.clearing_temp));
					pd_loading.setCancelable(false);
					pd_loading.setCanceledOnTouchOutside(false);
					ThreadUtil.execute(new Runnable() {
						@Override
						public void run() {
							// Only "trans" rows with task_type 3 and the current user_id are
							// touched. Rows with has_delete 2 are removed, and rows with
							// has_delete 1 are set to 3. The two statements select different
							// has_delete values, so neither one changes the rows the other
							// targets.
							SQLiteDatabase db = MyOpenHelper.getInstance(getActivity())
									.getReadableDatabase();
							ContentValues contentValues = new ContentValues();
					        contentValues.put("has_delete", "3");
					        db.delete("trans",
									"task_type = ? and has_delete = ? and extend1 = ?",
									new String[] { "3", "2", MyApplication.user_id });
					        //将临时文件改为删除
							db.update("trans", contentValues,
									"task_type = ? and has_delete = ? and extend1 = ?",
									new String[] { "3", "1", MyApplication.user_id });
							//删除临时文件
							File file = new File(Util.OFFLINE_PATH);
							File[] files = file.listFiles();
							if (files != null) {
								for (File f : files) {
									f.delete();
								}								
							}
							// The success message is sent after deleteAllOfflineBean returns. The
							// loading dialog therefore stays open while that call is still working.
							DBHelper.deleteAllOfflineBean();
							Util.sendMsg(handler, 0, getActivity().getString(R.string.clear_temp_success));
						}
					});
				}else {
					Toast.makeText(getActivity(), getActivity().getString(R.string.noSD), Toast.LENGTH_SHORT).show();
				}				
			}
		});

	}
};

/**
 * Each switch listener writes one key with commit, which saves synchronously on the UI thread. The
 * keys match the ones read in initView.
 */
private OnCheckedChangeListener UploadWifiListener = new OnCheckedChangeListener() {
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Editor editor = getActivity().getSharedPreferences("info", Context.MODE_APPEND).edit();
		editor.putBoolean("isUploadOnlyWifi", isChecked);		
		editor.commit();
		
	}
};

private OnCheckedChangeListener DownloadWifiListener = new OnCheckedChangeListener() {
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Editor editor = getActivity().getSharedPreferences("info", Context.MODE_APPEND).edit();
		editor.putBoolean("isDownloadOnlyWifi", isChecked);		
		editor.commit();
		
	}
};
private OnCheckedChangeListener IsDiscussListener = new OnCheckedChangeListener() {
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Editor editor = getActivity().getSharedPreferences("info", Context.MODE_APPEND).edit();
		editor.putBoolean("isDiscuss", isChecked);		
		editor.commit();
		
	}
};
private OnCheckedChangeListener IsNotificationListener = new OnCheckedChangeListener() {
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Editor editor = getActivity().getSharedPreferences("info", Context.MODE_APPEND).edit();
		editor.putBoolean("isNotification", isChecked);		
		editor.commit();
		
	}
};

private OnCheckedChangeListener IsKeepLoginListener = new OnCheckedChangeListener() {
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Editor editor = getActivity().getSharedPreferences("info", Context.MODE_APPEND).edit();
		editor.putBoolean("isAutoLogin", isChecked);		
		editor.commit();
		
	}
};

private View.OnClickListener UpdateListener = new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		//检查新版本
		final Context context = getActivity();
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				// Sends what 1 only when the server's version_code is greater than the installed
				// versionCode, for example 12 against 11. An equal or lower code sends what 0 with
				// an "already latest" text, and a null parse result sends nothing. Only
				// NameNotFoundException is caught, so a non-numeric version_code throws
				// NumberFormatException in the worker.
				UpdateReq updateReq = JSON.parseObject(HttpUtils.httpGet(handler,
						"http://www.cloudfiles.example/api/app/updateCheck?type=app_android", context), UpdateReq.class);
				try {
					if (updateReq != null && Integer.parseInt(updateReq.getResult().getVersion_code()) > context
							.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
						Util.sendMsg(handler, 1, "");
					} else if (updateReq != null) {
						Util.sendMsg(handler, 0, "已是最新版本");
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}
};
  
  
  
  	private void initView(View view) {
	  LinearLayout ll_setting_clear_cache = (LinearLayout) view.findViewById(R.id.ll_clear_cache);
	  LinearLayout ll_setting_clear_temp = (LinearLayout) view.findViewById(R.id.ll_clear_offline);
	  SwitchButton sb_upload_wifi = (SwitchButton) view.findViewById(R.id.swbtn_upload_wifi);
	  SwitchButton sb_download_wifi = (SwitchButton) view.findViewById(R.id.swbtn_download_wifi);
	  SwitchButton sb_discuss = (SwitchButton) view.findViewById(R.id.swbtn_discuss);
	  SwitchButton sb_notification = (SwitchButton) view.findViewById(R.id.swbtn_notification);
	  
	  SwitchButton sb_auto = (SwitchButton) view.findViewById(R.id.swbtn_keep_login);
	  TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
	  tv_version.setText(MyApplication.APP_VERSION_NAME);
	  view.findViewById(R.id.ll_version).setOnClickListener(UpdateListener);
	  
	  // These defaults apply when a key was never saved: both Wi-Fi-only switches start off, and
	  // the other three start on.
	  SharedPreferences sp = getActivity().getSharedPreferences("info", Context.MODE_APPEND);	  
	  boolean isUploadOnlyWifi = sp.getBoolean("isUploadOnlyWifi", false);
	  boolean isDownloadOnlyWifi = sp.getBoolean("isDownloadOnlyWifi", false);
	  boolean isDiscuss = sp.getBoolean("isDiscuss",  true);
	  boolean isNotification = sp.getBoolean("isNotification", true);
	  boolean isAutoLogin = sp.getBoolean("isAutoLogin", true);
	  
	  sb_upload_wifi.setChecked(isUploadOnlyWifi);
	  sb_download_wifi.setChecked(isDownloadOnlyWifi);
	  sb_discuss.setChecked(isDiscuss);
	  sb_notification.setChecked(isNotification);
	  sb_auto.setChecked(isAutoLogin);

	  ll_setting_clear_cache.setOnClickListener(ClearCacheListener);
	  ll_setting_clear_temp.setOnClickListener(ClearOfflineListener);
	  
	  // Listeners are attached after the initial setChecked calls, so restoring the saved states
	  // does not reach them and write the values back.
	  sb_upload_wifi.setOnCheckedChangeListener(UploadWifiListener);
	  sb_download_wifi.setOnCheckedChangeListener(DownloadWifiListener);
	  sb_discuss.setOnCheckedChangeListener(IsDiscussListener);
	  sb_notification.setOnCheckedChangeListener(IsNotificationListener);
	  sb_auto.setOnCheckedChangeListener(IsKeepLoginListener);
  }
  
  @Override
  public void onActivityCreated(final Bundle bundle) {
    super.onActivityCreated(bundle);
  }

  @Override
  public void onCreate(final Bundle bundle) {
    super.onCreate(bundle);
  }
  
  
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {    
	// The view is inflated without a parent, so the root's layout_* attributes are not applied at
	// this point.
	View view = inflater.inflate(R.layout.fragment_setting, null);
	initView(view);
    
	return view;
  }
}
