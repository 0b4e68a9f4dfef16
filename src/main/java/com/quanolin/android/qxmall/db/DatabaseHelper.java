/*
 * Opens the app's SQLite database file qxmall.db through the library helper.
 */
package com.quanolin.android.qxmall.db;

import android.content.Context;

import com.quanolin.android.yhlibs.db.ASqliteOpenHelper;

/**
 * 数据库操作
 */

public class DatabaseHelper extends ASqliteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "qxmall.db");
	}

}
