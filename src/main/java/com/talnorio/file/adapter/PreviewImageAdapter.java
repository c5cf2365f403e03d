/*
 * Supplies one full-screen zoomable page per ImageBean to a ViewPager. instantiateItem inflates
 * the page, turns a tap on the photo into a handler message, and passes the bean's URL, id, size,
 * name and version, together with the page's progress views, to the PreviewLoader that all pages
 * share. The inflated page is itself the key object, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.talnorio.file.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.base.photoview.PhotoView;
import com.talnorio.base.photoview.PhotoViewAttacher;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.util.PreviewLoader;
import com.talnorio.util.Util;

import java.util.List;

public class PreviewImageAdapter extends PagerAdapter {
	private List<ImageBean> beans;
	/**
	 * One loader, created in the constructor, serves every page.
	 */
	private PreviewLoader previewLoader;
	Handler handler;
	private int type;

	public PreviewImageAdapter(Context context, List<ImageBean> beans, Handler handler,int type) {
		this.beans = beans;
		this.previewLoader = new PreviewLoader(context);
		this.handler = handler;
		this.type = type;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View layout = LayoutInflater.from(container.getContext()).inflate(
				R.layout.item_pager_image, null);
		PhotoView img = (PhotoView) layout.findViewById(R.id.img_photoview_ip);
		img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){

			@Override
			public void onPhotoTap(View view, float x, float y) {
				// Any tap on the image sends code 8 with an empty payload to the handler given to
				// the constructor.
				Util.sendMsg(handler, 8, "");
			}
			
		});
		LinearLayout ll_download = (LinearLayout) layout
				.findViewById(R.id.ll_downloading_ip);
		ImageView img_downloading = (ImageView) layout
				.findViewById(R.id.img_downloading_ip);
		TextView toast = (TextView) layout
				.findViewById(R.id.tv_content);
		// file_size must be a decimal string: "2048" becomes 2048L, but a non-numeric value throws
		// NumberFormatException before the page is added to the container.
		previewLoader.DisplayImage(beans.get(position).getUrl(),
				beans.get(position).getFile_id(), Long.parseLong(beans.get(position).getFile_size()),img,
				img_downloading, toast, ll_download,
				beans.get(position).getFile_name(), beans.get(position).getVersion_id(), type);

		container.addView(layout, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		return layout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
