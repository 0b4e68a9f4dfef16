/*
 * Provides one shared key-value DAO over the tparams_small table in qxmall.db.
 */
package com.quanolin.android.qxmall.db;

import android.content.Context;

import com.quanolin.android.yhlibs.db.AKeyValueDao;

/**
 * 键值对数据库表操作
 */
public class TParamsSmallDao extends AKeyValueDao {

	public static TParamsSmallDao sdao = null;	
	private static final String stablename = "tparams_small";
	
	public static TParamsSmallDao getDao(Context context) {
		
		// Only the first call builds the DAO and helper from its context; later calls return that
		// same instance.
		if (TParamsSmallDao.sdao == null) {
			TParamsSmallDao.sdao = new TParamsSmallDao(context, new DatabaseHelper(context));
		}
		return TParamsSmallDao.sdao;
	}
	
	private TParamsSmallDao(Context context, DatabaseHelper dbhelper){
		super(context, stablename, dbhelper);
	}

}
