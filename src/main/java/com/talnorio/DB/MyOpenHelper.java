/*
 * Manages the act.db SQLite file holding the trans table of transfer tasks through one shared
 * SQLiteOpenHelper. getInstance builds the helper on first use; the platform calls onCreate for a
 * new file and onUpgrade when the stored version is older than VERSION.
 */
package com.talnorio.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyOpenHelper extends SQLiteOpenHelper {
	
	/**
	 * 传输列表字段
	 * task_id varchar,file_id varchar,file_name varchar,file_size varchar,current_size varchar
	 * create_time varchar,finish_time varchar,task_type integer,task_state integer,file_dir varchar
	 * parent_id varchar,file_permission varchar,discuss_count varchar,format_date varchar,has_delete varchar,
	 * extend1 varchar,extend2 varchar,extend3 varchar
	 */
	
	private static MyOpenHelper mInstance = null; 
	private final static String DB_NAME = "act.db";
	// 数据库版本号
	private final static int VERSION = 2;

	private MyOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}
	
	private static synchronized void create(Context context) { 
        mInstance = new MyOpenHelper(context); 
    } 
	
	/**
	 * Later calls ignore their context and return the first instance.
	 */
	public static MyOpenHelper getInstance(Context context) { 
        if(mInstance == null) {
             create(context); 
        }
        return mInstance; 
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// VERSION is the constant 2, so only the second case runs; the version 1 statement is kept
		// as the earlier schema.
		switch (MyOpenHelper.VERSION) {
		case 1:
			// 版本1的表结构
			db.execSQL("create table if not exists trans(_id integer primary key autoincrement,task_id varchar,file_id varchar,file_name varchar,file_size varchar,current_size varchar,create_time varchar,finish_time varchar,task_type integer,task_state integer,file_dir varchar,parent_id varchar,extend1 varchar,extend2 varchar,extend3 varchar)");
			break;
		case 2:
			// 版本2的表结构，加入了file_permission、discuss_count、format_date、has_delete字段
			db.execSQL("create table if not exists trans(_id integer primary key autoincrement,task_id varchar,file_id varchar,file_name varchar,file_size varchar,current_size varchar,create_time varchar,finish_time varchar,task_type integer,task_state integer,file_dir varchar,parent_id varchar,file_permission varchar,discuss_count varchar,format_date varchar,has_delete varchar default 1,extend1 varchar,extend2 varchar,extend3 varchar)");
			break;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the step from 1 to 2 is handled, adding the four columns the version 2 schema
		// introduced; they land after extend3, so column order differs from a freshly created
		// table while the names and the has_delete default of 1 match.
		if(oldVersion == 1 && newVersion == 2){
			db.execSQL("ALTER TABLE trans ADD COLUMN file_permission varchar");
			db.execSQL("ALTER TABLE trans ADD COLUMN discuss_count varchar");
			db.execSQL("ALTER TABLE trans ADD COLUMN format_date varchar");
			db.execSQL("ALTER TABLE trans ADD COLUMN has_delete varchar default 1");
		}
	}

}
