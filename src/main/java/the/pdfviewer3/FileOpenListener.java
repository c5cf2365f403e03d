/*
 * Opens the current file with an external PDF app, downloading it first when no complete local
 * copy exists. A local copy counts as complete only when its length equals the activity's
 * fileSize. The offline folder is checked first, then the app cache keyed by fileId plus fileName.
 * On a cache miss a download progress dialog is shown and a DownloadFileThread runs with the
 * activity as observer. Its task key is stored in currentKey and registered so the download can be
 * interrupted later.
 */
package the.pdfviewer3;

import com.talnorio.R;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.trans.DownloadFileThread;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.util.FileCache;
import com.talnorio.util.OpenFileIntent;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.util.Arrays;

class FileOpenListener implements View.OnClickListener  {
	private final ViewerActivity activity;

	FileOpenListener(ViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String extendedName;
		// The extension runs from the last dot, so "a.v2.pdf" gives ".pdf"; a name with no dot is
		// kept whole and never matches ".pdf".
		if (activity.fileName.contains(".")) {
			extendedName = activity.fileName.substring(activity.fileName.lastIndexOf("."));
		} else {
			extendedName = activity.fileName;
		}
		File file = new File(Util.OFFLINE_PATH + "/" + activity.fileName);
		if(!file.exists() || file.length() != Long.parseLong(activity.fileSize)){
			if(extendedName.equalsIgnoreCase(".pdf")){
				// A null file is passed only to test whether any PDF viewer can handle the intent,
				// before downloading anything.
				Intent chmFileIntent = OpenFileIntent.getPdfFileIntent(null);
				if(!OpenFileIntent.isIntentAvailable(activity, chmFileIntent)){
					Toast.makeText(activity, "请安装pdf浏览器", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			View downView = LayoutInflater.from(activity).inflate(R.layout.dialog_down_progress, null);
			TextView titleText = (TextView) downView.findViewById(R.id.dialog_title);
			activity.downloadProgressBar = (ProgressBar) downView.findViewById(R.id.download_progress); 
			activity.progressText = (TextView) downView.findViewById(R.id.progress_txt);
			activity.sizeText = (TextView) downView.findViewById(R.id.progress_size);
			activity.sizeText.setOnClickListener(activity.shareClickListener);

			titleText.setText(activity.fileName);
			String txt = String.format(activity.getResources().getString(R.string.download_progress_txt),
					"0 B", Util.convertStorage(Long.parseLong(activity.fileSize)));
			activity.progressText.setText(txt);

			activity.loadingDialog = new Dialog(activity, R.style.loadingdialog);
			activity.loadingDialog.show();
			activity.loadingDialog.setContentView(downView);
			activity.loadingDialog.setCanceledOnTouchOutside(false);

			try {
				FileCache cache = new FileCache(activity);
				file = cache.getFile(activity.fileId + activity.fileName);
				// Any exception here, including a size that will not parse, dismisses the dialog
				// and shows a failure toast.
				if (file.exists() && (file.length() == Integer.parseInt(activity.fileSize))) {
					if (activity.loadingDialog != null) {
						activity.loadingDialog.dismiss();
					}
					Intent intent = null;
					// Only PDFs get an intent; other types fall to the toast asking to install an
					// app.
					if(extendedName.equalsIgnoreCase(".pdf") ){
						intent = OpenFileIntent.getPdfFileIntent(file);
					}
					if(intent != null){
						activity.startActivity(intent);
					}else{
						Toast.makeText(activity, "请安装相关程序", Toast.LENGTH_SHORT).show();
					}
				} else {
					DownloadFileReq downReq = new DownloadFileReq();
					downReq.setContext(activity);
					downReq.setFile_name(activity.fileName);
					downReq.setSize(Integer.parseInt(activity.fileSize));
					downReq.setType(4);
					// The server path uses the same fileId-plus-name key as the cache lookup
					// above.
					downReq.setServer_store_path(activity.fileId+activity.fileName);
					downReq.setFile_id(activity.fileId);
					String key = Util.getUniqueID();
					downReq.setTask_id(key);
					activity.currentKey = key;
					NDRequest ndReq = new NDRequest<DownloadFileReq>(downReq);
					ndReq.addObserver(activity);
					// The registry entry lets the message handler interrupt this task by ID when
					// the file is deleted.
					MyApplication.registry.register(Arrays.asList(key));
					DownloadFileThread downThread = new DownloadFileThread(downReq, ndReq);
					ThreadUtil.execute(downThread);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
				Toast.makeText(activity, "打开失败", Toast.LENGTH_SHORT).show();
			}
		}else{
			Intent intent = null;
			if(extendedName.equalsIgnoreCase(".pdf")){
				intent = OpenFileIntent.getPdfFileIntent(file);
			}
			if(intent != null){
				activity.startActivity(intent);
			}else{
				Toast.makeText(activity, "请安装相关程序", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
