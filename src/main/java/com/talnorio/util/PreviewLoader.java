/*
 * Reuses a local copy when its length equals the expected size; otherwise it downloads through
 * ImageLoader.download on a pool thread. Progress text and the final display are posted to the
 * shared main-thread handler. A failed download deletes its partial file and shows a failure
 * message.
 */
package com.talnorio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorio.base.photoview.PhotoView;

import java.io.File;

/**
 * 图片预览：已离线或已缓存时直接显示，否则边下载边显示进度，下载完成后显示到 PhotoView
 */
public class PreviewLoader {
	private FileCache fileCache;

	public PreviewLoader(Context context) {
		fileCache = new FileCache(context);
	}

	/** type 为 2 时优先用离线目录中的文件；缓存文件名与下载时一致(file_id + 文件名) */
	public void DisplayImage(final String url, String fileId, final long size, final PhotoView img,
			ImageView downloadingImg, final TextView toast, final LinearLayout downloadLayout, String fileName,
			String versionId, int type) {
		File offline = new File(Util.OFFLINE_PATH + "/" + fileName);
		// Length equal to size is the only validity test. An offline copy of another length is
		// ignored, and a shorter cache file, such as an interrupted download, is fetched again.
		final File f = type == 2 && offline.exists() && offline.length() == size ? offline
				: fileCache.getFile(fileId + fileName);
		if (f.exists() && f.length() == size) {
			downloadLayout.setVisibility(View.GONE);
			show(f, img);
			return;
		}
		downloadLayout.setVisibility(View.VISIBLE);
		downloadingImg.setVisibility(View.VISIBLE);
		toast.setText("0%");
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try {
					ImageLoader.download(url, f, new ImageLoader.Progress() {
						int last = -1;

						@Override
						public void onProgress(long done) {
							// 51200 of 204800 bytes gives 25; integer division floors the value. A
							// repeated percent posts nothing, and a size of 0 keeps 0%.
							final int percent = size > 0 ? (int) (done * 100 / size) : 0;
							if (percent == last)
								return;
							last = percent;
							ImageLoader.handler.post(new Runnable() {
								@Override
								public void run() {
									toast.setText(percent + "%");
								}
							});
						}
					});
					ImageLoader.handler.post(new Runnable() {
						@Override
						public void run() {
							downloadLayout.setVisibility(View.GONE);
							show(f, img);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					f.delete();
					ImageLoader.handler.post(new Runnable() {
						@Override
						public void run() {
							toast.setText("图片加载失败");
						}
					});
				}
			}
		});
	}

	private void show(File f, PhotoView img) {
		// Decoding at 1024 shrinks large photos by powers of two while both sides stay at least
		// 1024 pixels.
		Bitmap bitmap = ImageLoader.decodeFile(f, 1024);
		if (bitmap != null)
			img.setImageBitmap(bitmap);
	}
}
