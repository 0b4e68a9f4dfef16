/*
 * Single-choice filter list whose row text is each ProlistSortsInfo's sclass_name3; all list and
 * selection handling is inherited.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;

import com.quanolin.android.qxmall.model.ProlistSortsInfo;

/**
 * 筛选-分类Adapter
 */
public class ProlistSortsAdapter extends SingleChoiceAdapter<ProlistSortsInfo> {

	public ProlistSortsAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getText(ProlistSortsInfo item) {
		return item.getSclass_name3();
	}
}
