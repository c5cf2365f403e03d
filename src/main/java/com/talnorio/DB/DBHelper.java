/*
 * Static access layer over the xutils.db store kept in the static db field, which the constructor
 * opens and getIntance creates on demand. ServerFileBean rows are stamped with and mostly queried
 * by MyApplication.cloud_id, and OfflineBean rows mostly by MyApplication.user_id. Each listing
 * splits into folders keyed by parent_id and files keyed by folder_id. Most calls on db sit in
 * catches of type b that print the stack trace and carry on, so failed reads come back as empty
 * lists or null rather than exceptions.
 */
package com.talnorio.DB;

import android.content.Context;
import android.util.Log;

import com.a.a.a_2;
import com.a.a.b.c.g;
import com.a.a.c.b;
import com.a.a.c_2;
import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.leftnavigation.offline.OfflineBean;
import com.talnorio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DBHelper implements c_2{
	/**
	 * Shared by all static methods; it is null until the constructor or getIntance runs, and
	 * deleteAllServerFileBean resets it to null.
	 */
	public static a_2 db = null;

	public DBHelper(Context context) {
		Log.i("123", "创建数据库");
		// Passes this object, whose onUpgrade handles versions 1 and 2 moving to 3.
		db = a_2.a(context, "xutils.db", 3,this);
	}

	@Override
	public void onUpgrade(a_2 upgradeDb, int oldVersion, int newVersion) {
		// Only moves from version 1 or 2 to 3 act, both by handing the ServerFileBean class to
		// upgradeDb.e; any other version pair does nothing.
		if ((oldVersion == 1 && newVersion == 3) || (oldVersion == 2 && newVersion == 3)) {

			try {
				upgradeDb.e(ServerFileBean.class);
			} catch (b e) {
				e.printStackTrace();
			}

		}
		
	}


	public static void deleteServerFileBean(List<ServerFileBean> serverBeanlist) {

		try {
			db.b(serverBeanlist);
		} catch (b e) {
			e.printStackTrace();
		}

	}

	/**
	 * 先删除本地数据库中该目录下的所有记录，再给新列表中的每个对象设置id和cloud_id后保存进数据库
	 * 
	 * @param fileBeanlist
	 * @param parent_id
	 */
	public static void updateDBServerFileBean(List<ServerFileBean> fileBeanlist,
			String parent_id) {

		// Replaces one folder's cached listing: rows with this parent_id (folders) or folder_id
		// (files) under the current cloud_id are gathered and removed before the new list is
		// stamped and saved.
		List<ServerFileBean> fileBeanlist_1 = getAllDbListServerFileBean(parent_id);
		if (fileBeanlist_1.size() > 0) {
			/**
			 * 有旧数据时先删除
			 */
			deleteServerFileBean(fileBeanlist_1);
		}

		// 需要处理fileBeanlist中每个对象，给它赋予唯一id
		for (ServerFileBean serverFileBean : fileBeanlist) {
			serverFileBean.setId(Util.getUniqueID());
			
			/**在根目录时，文件夹的parent_id统一设为"0"*/
			
			if (serverFileBean.getIsFolder() == 1&&!serverFileBean.getParent_id().equals("0")) {

				// A folder whose parent_id is not "0" is rewritten to "0" while
				// MyApplication.isRoot is set; folders must have a non-null parent_id or equals
				// throws NullPointerException.
				if (MyApplication.isRoot) {
					serverFileBean.setParent_id("0");
				}
				
				
			}
			
			serverFileBean.setCloud_id(MyApplication.cloud_id);
		}
		try {
			// The before and after counts each reload the whole ServerFileBean table.
			Log.i("123", "保存前=" + getallServerFileBean().size());
			db.a(fileBeanlist);
			Log.i("123", "保存后=" + getallServerFileBean().size());
		} catch (b e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stamps a single bean exactly as updateDBServerFileBean stamps each list entry, without
	 * removing existing rows.
	 */
	public static void saveServerFileBean(ServerFileBean serverFileBean) {
		try {
			serverFileBean.setId(Util.getUniqueID());
			
			if (serverFileBean.getIsFolder() == 1&&!serverFileBean.getParent_id().equals("0")) {

				if (MyApplication.isRoot) {
					serverFileBean.setParent_id("0");
				}
				
				
			}
			
			serverFileBean.setCloud_id(MyApplication.cloud_id);
			db.b(serverFileBean);
		} catch (b e) {
			e.printStackTrace();
		}

	}

	public static void saveOfflineBean(OfflineBean offlineBean) {
		try {
			// Offline rows are given the current user as owner, matching the owner_uid condition
			// used by most OfflineBean lookups below.
			offlineBean.setOwner_uid(MyApplication.user_id);
			db.b(offlineBean);
		} catch (b e) {
			e.printStackTrace();
		}

	}

	public static void deleteOfflineBean(OfflineBean offlineBean) {
		try {
			db.c(offlineBean);
		} catch (b e) {
			e.printStackTrace();
		}
	}

	
	public static List<ServerFileBean> getDbListServerFileBean(String id,
			boolean isFolder) {

		List<ServerFileBean> db_serverFileBeanlist = new ArrayList<ServerFileBean>();

		// Folders are matched by parent_id with isFolder 1, files by folder_id with isFolder 0,
		// each alongside the current cloud_id.
		if (isFolder) {
			// 如果是文件夹
			try {
				db_serverFileBeanlist = db.b(g.a(
						ServerFileBean.class).a("parent_id", "=", id)
						.b("isFolder", "=", 1).b("cloud_id", "=", MyApplication.cloud_id));

			} catch (b e) {
				e.printStackTrace();
			}

		} else {
			// 如果是文件

			try {
				db_serverFileBeanlist = db.b(g.a(
						ServerFileBean.class).a("folder_id", "=", id)
						.b("isFolder", "=", 0).b("cloud_id", "=", MyApplication.cloud_id));

			} catch (b e) {
				e.printStackTrace();
			}

		}
		// If db.b throws, the list keeps its initial empty value; a null result is also turned
		// into an empty list, so callers never get null.
		if (db_serverFileBeanlist != null) {
			return db_serverFileBeanlist;
		} else {
			return new ArrayList<ServerFileBean>();
		}
	}

	public static List<OfflineBean> findDBListOfflineBean(String id, int isfolder) {
		List<OfflineBean> db_fileBeanlist = new ArrayList<OfflineBean>();
		// Same split as getDbListServerFileBean, but scoped by owner_uid to MyApplication.user_id
		// instead of cloud_id.
		if (isfolder == 1) {
			// 如果是文件夹,按parent_id查询
			try {
				db_fileBeanlist = db.b(g.a(
						OfflineBean.class).a("parent_id", "=", id)
						.b("isFolder", "=", 1).b("owner_uid", "=", MyApplication.user_id));
				
			} catch (b e) {
				e.printStackTrace();
			}

		} else {
			// 如果是文件

			try {
				db_fileBeanlist = db.b(g.a(
						OfflineBean.class).a("folder_id", "=", id)
						.b("isFolder", "=", 0).b("owner_uid", "=", MyApplication.user_id));
				
			} catch (b e) {
				e.printStackTrace();
			}

		}

		if (db_fileBeanlist != null) {
			return db_fileBeanlist;
		} else {
			return new ArrayList<OfflineBean>();
		}

	}

	public static List<OfflineBean> findallOfflineBean() {

		List<OfflineBean> allofflineBeanlist = new ArrayList<OfflineBean>();
		try {
			// Unlike findallOfflineBeanByUser, this passes no owner or type condition.
			allofflineBeanlist = db.b(OfflineBean.class);

		} catch (b e) {
			e.printStackTrace();
		}
		if (allofflineBeanlist != null) {
			return allofflineBeanlist;
		} else {
			return new ArrayList<OfflineBean>();
		}

	}
	
	public static List<OfflineBean> findallOfflineBeanByUser() {

		List<OfflineBean> allofflineBeanlist = new ArrayList<OfflineBean>();
		try {
			// Only file rows (isFolder 0) of the current user are asked for.
			allofflineBeanlist = db.b(g.a(
					OfflineBean.class).a("owner_uid", "=", MyApplication.user_id)
					.b("isFolder", "=", 0));

		} catch (b e) {
			e.printStackTrace();
		}
		if (allofflineBeanlist != null) {
			return allofflineBeanlist;
		} else {
			return new ArrayList<OfflineBean>();
		}

	}

	public static List<ServerFileBean> getallServerFileBean() {

		List<ServerFileBean> allServerFileBeanlist = new ArrayList<ServerFileBean>();
		try {
			allServerFileBeanlist = db.b(ServerFileBean.class);

		} catch (b e) {
			e.printStackTrace();
		}
		if (allServerFileBeanlist != null) {
			return allServerFileBeanlist;
		} else {
			return new ArrayList<ServerFileBean>();
		}

	}

	/**
	 * 获取本地数据库中某目录下所有的离线文件夹和文件
	 * 
	 * @param id
	 *            可以是parent_id或者是folder_id
	 * @return
	 */
	public static List<OfflineBean> getAllDbListOfflineBean(String id) {

		// Folders come before files in the combined list.
		List<OfflineBean> folderList = findDBListOfflineBean(id, 1);

		List<OfflineBean> fileList = findDBListOfflineBean(id, 0);

		List<OfflineBean> all_offlineBeanlist = new ArrayList<OfflineBean>();
		all_offlineBeanlist.addAll(folderList);
		all_offlineBeanlist.addAll(fileList);

		return all_offlineBeanlist;

	}

	/**
	 * 获取本地数据库中某目录下所有文件夹和文件
	 * 
	 * @param id
	 *            可以是parent_id或者是folder_id
	 * @return
	 */
	public static List<ServerFileBean> getAllDbListServerFileBean(String id) {

		List<ServerFileBean> folderList = getDbListServerFileBean(id, true);

		List<ServerFileBean> fileList = getDbListServerFileBean(id, false);

		List<ServerFileBean> all_serverFileBeanlist = new ArrayList<ServerFileBean>();
		all_serverFileBeanlist.addAll(folderList);
		all_serverFileBeanlist.addAll(fileList);

		return all_serverFileBeanlist;

	}

	/**
	 * 获取下一个离线记录的id：最后一条记录的id加1，没有记录时为0
	 * 
	 * @return
	 */

	public static int getCountOfflineBean() {
		int reuslt = 0;

		List<OfflineBean> all_offlineBeanlist = findallOfflineBean();
		if (all_offlineBeanlist.size() > 0) {

			// Takes the last returned row's string id plus one, e.g. a last id of "41" gives 42; a
			// non-numeric id throws NumberFormatException, which is not caught here.
			reuslt = Integer.parseInt(all_offlineBeanlist
					.get(all_offlineBeanlist.size() - 1).getId()) + 1;

		}

		return reuslt;
	}

	/**
	 * 获取下一个ServerFileBean的id：最后一条记录的id加1，没有记录时为0
	 * 
	 * @return
	 */
	public static int getCountServerFileBean() {
		int reuslt = 0;

		List<ServerFileBean> all_ServerFileBean = getallServerFileBean();
		if (all_ServerFileBean.size() > 0) {

			// Same rule as getCountOfflineBean, applied to ServerFileBean rows.
			reuslt = Integer.parseInt(all_ServerFileBean.get(
					all_ServerFileBean.size() - 1).getId()) + 1;

		}

		return reuslt;
	}

	/**
	 * 获取数据库实例，未创建时先创建
	 * 
	 * @param context
	 * @return
	 */
	public static a_2 getIntance(Context context) {

		// The constructor assigns the static db itself, so the new instance is discarded.
		if (db == null) {
			new DBHelper(context);
		}
		return db;
	}

	/**
	 * 删除离线表里面的所有内容
	 */
	public static void deleteAllOfflineBean() {
		try {
			db.a(OfflineBean.class);
			Log.i("123", "清空OfflineBean");
		} catch (b e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除服务器文件表里面的所有内容
	 */
	public static void deleteAllServerFileBean() {
		try {
			db.a(ServerFileBean.class);
			// After clearing, db is null, so getIntance must run again before any other static
			// method here.
			db = null;
			Log.i("123", "清空ServerFileBean");
		} catch (b e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除离线表里面指定的内容
	 */
	public static void deleteListOfflineBean(List<OfflineBean> db_fileBeanlist) {

		try {

			db.b(db_fileBeanlist);

		} catch (b e) {
			e.printStackTrace();
		}

	}

	public static OfflineBean getOfflineBeanByFileId(String fileId) {
		OfflineBean offlineBean = null;
		try {
			offlineBean = (OfflineBean) db.a(g.a(OfflineBean.class)
					.a("file_id", "=", fileId).b("isFolder", "=", 0).b("owner_uid", "=", MyApplication.user_id));

		} catch (b e) {
			e.printStackTrace();
		}
		// Stays null when the lookup throws; callers must check for null.
		return offlineBean;
	}

	public static OfflineBean getOfflineBeanByFolder_id(String folder_id) {
		OfflineBean offlineBean = null;
		try {

			// Matches the folder row by folder_id with isFolder 1 for the current user.
			offlineBean = (OfflineBean) db.a(g.a(OfflineBean.class)
					.a("folder_id", "=", folder_id).b("isFolder", "=",1).b("owner_uid", "=", MyApplication.user_id));

		} catch (b e) {
			e.printStackTrace();
		}
		return offlineBean;
	}


}
