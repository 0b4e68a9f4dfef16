/*
 * Stores string values under string keys in a table with skey and svalue columns. Each call opens
 * a readable or writable database from the helper and closes it before returning. Every public
 * method synchronizes on one per-instance lock, so save can call exist and then update or insert
 * without another call on this object slipping in between. The lock is reentrant, so these nested
 * calls do not block. Caught exceptions become false, an empty string or 0.
 */
package com.quanolin.android.yhlibs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 以KEY,VALUE的键值对进行数据存取实现（列为skey、svalue）。
 * 使用说明：<br/>
 * 继承此类，同时提供对应的ASqliteOpenHelper和表名。<br/>
 * save()在数据存在时更新，否则插入一条。
 */
public abstract class AKeyValueDao {

	private ASqliteOpenHelper sqliteHelper = null;
	private String TAG="示例通用基础库数据库操作";
	private String tableName;
	/**
	 * Serialises calls on this instance only; other instances that share the same helper are not
	 * covered by it.
	 */
	private Object lock =new Object();
	protected AKeyValueDao(Context context, String pTableName, ASqliteOpenHelper pSqliteHelper) { 
		this.sqliteHelper = pSqliteHelper;
		this.tableName = pTableName;
	}

	public boolean exist(String key) {
		synchronized (lock) {
			String sqlString = "select 1 from " + tableName + " where skey=?";
			SQLiteDatabase db = getDb(true);
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sqlString, new String[] { key });
				return cursor.getCount() > 0 ? true : false;
			} catch (Exception e) {
				Log.v(TAG, e.toString());
			} finally {
				if (cursor != null)
					cursor.close();
				db.close();
			}
			return false;
		}
	}

	public String getValue(String key) {
		synchronized(lock){
			SQLiteDatabase db = getDb(true);
			Cursor cursor = null;
			try {
				cursor = db.query(tableName, null, "skey=?", new String[] { key }, null, null, null);
				if (cursor.getCount() <= 0) {
				} else {
					if (!cursor.moveToFirst()) {
						return "";// 不应该存在的问题
					} else {
						return cursor.getString(cursor.getColumnIndex("svalue"));
					}
				}
			} catch (Exception err) {
				Log.w(TAG, err.toString());
			} finally {
				if (cursor != null)
					cursor.close();
				db.close();
			}
			// A missing key and a failed query both return an empty string, the same result as a
			// stored empty value.
			return "";
		}
	}
	
	public long insert(String key, String value) {
		synchronized(lock){
			long row=0;
			SQLiteDatabase db = getDb(false);
			try {
				ContentValues cv = new ContentValues();
				cv.put("skey", key);
				cv.put("svalue", value);
				// SQLiteDatabase.insert returns the new row id, or -1 when it fails without
				// throwing; only a thrown exception gives 0.
				row = db.insert(tableName, null, cv);
			} catch (Exception e) {
				row=0;
			}finally{
				db.close();
			}
			return row;
		}
	}
	
	public long update(String key, String value) {
		synchronized(lock){
			int row=0;
			SQLiteDatabase db = getDb(false);
			try {
				ContentValues cv = new ContentValues();
				cv.put("skey", key);
				cv.put("svalue", value);
				// skey is rewritten with its own value. The result is the number of rows changed,
				// which is 0 when the key is absent.
				row= db.update(tableName, cv, "skey=?", new String[] { key });
			} catch (Exception e) {
				row=0;
			}finally{
				db.close();
			}
			return row;
		}
	}
	
	public long save(String key,String value){
		synchronized(lock){
			long row=0;
			// Holding the lock across the existence check and the write makes this
			// check-then-write step atomic for this instance.
			if(exist(key)){
				// An update returns a changed-row count, while an insert returns a row id, so the
				// meaning of the result depends on the branch.
				row=update(key, value);
			}else{
				row=insert(key, value);
			}
			return row;
		}
	}
	
	public long delete(String key){
		synchronized(lock){
			int row=0;
			SQLiteDatabase db=getDb(false);
			try {
				row=db.delete(tableName, "skey=?", new String[] { key });
			} catch (Exception e) {
				row=0;
			}finally{
				db.close();	
			}
			return row;
		}
	}
	
	/**
	 * Synchronizes on this object, a monitor separate from lock, and is only reached while lock is
	 * already held.
	 */
	private synchronized SQLiteDatabase getDb(boolean isRead){
		return isRead?sqliteHelper.getReadableDatabase():sqliteHelper.getWritableDatabase();
	}
}
