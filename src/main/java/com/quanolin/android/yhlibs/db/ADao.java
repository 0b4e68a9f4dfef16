package com.quanolin.android.yhlibs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用的数据库表操作基类。
 * @param <T> 数据库的bean，字段名与数据库列名一致，并通过get/set方法（首字母大写）进行反射读写；
 *            int字段按整数读取，其他字段按字符串读取。框架默认使用主键为pkid
 */
public abstract class ADao<T> {

	/**
	 * Each call opens the database from this helper; count and select also close it when they
	 * finish.
	 */
	private SQLiteOpenHelper sqliteHelper=null;
	private String tableName="";
	private String TAG="";
	private Class<T> type=null;
	
	/***
	 *	@param pType 数据库Bean的类定义
	 *	@param pTableName  数据库表名称
	 *	@param pTag		    日志标注
	 *	@param pSqliteHelper	数据库配置
	 */
	public ADao(Context context, Class<T> pType , String pTableName ,String pTag, SQLiteOpenHelper pSqliteHelper){
		this.sqliteHelper=pSqliteHelper;
		this.tableName=pTableName;
		this.TAG=pTag;
		this.type=pType;
	}
	
	
	/**
	 * 获取此数据库的表的数据个数
	 * @param pWhere 查询条件，为空时统计全部
	 * @param pSelectArg 条件中“?”对应的参数
	 */
	public int count(String pWhere,String[] pSelectArg) {
		String sqlString="";
		int icount=0;
		// A null or blank condition counts every row.
		if(pWhere!=null && !pWhere.trim().equals("")){
			sqlString="select 1 from "+tableName+" where "+pWhere;
		}else{
			sqlString="select 1 from "+tableName;
		}
		SQLiteDatabase db=sqliteHelper.getReadableDatabase();
		Cursor cursor=null;
		try {
			cursor =db.rawQuery(sqlString, pSelectArg);
			// Counting selects one row per match and reads the cursor size, so the count is never
			// below zero; errors are logged and give 0.
			icount= cursor.getCount();
		} catch (Exception e) {
			Log.v(TAG,e.toString());
		}finally{
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return icount;
	}


	/***
	 * 插入数据
	 * 
	 * @param pt
	 */
	public long insert(T pt) {
		Log.v(TAG,this.tableName);
		SQLiteDatabase db = sqliteHelper.getWritableDatabase();
		ContentValues cv = setObjectToCv(pt);
		return db.insert(tableName, null, cv);
	}

	/***
	 * 删除数据库数据
	 * 
	 * @param pWhere
	 *            删除条件，参数使用“?”占位，为null时删除表中所有数据
	 * @param whereValue
	 *            此处表示替代的参数的数组
	 * @return 删除的行数
	 */
	public int delete(String pWhere,  String[] whereValue ) {
		SQLiteDatabase db = sqliteHelper.getWritableDatabase();
		return db.delete(tableName, pWhere, whereValue);
	}

	/**
	 * 通过数据库的主键pkid实现删除的唯一性（因为数据库主键不可能相同）
	 * @param irowid 记录数据库的主键，必须和type定义的类必须包含此字段。
	 */
	public void deleteByPkid(int irowid){
		delete("pkid=?",new String[]{Integer.toString(irowid)});
	}
	

	/**
	 * 通过数据库的主键pkid实现删除的唯一性（因为数据库主键不可能相同）
	 * @param sIrowid 记录数据库的主键，必须和type定义的类必须包含此字段。
	 */
	public void deleteByPkid(String sIrowid){
		delete("pkid=?",new String[]{sIrowid});
	}
	
	
	/***
	 * 更新数据库
	 * 
	 * @param pt
	 *            通过pt实现得到字段以及更新的数据
	 * @param pWhere
	 *            更新条件，参数使用“?”占位
	 * @param whereValue
	 *            定义替代的参数
	 * @return 更新的行数
	 */
	public long update(T pt, String pWhere, String[] whereValue) {
		SQLiteDatabase db = sqliteHelper.getWritableDatabase();
		ContentValues cv = setObjectToCv(pt);
		// 参数说明：表名 ，要修改的字段以及其内容，这是一个ContextVale对象,where语句,更新条件
		return db.update(tableName, cv, pWhere, whereValue);
	}

	/**
	 * 通过数据库的主键实现更新全部数据
	 * 
	 * @param pt
	 *            更新的实体对象
	 * @param pkid
	 *            更新的主键
	 */
	public long updateByPkid(T pt, String pkid) {
		return update(pt, "pkid=?", new String[] { pkid });
	}

	/**
	 * 通过数据库的主键实现更新全部数据
	 * 
	 * @param pt
	 *            更新的实体对象
	 * @param pkid
	 *            更新的主键
	 */
	public long updateByPkid(T pt, int pkid) {
		return updateByPkid(pt, Integer.toString(pkid));
	}

	
	/****
	 * 选择数据库 select * from table where a=b and a=c 。。。。。
	 *
	 * @param pWhere
	 *            数据库的搜索字段的选择条件 如pfiledname=? and fileds=? and filedName=?
	 * @param pSelectArg
	 *            数据库的搜索字段的选择条件的数据 如new
	 *            String[]{pfileValue1,pfileValue2,pfileValue3...}
	 * @param pGroupBy
	 *            group by 子句，使用null则无
	 * @param pHaving
	 *            having 子句，只能配合group by 使用，使用null则无
	 * @param pOrderBy
	 *            order by 子句，使用null则无
	 * @param pLimit
	 *            limit 子句，使用null则无
	 * @return 查询结果；没有数据或出错时返回已读取的列表，游标无法移动到首行时返回null
	 */
	public List<T> select(String pWhere, String[] pSelectArg, String pGroupBy, String pHaving, String pOrderBy,
			String pLimit) {

		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = sqliteHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, pWhere, pSelectArg, pGroupBy, pHaving, pOrderBy, pLimit);
			// An empty result returns an empty list, not null.
			if (cursor.getCount() <= 0) {

			} else {
				if (cursor.moveToFirst()) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						// The bean type needs a public no-arg constructor; a failure here stops
						// the loop and returns the rows already read.
						T tT = type.newInstance();
						setCursorToList(tT, cursor);
						list.add(tT);
						cursor.moveToNext();
					}
				} else {
					list = null;
				}
			}
		} catch (Exception err) {
			Log.w(TAG, err.toString());
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return list;
	}

	
	/**
	 * 按照条件查询数据
	 * 类似于sql的数据库 select * from A Where pWhere=pSelectArg[].
	 * @param pWhere
	 *            数据库的搜索字段的选择条件 如pfiledname=? and fileds=? and filedName=?
	 * @param pSelectArg
	 *            数据库的搜索字段的选择条件的数据 如new
	 *            String[]{pfileValue1,pfileValue2,pfileValue3...}
	 */
	public List<T> select(String pWhere, String[] pSelectArg) {
		return select(pWhere , pSelectArg,null,null,null,null);
	}

	/**
	 * 默认全部数据库操作
	 * 类似于sql的数据库 select * from A
	 */
	public List<T> select(){
		// An empty condition is passed to query, which selects every row.
		return select("",null);
	}
	
	
	/***
	 * 通过数据库的主键pkid实现查询返回唯一性
	 * 
	 * @param pt
	 *            查询的主键id
	 * @return type定义的类，如果没有查询到则返回null
	 */
	public T selectByPkid(String pt) {
		List<T> ls=select("pkid=?", new String[] { pt });
		// Returns the first match only, and null for both no match and a null list.
		return ls!=null && ls.size()!=0?ls.get(0):null ;
	}

	/***
	 * 通过数据库的主键pkid实现查询返回唯一性
	 * 
	 * @param pt
	 *            查询的主键id
	 * @return type定义的类，如果没有查询到则返回null
	 */
	public T selectByPkid(int pt) {
		return selectByPkid(Integer.toString(pt));
	}

	/*****
	 * 通过反射调用bean的set方法，把游标当前行的数据设置到Bean
	 * 
	 * @param pt
	 *            数据库的Bean
	 * @param cursor
	 *            游标，用户得到数据库数据
	 */
	public T setCursorToList(T pt, Cursor cursor) {
		// Only fields declared on the bean's own class are mapped; inherited fields are ignored.
		Class<?> ct = pt.getClass();
		Field[] fields = ct.getDeclaredFields();
		for (Field field : fields) {
			try {
				// Only int fields are read as integers; every other type goes through a String
				// setter, so long or double fields are skipped unless a String setter exists.
				if (field.getType() == int.class) {
					Method method = ct.getMethod("set" + getMethodName(field.getName()), int.class);
					cursor.getInt(cursor.getColumnIndex(field.getName()));
					method.invoke(pt, cursor.getInt(cursor.getColumnIndex(field.getName())));
				} else {
					Method method = ct.getMethod("set" + getMethodName(field.getName()), String.class);
					cursor.getString(cursor.getColumnIndex(field.getName()));
					method.invoke(pt, cursor.getString(cursor.getColumnIndex(field.getName())));
				}
			} catch (Exception e) {
				// 没有对应set方法或列的字段直接跳过
			}
		}
		return pt;
	}

	/***
	 * 通过反射调用bean的get方法得到要写入数据库的数据
	 * 
	 * @param info
	 *            定义的bean的对象
	 * @return ContextVale 实现的对象 。
	 */
	public ContentValues setObjectToCv(T info) {
		ContentValues cv = new ContentValues();
		Class<?> ct = info.getClass();
		Field[] fields = ct.getDeclaredFields();
		for (Field field : fields) {
			try {
				Method getMethod = ct.getMethod("get" + getMethodName(field.getName()));
				// Every value is stored as its toString() text; a null value throws, so that field
				// is left out of the ContentValues.
				cv.put(field.getName(), getMethod.invoke(info).toString());
			} catch (Exception e) {
				// 没有对应get方法或值为null的字段直接跳过
			}
		}
		return cv;
	}

	/** 把字段名的首字母（小写）转为大写 */
	private String getMethodName(String fieldName) {
		// Subtracting 32 from the first byte turns a lowercase ASCII letter into uppercase, e.g.
		// "pkid" becomes "Pkid". A first character that is already uppercase or not a letter is
		// changed wrongly, and an empty name throws.
		byte[] items = fieldName.getBytes();
		items[0] = (byte) ((char) items[0] - 97 + 65);
		return new String(items);
	}

}
