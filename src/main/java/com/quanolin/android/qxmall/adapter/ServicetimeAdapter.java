/*
 * Single-choice list of delivery times. Each row joins the start time, two spaces, then the
 * arrival start and end with a hyphen; for values a, b and c the text is "a  b-c".
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;

import com.quanolin.android.qxmall.model.OrderTimeInfo;

/**
 * 收货时间Adapter
 */
public class ServicetimeAdapter extends SingleChoiceAdapter<OrderTimeInfo> {

	public ServicetimeAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getText(OrderTimeInfo item) {
		return item.getStarttime() + "  " + item.getReachstime() + "-" + item.getReachetime();
	}
}
