/*
 * Single-choice list of price range strings, each shown exactly as given.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;

/**
 * 筛选-价格区间Adapter
 */
public class ProlistPriceAdapter extends SingleChoiceAdapter<String> {

	public ProlistPriceAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getText(String item) {
		return item;
	}
}
