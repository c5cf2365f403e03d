/*
 * Shows thumbnails of local images and videos, decoding on a pool thread. Results are cached by
 * path in a static LRU sized to one sixteenth of the maximum heap. As in ImageLoader, a weak map
 * holds the latest path for each view, so a late result cannot land on a view that was rebound.
 * Cache hits are shown immediately without a new task.
 */
package com.talnorio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 本地图片、视频的缩略图异步加载
 */
public class LocalThumbnailLoader {
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public LocalThumbnailLoader(Context context) {
	}

	/** kind：1 图片，2 视频；取不到缩略图时保留原来的图标 */
	public void DisplayImage(final String path, final ImageView imageView, final int kind) {
		imageViews.put(imageView, path);
		Bitmap bitmap = memoryCache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				// Any kind other than 2 is decoded as an image. It is shrunk by powers of two
				// while both sides stay at least 100 pixels, so a 1600 by 1200 photo decodes at
				// scale 8 to 200 by 150.
				final Bitmap bmp = kind == 2 ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
						: ImageLoader.decodeFile(new File(path), 100);
				if (bmp == null)
					return;
				memoryCache.put(path, bmp);
				ImageLoader.handler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bmp);
					}
				});
			}
		});
	}
}
