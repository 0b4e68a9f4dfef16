/*
 * Provides one shared key-value DAO over the tparams_large table in qxmall.db.
 */
package com.quanolin.android.qxmall.db;

import android.content.Context;

import com.quanolin.android.yhlibs.db.AKeyValueDao;

/**
 * 键值对数据库表操作
 */
public class TParamsLargeDao extends AKeyValueDao {

	public static TParamsLargeDao ldao = null;	
	private static final String ltablename = "tparams_large";
	
	public static TParamsLargeDao getDao(Context context) {
		
		// Only the first call builds the DAO and helper from its context; later calls return that
		// same instance.
		if (TParamsLargeDao.ldao == null) {
			TParamsLargeDao.ldao = new TParamsLargeDao(context, new DatabaseHelper(context));
		}
		return TParamsLargeDao.ldao;
	}
	
	private TParamsLargeDao(Context context, DatabaseHelper dbhelper){
		super(context, ltablename, dbhelper);
	}

}
