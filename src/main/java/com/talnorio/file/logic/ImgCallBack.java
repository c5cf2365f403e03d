package com.talnorio.file.logic;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Callback that receives an image view together with a bitmap result.
 */
public interface ImgCallBack {
	public void resultImgCall(ImageView imageView, Bitmap bitmap);
}
