/*
 * Single-choice filter list labelling each row with the item's shot_point value; storage,
 * selection and row drawing come from SingleChoiceAdapter.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;

import com.quanolin.android.qxmall.model.ProlistVarietyInfo;

/**
 * 筛选-品种Adapter
 */
public class ProlistVarietyAdapter extends SingleChoiceAdapter<ProlistVarietyInfo> {

	public ProlistVarietyAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getText(ProlistVarietyInfo item) {
		return item.getShot_point();
	}
}
