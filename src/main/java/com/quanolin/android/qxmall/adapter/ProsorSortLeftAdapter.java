/*
 * Single-choice list for the left category column, labelling each ProsorSortInfo row with its
 * sclass_name; selection handling is inherited.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;

import com.quanolin.android.qxmall.model.ProsorSortInfo;

/**
 * 分类左侧列表Adapter
 */
public class ProsorSortLeftAdapter extends SingleChoiceAdapter<ProsorSortInfo> {

	public ProsorSortLeftAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getText(ProsorSortInfo item) {
		return item.getSclass_name();
	}
}
