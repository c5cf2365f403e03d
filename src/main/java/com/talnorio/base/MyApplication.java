/*
 * Holds process-wide state in static fields that screens read and write directly: the signed-in
 * user and tokens that LoginActivity fills, the current and default team, refresh flags and shared
 * transfer structures. onCreate creates context, registry, taskIDs, paths, builder and nm, so
 * nothing may use them before it runs. It also reads the version name, touches the database helper
 * and creates the offline, download and camera folders.
 */
package com.talnorio.base;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import com.talnorio.DB.DBHelper;
import com.talnorio.base.interrupt.Interruptable;
import com.talnorio.base.interrupt.InterruptableObjectRegistry;
import com.talnorio.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 全局状态：登录用户、当前团队、传输任务注册表等都放在静态字段中
 */
public class MyApplication extends Application {
	public static Context context;
	public static String user_id;
	public static String user_name;
	public static String real_name;
	public static String access_token;
	public static String refresh_token;
	// 当前团队及默认团队
	public static String cloud_id;
	public static String cloud_name;
	public static String cloud_id_default;
	public static String cloud_name_default;
	public static int meal_type;
	public static boolean isRoot = true;
	public static boolean isNeedRefresh;
	public static boolean isNeedRefreshNoti;
	public static boolean isNeedShowProgress;
	public static boolean isChangeTeam;
	public static int transState;
	// 本地文件选择的路径
	public static ArrayList<String> paths;
	// 正在进行的传输任务id
	public static List<String> taskIDs;
	public static Registry<String, Interruptable> registry;
	public static NotificationCompat.Builder builder;
	public static NotificationManager nm;
	public static String APP_VERSION_NAME;
	public static int APP_SERVICE_CODE;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		registry = new InterruptableObjectRegistry<String, Interruptable>();
		// Each single call on this list is synchronized on it; loops over it must hold that lock
		// themselves.
		taskIDs = Collections.synchronizedList(new ArrayList<String>());
		paths = new ArrayList<String>();
		builder = new NotificationCompat.Builder(this);
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			// If the package lookup fails, APP_VERSION_NAME stays null.
			APP_VERSION_NAME = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DBHelper.getIntance(this);
		// mkdirs just returns false when a folder already exists, so running this on every start
		// is harmless.
		new File(Util.OFFLINE_PATH).mkdirs();// 离线文件夹，缓存中的文件直接复制到这里
		new File(Util.DOWNLOAD_PATH).mkdirs();
		new File(Util.Camera_PATH).mkdirs();
	}
}
