/*
 * Defines the schema as two key-value tables, tparams_small and tparams_large. Both are keyed by
 * skey and differ only in the declared length of svalue: 100 versus 2500. onCreate builds both
 * tables when the database file is first created. Subclasses supply the file name.
 */
package com.quanolin.android.yhlibs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 创建以KEY,VALUE的键值对存储数据的表
 */

public abstract class ASqliteOpenHelper extends SQLiteOpenHelper {
	/**
	 * Raising this triggers onUpgrade, which drops both tables and creates them anew.
	 */
	private static final int VERSION = 1;

	private final static String TAG = "示例通用基础库_DatabaseHelper";

	public ASqliteOpenHelper(Context context, String name) {
		// The null factory selects the default cursor. VERSION is compared with the stored version
		// to decide whether onUpgrade runs.
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createKvSmallTable());
		db.execSQL(createKvLargeTable());
		Log.v(TAG, "创建数据库");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the tables and creates them anew, so all stored keys are lost.
		db.execSQL(dropKvLargeTable());
		db.execSQL(dropKvSmallTable());
		// Calling onCreate rebuilds both tables with their current definitions.
		onCreate(db);
		Log.v(TAG, "更新数据库");

	}


	private String createKvSmallTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table tparams_small (");
		// SQLite does not enforce varchar lengths. The primary key makes skey unique, so inserting
		// an existing key fails.
		sb.append("skey varchar(20) primary key,");
		sb.append("svalue varchar(100)");
		sb.append(")");
		return sb.toString();
	}
	
	private String createKvLargeTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table tparams_large (");
		sb.append("skey varchar(20) primary key,");
		sb.append("svalue varchar(2500)");
		sb.append(")");
		return sb.toString();
	}
	
	private String dropKvSmallTable() {
		return "Drop table if exists tparams_small";
	}
	
	private String dropKvLargeTable() {
		return "Drop table if exists tparams_large";
	}
}
