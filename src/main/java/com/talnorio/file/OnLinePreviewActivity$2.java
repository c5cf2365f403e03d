/*
 * Handles the preview button. If the offline folder holds a copy of the file with the expected
 * size, it opens that copy. Otherwise it checks that some installed app can handle the extension,
 * shows a progress dialog, and then either opens a cached copy or starts a background download. In
 * every path, the extension taken from file_name picks the intent builder. The dialog's progress
 * bar, size text and cancel view are stored on the activity, and the new download task id is saved
 * in preview_file_id, so code outside this listener can reach them.
 */
package com.talnorio.file;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.trans.DownloadFileThread;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.util.FileCache;
import com.talnorio.util.OpenFileIntent;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

//预览按钮：打开本地已有文件，否则下载后查看
class OnLinePreviewActivity$2 implements View.OnClickListener{
	/**
	 * Owning activity. Its file_name, file_size and file_id describe the file to open and are read
	 * on every click.
	 */
	final OnLinePreviewActivity activity;

	OnLinePreviewActivity$2(OnLinePreviewActivity activity){
		this.activity = activity;
	}

	/**
	 * Compares canonical paths, so a name such as "../x" that resolves above the offline folder
	 * gives false. A separator is appended to the base so that a sibling folder like "offline2"
	 * next to "offline" is not counted as inside. Any IOException while resolving also gives
	 * false.
	 */
	private static boolean isInsideOfflinePath(File f){
		try {
			String base = new File(Util.OFFLINE_PATH).getCanonicalPath();
			if(!base.endsWith(File.separator)){
				base = base + File.separator;
			}
			return f.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		//判断该文件是否存在
		Intent intent = null;
		// The path is joined with "/" as a plain string and only checked by isInsideOfflinePath
		// afterwards.
		File f = new File(Util.OFFLINE_PATH+"/"+activity.file_name);
		String ext;
		// The extension is taken from the last dot with the dot kept, so "a.b.docx" gives ".docx".
		// A name without a dot keeps the whole name, which can match none of the dotted extensions
		// below and so always ends in a toast.
		if(activity.file_name.contains(".")){
			ext = activity.file_name.substring(activity.file_name.lastIndexOf("."));
		}else{
			ext = activity.file_name;
		}
		// A local copy counts only if it lies inside the offline folder and its byte length equals
		// file_size. A shorter, partial file falls through to the download path. file_size must
		// parse as a long here.
		if(isInsideOfflinePath(f)&&f.exists()&&f.length()==Long.parseLong(activity.file_size)){
			if(ext.equalsIgnoreCase(".xls")||ext.equalsIgnoreCase(".xlsx")) {    
				intent = OpenFileIntent.getExcelFileIntent(f);
			} else if(ext.equalsIgnoreCase(".doc")||ext.equalsIgnoreCase(".docx")) {    
				intent = OpenFileIntent.getWordFileIntent(f);
			} else if(ext.equalsIgnoreCase(".ppt")||ext.equalsIgnoreCase(".pptx")) {    
				intent = OpenFileIntent.getPptFileIntent(f);
			} else if(ext.equalsIgnoreCase(".txt")) {    
				intent = OpenFileIntent.getTextFileIntent(f);
			} else if(ext.equalsIgnoreCase(".mp3")||ext.equalsIgnoreCase(".wma")||ext.equalsIgnoreCase(".ape")) {    
				intent = OpenFileIntent.getAudioFileIntent(f);
			} else if(ext.equalsIgnoreCase(".mp4")||ext.equalsIgnoreCase(".avi")||ext.equalsIgnoreCase(".mov")||ext.equalsIgnoreCase(".3gp")) {    
				intent = OpenFileIntent.getVideoFileIntent(f);
			} else if(ext.equalsIgnoreCase(".rar")) {    
				intent = OpenFileIntent.getRarFileIntent(f);
			} else if(ext.equalsIgnoreCase(".apk")) {
				intent = OpenFileIntent.getApkFileIntent(f);
			}
			// An extension missing from the list leaves intent null, and that case shows a toast
			// instead of starting an activity.
			if(intent!=null){
				activity.startActivity(intent);
			}else{
				Toast.makeText(activity, "请安装相关程序", Toast.LENGTH_SHORT).show();
			}
		}else{
			// Before any download, an intent with no file probes whether some app can handle this
			// type. If none can, a type-specific toast is shown and nothing is downloaded. The
			// empty if-bodies mean "available, carry on".
			if(ext.equalsIgnoreCase(".txt")) {    
				intent = OpenFileIntent.getTextFileIntent(null);
				if(OpenFileIntent.isIntentAvailable(activity, intent)){
				}else{
					Toast.makeText(activity, "请安装txt阅读器", Toast.LENGTH_SHORT).show();
					return;
				}
			}else if(ext.equalsIgnoreCase(".xls")||ext.equalsIgnoreCase(".xlsx")) {    
				intent = OpenFileIntent.getExcelFileIntent(null);
				if(OpenFileIntent.isIntentAvailable(activity, intent)){
				}else{
					Toast.makeText(activity, "请安装excel浏览器", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if(ext.equalsIgnoreCase(".doc")||ext.equalsIgnoreCase(".docx")) { 
				intent = OpenFileIntent.getWordFileIntent(null);
				if(OpenFileIntent.isIntentAvailable(activity, intent)){
				}else{
					Toast.makeText(activity, "请安装word浏览器", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if(ext.equalsIgnoreCase(".ppt")||ext.equalsIgnoreCase(".pptx")) { 
				intent = OpenFileIntent.getPptFileIntent(null);
				if(OpenFileIntent.isIntentAvailable(activity, intent)){
				}else{
					Toast.makeText(activity, "请安装ppt浏览器", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if(ext.equalsIgnoreCase(".mp3")||ext.equalsIgnoreCase(".wma")||ext.equalsIgnoreCase(".ape")) {
				intent = OpenFileIntent.getAudioFileIntent(null);
				if(OpenFileIntent.isIntentAvailable(activity, intent)){
				}else{
					Toast.makeText(activity, "请安装音频播放器", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if(ext.equalsIgnoreCase(".mp4")||ext.equalsIgnoreCase(".avi")||ext.equalsIgnoreCase(".mov")||ext.equalsIgnoreCase(".3gp")) {
				intent = OpenFileIntent.getVideoFileIntent(null);
				if(OpenFileIntent.isIntentAvailable(activity, intent)){
				}else{
					Toast.makeText(activity, "请安装视频播放器", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if(ext.equalsIgnoreCase(".rar")) {
				intent = OpenFileIntent.getRarFileIntent(null);
				if(OpenFileIntent.isIntentAvailable(activity, intent)){
				}else{
					Toast.makeText(activity, "请安装rar解压器", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if(ext.equalsIgnoreCase(".apk")) {
			} else{
				// Any unlisted extension stops here, so only the listed types are downloaded. The
				// .apk branch above skips the availability probe.
				Toast.makeText(activity, "请安装相关程序", Toast.LENGTH_SHORT).show();
				return;
			}
			// The progress dialog appears before the cache check. Both the cache-hit path and the
			// catch block dismiss it again.
			final View content_view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_progress, null);
			TextView tv_title = (TextView) content_view.findViewById(R.id.tv_title);
			// These views are kept on the activity so the download observer and the cancel
			// listener can update or close them later.
			activity.pb_downloading = (ProgressBar) content_view.findViewById(R.id.pb_downloading);
			activity.tv_size_change = (TextView) content_view.findViewById(R.id.tv_size_change);
			activity.tv_cancel = (TextView) content_view.findViewById(R.id.tv_cancel);
			activity.tv_cancel.setOnClickListener(new OnLinePreviewActivity$8(activity));
			tv_title.setText(activity.file_name);
			// The starting progress text fills the download_percent format with "0 B" and the
			// activity's formatted total size.
			String temp_size = String.format(activity.getResources().getString(R.string.download_percent), "0 B",activity.format_size);
			activity.tv_size_change.setText(temp_size);
			activity.dialog_other = new Dialog(activity,R.style.dialog_theme);
			activity.dialog_other.show();
			activity.dialog_other.setContentView(content_view);
			// Outside touches are ignored, so the dialog stays up while the download runs.
			activity.dialog_other.setCanceledOnTouchOutside(false);
			try {
				FileCache cache = new FileCache(activity);
				// The cache key is file_id followed by file_name, the same string later sent as
				// the server store path. Here file_size is parsed as an int, so a value above
				// 2147483647 throws NumberFormatException and reaches the catch block.
				File f2 = cache.getFile(activity.file_id+activity.file_name);
				if(f2.exists()&&f2.length()==Integer.parseInt(activity.file_size)){
					if(activity.dialog_other!=null){
						activity.dialog_other.dismiss();
					}
					if(ext.equalsIgnoreCase(".xls")||ext.equalsIgnoreCase(".xlsx")) {    
						intent = OpenFileIntent.getExcelFileIntent(f2);
					} else if(ext.equalsIgnoreCase(".doc")||ext.equalsIgnoreCase(".docx")) {    
						intent = OpenFileIntent.getWordFileIntent(f2);
					} else if(ext.equalsIgnoreCase(".ppt")||ext.equalsIgnoreCase(".pptx")) {    
						intent = OpenFileIntent.getPptFileIntent(f2);
					} else if(ext.equalsIgnoreCase(".txt")) {    
						intent = OpenFileIntent.getTextFileIntent(f2);
					} else if(ext.equalsIgnoreCase(".mp3")||ext.equalsIgnoreCase(".wma")||ext.equalsIgnoreCase(".ape")) {    
						intent = OpenFileIntent.getAudioFileIntent(f2);
					} else if(ext.equalsIgnoreCase(".mp4")||ext.equalsIgnoreCase(".avi")||ext.equalsIgnoreCase(".mov")||ext.equalsIgnoreCase(".3gp")) {    
						intent = OpenFileIntent.getVideoFileIntent(f2);
					} else if(ext.equalsIgnoreCase(".rar")) {    
						intent = OpenFileIntent.getRarFileIntent(f2);
					} else if(ext.equalsIgnoreCase(".apk")) {
						intent = OpenFileIntent.getApkFileIntent(f2);
					}
					activity.startActivity(intent);
				}else{
					// On a cache miss, a type-3 request is built with a fresh unique task id. That
					// id is saved in preview_file_id and registered with the application registry,
					// and the activity observes the request, so progress and completion reach the
					// activity.
					DownloadFileReq req = new DownloadFileReq();
					req.setContext(activity);
					req.setFile_name(activity.file_name);
					req.setSize(Integer.parseInt(activity.file_size));
					req.setType(3);
					req.setServer_store_path(activity.file_id+activity.file_name);
					req.setFile_id(activity.file_id);
					String preview_file_dl_id = Util.getUniqueID();
					req.setTask_id(preview_file_dl_id);
					activity.preview_file_id = preview_file_dl_id;
					NDRequest<DownloadFileReq> request = new NDRequest<DownloadFileReq>(req);
					request.addObserver(activity);
					MyApplication.registry.register(Arrays.asList(preview_file_dl_id));
					// The download runs on the shared thread pool, so onClick returns at once with
					// the dialog still showing.
					ThreadUtil.execute(new DownloadFileThread(req,request));
				}
			} catch (Exception e) {
				// Any exception during the cache lookup or request setup closes the dialog and
				// shows an open-failed toast instead of escaping the click handler.
				e.printStackTrace();
				if(activity.dialog_other!=null){
					activity.dialog_other.dismiss();
				}
				Toast.makeText(activity, "打开失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
