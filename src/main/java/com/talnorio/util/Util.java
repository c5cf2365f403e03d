/*
 * Static helpers used across the app. They cover storage paths, an extension table mapping each
 * listed extension to a type code and a MIME type, time and size formatting, network and input
 * checks, permission labels, list copies, media-scan broadcasts, comparators for file and contact
 * lists, a one-time guide dialog, MD5 hex, and shifting mention positions during edits. The file
 * comparators share extension, compareName and the Chinese collator. The contact comparators
 * depend on getSortKey and so on CharacterParser.
 */
package com.talnorio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.AtCollabsBean;
import com.talnorio.file.bean.ContactBean;
import com.talnorio.file.bean.LocalFileBean;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.leftnavigation.offline.OfflineBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 工具类：路径、消息发送、格式化、校验、排序等
 */
public class Util {
	public static String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/Talnorio";
	public static String OFFLINE_PATH = ROOT_PATH + "/offline";// 离线文件
	public static String DOWNLOAD_PATH = ROOT_PATH + "/download";// 下载文件
	public static String Camera_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";// 下载的图片

	public static class Tag {
		public static final String TAG_PREVIEW_DISCUSS = "file";
	}

	// 扩展名 -> {类型码, MIME}。类型码：0 无扩展名(文件夹) 2 音频 3 笔记 4 pdf 5 视频 6 ppt 7 其他 8 文本 9 压缩包 11 xls 12 xlsx 13 图片
	private static final Map<String, Object[]> TYPES = new HashMap<String, Object[]>();
	static {
		String[][] rows = { { "13", "image/jpeg", "jpg", "jpeg" }, { "13", "image/png", "png" }, { "13", "image/gif", "gif" },
				{ "13", "image/bmp", "bmp" }, { "3", "text/html", "note" }, { "2", "audio/mpeg", "mp3" },
				{ "2", "audio/x-ms-wma", "wma" }, { "2", "audio/x-wav", "wav" }, { "2", "audio/amr", "amr" },
				{ "2", "audio/aac", "aac" }, { "2", "audio/ape", "ape" }, { "4", "application/pdf", "pdf" },
				{ "5", "video/mp4", "mp4" }, { "5", "video/x-msvideo", "avi" }, { "5", "video/3gpp", "3gp" },
				{ "5", "application/vnd.rn-realmedia-vbr", "rmvb", "rm" }, { "5", "video/quicktime", "mov" },
				{ "6", "application/vnd.ms-powerpoint", "ppt" },
				{ "6", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx" },
				{ "8", "text/plain", "txt" }, { "9", "application/zip", "zip" }, { "9", "application/x-rar-compressed", "rar" },
				{ "9", "application/x-7z-compressed", "7z" }, { "11", "application/vnd.ms-excel", "xls" },
				{ "12", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx" },
				{ "7", "application/msword", "doc" },
				{ "7", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx" },
				{ "7", "application/vnd.android.package-archive", "apk" } };
		// Each row holds a type code, a MIME type, then one or more extensions, so jpg and jpeg
		// map to the same pair. An extension listed twice would keep the later row.
		for (String[] row : rows)
			for (int i = 2; i < row.length; i++)
				TYPES.put(row[i], new Object[] { Integer.valueOf(row[0]), row[1] });
	}

	public static void sendMsg(Handler handler, int what, Object obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public static String getUniqueID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** 过期时间：一个月后 */
	public static String nextMonth() {
		Calendar c = Calendar.getInstance();
		// Calendar clamps the day, so a day-31 start followed by a shorter month lands on that
		// month's last day.
		c.add(Calendar.MONTH, 1);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	public static String convertStorage(long size) {
		// Units are powers of 1024 with one decimal: 1536 gives "1.5 KB" and 1023 gives "1023 B".
		long kb = 1024, mb = kb * 1024, gb = mb * 1024;
		if (size >= gb)
			return String.format(Locale.ENGLISH, "%.1f GB", (float) size / gb);
		if (size >= mb)
			return String.format(Locale.ENGLISH, "%.1f MB", (float) size / mb);
		if (size >= kb)
			return String.format(Locale.ENGLISH, "%.1f KB", (float) size / kb);
		return size + " B";
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Wi-Fi is judged only by the active network's type, so a connected mobile network returns
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isEmailFormat(String email) {
		// The domain needs at least one dot after its first label, so a host name without any dot
		// is rejected.
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public static boolean isMobileNO(String mobile) {
		// Eleven digits, starting with 1, with a second digit from 3 to 9.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/** 文件名中不能含有 \ / : * ? " < > | */
	public static boolean isContainIllegalChart(String name) {
		// find returns true when any one of the nine listed characters appears anywhere in the
		// name.
		return Pattern.compile("[\\\\/:*?\"<>|]").matcher(name).find();
	}

	/** 内部存储(应用数据所在分区)可用空间(字节) */
	public static long getAvailableInternalMemorySize() {
		return MyApplication.context.getFilesDir().getUsableSpace();
	}

	private static String extension(String name) {
		int dot = name == null ? -1 : name.lastIndexOf('.');
		// Only the text after the last dot counts: "a.tar.GZ" gives "gz", and a null or dotless
		// name gives "".
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
	}

	/** 扩展名 -> 上传时的 Content-Type */
	public static String getFileType(String extension) {
		Object[] type = TYPES.get(extension == null ? "" : extension.toLowerCase(Locale.ENGLISH));
		// An unlisted or null extension falls back to application/octet-stream.
		return type == null ? "application/octet-stream" : (String) type[1];
	}

	/** 文件名 -> 类型码(3 笔记, 13 图片, 见 TYPES) */
	public static int getFileTypeByName(String name) {
		String ext = extension(name);
		// A dotless name gets code 0 and an unlisted extension gets 7, so "readme" is 0 and
		// "x.psd" is 7.
		if (ext.length() == 0)
			return 0;
		Object[] type = TYPES.get(ext);
		return type == null ? 7 : (Integer) type[0];
	}

	public static String getPermissionName(Context context, String permission) {
		// Only these exact strings match; because equals is called on the literal, any other
		// value, including null, falls through to the empty label.
		if ("1111111".equals(permission))
			return "协同拥有者";
		if ("0111111".equals(permission))
			return "编辑者";
		if ("0001111".equals(permission))
			return "查看上传者";
		if ("0000101".equals(permission))
			return "预览上传者";
		if ("0001110".equals(permission))
			return "查看者";
		if ("0000100".equals(permission))
			return "预览者";
		if ("0000001".equals(permission))
			return "上传者";
		return "";
	}

	/** 联系人分组字母：群组为"群组"，其他取拼音首字母，非字母为 # */
	public static String getSortKey(String name, boolean isGroup) {
		if (isGroup)
			return "群组";
		// The trimmed name is reduced to pinyin initials, so "李雷" gives L. A leading digit or
		// symbol, or an empty or null name, gives #.
		String jp = name == null ? "" : CharacterParser.toJP(name.trim());
		char c = jp.length() == 0 ? '#' : Character.toUpperCase(jp.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	public static LinkedList<ServerFileBean> copyList(List<ServerFileBean> list) {
		// The copy is shallow: a new list holding the same bean objects.
		return new LinkedList<ServerFileBean>(list);
	}

	public static ArrayList<OfflineBean> copyListOfflineBean(List<OfflineBean> list) {
		return new ArrayList<OfflineBean>(list);
	}

	public static ArrayList<AtCollabsBean> copyAtCollabsList(List<AtCollabsBean> list) {
		return new ArrayList<AtCollabsBean>(list);
	}

	public static void copyFile(File src, File dst) throws IOException {
		// Parent folders are created first. The nested finally blocks close the output and then
		// the input, even when copying throws.
		dst.getParentFile().mkdirs();
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				ImageLoader.copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** 扫描文件加入媒体库 */
	public static void fileScan(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	/** 图片下载到相册后刷新相册 */
	public static void refurbishPhoto(String fileName, Context context) {
		// Only type-13 names trigger a scan, of the copy expected under Camera_PATH.
		if (getFileTypeByName(fileName) == 13)
			fileScan(context, Camera_PATH + "/" + fileName);
	}

	/**
	 * A Chinese-locale collator orders names by the platform's rules for Chinese text rather than
	 * by char codes. compareName treats a null name as empty.
	 */
	private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

	private static int compareName(String a, String b) {
		return COLLATOR.compare(a == null ? "" : a, b == null ? "" : b);
	}

	private static String nameOf(ServerFileBean b) {
		return b.getIsFolder() == 1 ? b.getFolder_name() : b.getFile_name();
	}

	/** 文件夹在前，文件按扩展名、再按名称 */
	public static Comparator<ServerFileBean> sortByType() {
		return new Comparator<ServerFileBean>() {
			@Override
			public int compare(ServerFileBean a, ServerFileBean b) {
				// Beans with isFolder 1 come first. Extensions then compare by char code, so
				// "a.doc" sorts before "b.pdf". Equal extensions, such as two pdf files, fall back
				// to the collator on the names.
				if (a.getIsFolder() != b.getIsFolder())
					return a.getIsFolder() == 1 ? -1 : 1;
				int c = extension(nameOf(a)).compareTo(extension(nameOf(b)));
				return c != 0 ? c : compareName(nameOf(a), nameOf(b));
			}
		};
	}

	/** 文件夹在前，新修改的在前 */
	public static Comparator<ServerFileBean> sortByTime() {
		return new Comparator<ServerFileBean>() {
			@Override
			public int compare(ServerFileBean a, ServerFileBean b) {
				if (a.getIsFolder() != b.getIsFolder())
					return a.getIsFolder() == 1 ? -1 : 1;
				// Dates compare as text with b against a, so the greater text sorts first.
				return String.valueOf(b.getUpdate_date()).compareTo(String.valueOf(a.getUpdate_date()));
			}
		};
	}

	public static Comparator<LocalFileBean> sortByTypeLocal() {
		return new Comparator<LocalFileBean>() {
			@Override
			public int compare(LocalFileBean a, LocalFileBean b) {
				// isFile false means a folder, which sorts first; the rest matches sortByType.
				if (a.isFile() != b.isFile())
					return a.isFile() ? 1 : -1;
				int c = extension(a.getFile_name()).compareTo(extension(b.getFile_name()));
				return c != 0 ? c : compareName(a.getFile_name(), b.getFile_name());
			}
		};
	}

	/** 按分组字母排序，# 在最后 */
	public static Comparator<ContactBean> sortContactsbyKey() {
		return new Comparator<ContactBean>() {
			@Override
			public int compare(ContactBean a, ContactBean b) {
				String ka = getSortKey(a.getName(), a.isIsgroup()), kb = getSortKey(b.getName(), b.isIsgroup());
				if (!ka.equals(kb)) {
					// # always sorts last, even after 群组. Other keys compare by char code, so A to
					// Z come before 群组, and equal keys fall back to the collator on the names.
					if (ka.equals("#") || kb.equals("#"))
						return ka.equals("#") ? 1 : -1;
					return ka.compareTo(kb);
				}
				return compareName(a.getName(), b.getName());
			}
		};
	}

	/** 群组在前，其他按分组字母 */
	public static Comparator<ContactBean> sortContacts() {
		return new Comparator<ContactBean>() {
			@Override
			public int compare(ContactBean a, ContactBean b) {
				if (a.isIsgroup() != b.isIsgroup())
					return a.isIsgroup() ? -1 : 1;
				// Groups come first. Every group shares the key 群组, so among groups only the name
				// order applies.
				return sortContactsbyKey().compare(a, b);
			}
		};
	}

	/** 首次进入列表且有内容时提示一次滑动操作 */
	public static void showGuide(Activity activity, int page, int count) {
		SharedPreferences sp = activity.getSharedPreferences("guide", Context.MODE_PRIVATE);
		// The flag is per page and saved before the dialog shows, so the dialog appears once even
		// if dismissed at once. An empty list (count 0) neither shows it nor uses up the flag.
		if (count <= 0 || sp.getBoolean("guide_" + page, false))
			return;
		sp.edit().putBoolean("guide_" + page, true).commit();
		// Page 1 gets the restore or delete hint; every other page gets the task hint.
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage(page == 1 ? "向左滑动文件，可还原或彻底删除" : "向左滑动任务，可删除该任务")
				.setPositiveButton("知道了", null).show();
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String string2MD5(String str) {
		try {
			// Each byte is masked with 0xff and written as two lower-case hex digits, giving 32
			// characters. Any error returns "".
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 提醒以其末字符的位置为 key：start 处的 before 个字符换成 count 个后，其后的提醒随之移动，
	 * 被改到的提醒去掉(maps 与 userIDs 同 key)
	 */
	public static void shiftMentions(Map<Integer, Integer> maps, Map<Integer, String> userIDs, int start,
			int before, int count) {
		// Keys at or after start+before move by count-before. Keys from start up to start+before
		// lay inside the replaced text and are dropped, and keys before start stay. With start 5,
		// before 2 and count 0, key 10 becomes 8, key 6 is dropped and key 3 stays.
		Map<Integer, Integer> movedMaps = new HashMap<Integer, Integer>();
		// New maps are filled first, so a moved key never collides with an old key still waiting
		// to be read.
		Map<Integer, String> movedIDs = new HashMap<Integer, String>();
		for (Map.Entry<Integer, Integer> entry : maps.entrySet()) {
			int key = entry.getKey();
			if (key >= start + before) {
				key += count - before;
			} else if (key >= start) {
				continue;
			}
			movedMaps.put(key, entry.getValue());
			// userIDs is read with the old key, so both maps must share their keys before the
			// call.
			movedIDs.put(key, userIDs.get(entry.getKey()));
		}
		maps.clear();
		maps.putAll(movedMaps);
		userIDs.clear();
		userIDs.putAll(movedIDs);
	}
}
