/*
 * Loads bitmaps for ImageViews off the main thread. It checks a shared in-memory LRU first, then a
 * FileCache file for the URL, and downloads into that file only on a miss. A synchronized weak map
 * keeps the latest URL asked for each view, so a view rebound to another URL drops the older
 * result. The static main-thread handler and the download, copy and decode helpers are also used
 * by PreviewLoader and LocalThumbnailLoader.
 */
package com.talnorio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.talnorio.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 异步加载网络图片(缩略图、头像)：内存缓存 + FileCache 文件缓存
 */
public class ImageLoader {
	/**
	 * The budget is one eighth of the maximum heap, counted in bytes, so a 256 MB limit allows
	 * about 32 MB of bitmaps. The cache is static and shared by all instances.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Bytes per row times rows gives the bitmap's size in the same unit as the budget.
			return value.getRowBytes() * value.getHeight();
		}
	};
	static final Handler handler = new Handler(Looper.getMainLooper());
	private FileCache fileCache;
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private int stub_id;

	public ImageLoader(Context context) {
		this(context, 0);
	}

	/** stub：1 为头像，其他为文件缩略图 */
	public ImageLoader(Context context, int stub) {
		fileCache = new FileCache(context);
		// Any stub other than 1, including the default 0, uses the file thumbnail placeholder.
		stub_id = stub == 1 ? R.drawable.default_portrait : R.drawable.ic_list_jpg;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(stub_id);
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				// If the view was rebound before this task ran, the download is skipped.
				if (!url.equals(imageViews.get(imageView)))
					return;
				final Bitmap bmp = getBitmap(url);
				if (bmp != null)
					memoryCache.put(url, bmp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The check is repeated on the main thread because the view may have been
						// rebound during the download. The bitmap stays cached either way.
						if (bmp != null && url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		File f = fileCache.getFile(url);
		Bitmap b = decodeFile(f);
		if (b != null)
			return b;
		try {
			download(url, f, null);
			return decodeFile(f);
		} catch (Exception e) {
			// The partly written or unreadable file is removed, so the next request downloads
			// again.
			f.delete();
			return null;
		}
	}

	/** 下载到文件；progress 不为空时每读一块回调一次已下载字节数 */
	static void download(String url, File f, Progress progress) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setInstanceFollowRedirects(true);
		try {
			// Any status other than 200 throws before the file is opened, so an error body is
			// never written to f.
			if (conn.getResponseCode() != 200)
				throw new IOException("HTTP " + conn.getResponseCode());
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(f);
			try {
				byte[] bytes = new byte[8192];
				long done = 0;
				for (int count; (count = is.read(bytes)) != -1;) {
					os.write(bytes, 0, count);
					done += count;
					if (progress != null)
						progress.onProgress(done);
				}
			} finally {
				os.close();
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	interface Progress {
		void onProgress(long done);
	}

	public void clearCache() {
		memoryCache.evictAll();
		fileCache.clear();
	}

	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			copy(is, os);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[8192];
		for (int count; (count = is.read(bytes)) != -1;)
			os.write(bytes, 0, count);
	}

	public static Bitmap decodeFile(File f) {
		return decodeFile(f, 100);
	}

	/** 按 required 边长缩小解码，文件不存在或不是图片时返回 null */
	static Bitmap decodeFile(File f, int required) {
		if (!f.exists())
			return null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			int scale = 1;
			while (o.outWidth / scale / 2 >= required && o.outHeight / scale / 2 >= required)
				scale *= 2;
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			return b;
		} catch (IOException e) {
			return null;
		}
	}
}
