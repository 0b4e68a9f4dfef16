/*
 * Single-choice filter list whose rows show each ProlistBirthInfo's saddress value; storage,
 * selection and layout come from SingleChoiceAdapter.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;

import com.quanolin.android.qxmall.model.ProlistBirthInfo;

/**
 * 筛选-产地Adapter
 */
public class ProlistBirthAdapter extends SingleChoiceAdapter<ProlistBirthInfo> {

	public ProlistBirthAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getText(ProlistBirthInfo item) {
		return item.getSaddress();
	}
}
