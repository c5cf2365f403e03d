/*
 * Builds ACTION_VIEW intents that hand a local file to another app. Each public getter fixes one
 * MIME type and delegates to viewIntent. isIntentAvailable asks the package manager whether any
 * default-category activity matches, which is used with a type-only intent before launching.
 */
package com.talnorio.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 用其他应用打开文件的 Intent；file 为 null 时只带类型，用来判断有没有能打开该类型的应用
 */
public class OpenFileIntent {
	private static Intent viewIntent(File file, String mime) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the intent be started from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setData and setType each clear the other, so the type is set alone or together with the
		// data through setDataAndType.
		if (file == null)
			intent.setType(mime);
		else
			intent.setDataAndType(Uri.fromFile(file), mime);
		return intent;
	}

	public static Intent getWordFileIntent(File file) {
		return viewIntent(file, "application/msword");
	}

	public static Intent getExcelFileIntent(File file) {
		return viewIntent(file, "application/vnd.ms-excel");
	}

	public static Intent getPptFileIntent(File file) {
		return viewIntent(file, "application/vnd.ms-powerpoint");
	}

	public static Intent getPdfFileIntent(File file) {
		return viewIntent(file, "application/pdf");
	}

	public static Intent getTextFileIntent(File file) {
		return viewIntent(file, "text/plain");
	}

	public static Intent getAudioFileIntent(File file) {
		return viewIntent(file, "audio/*");
	}

	public static Intent getVideoFileIntent(File file) {
		return viewIntent(file, "video/*");
	}

	public static Intent getRarFileIntent(File file) {
		return viewIntent(file, "application/x-rar-compressed");
	}

	public static Intent getApkFileIntent(File file) {
		return viewIntent(file, "application/vnd.android.package-archive");
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the category the
		// built intents carry.
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
