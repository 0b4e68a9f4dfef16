/*
 * Grid adapter for sub-category titles taken from a list the caller owns. Each title view stores
 * its position as a tag and uses the adapter as its click listener. A tap looks the item up by
 * that position and posts its pkid to the page's handler under COMMON_JUM_REQUEST.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.ProsorSortInfo;

import java.util.List;

/**
 * 分类右侧子分类表格Adapter：点击子分类把分类编号（消息105）发给页面
 */
public class ProsorSortRightTitAdapter extends BaseAdapter implements View.OnClickListener {

	private List<ProsorSortInfo> list;
	private Handler mHandler;
	private LayoutInflater inflater;

	public ProsorSortRightTitAdapter(Activity act, Handler handler, List<ProsorSortInfo> list) {
		super();
		mHandler = handler;
		inflater = act.getLayoutInflater();
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mdl_prosort_body_right_cate_tit_block, null);
		}
		// Looked up on every call, because this adapter keeps no holder.
		TextView tv_sclassname = (TextView) convertView.findViewById(R.id.prosort_right_tit_sclassname_tv);
		tv_sclassname.setText(list.get(position).getSclass_name());
		// Tag and listener are set on every bind, since a recycled view still carries the previous
		// row's position.
		tv_sclassname.setTag(position);
		tv_sclassname.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is always an Integer here, because getView set it before the view could be
		// clicked.
		int position = (Integer) v.getTag();
		// 把所选子分类的编号发给页面
		mHandler.sendMessage(mHandler.obtainMessage(HandlerKeys.COMMON_JUM_REQUEST, list.get(position).getPkid()));
	}
}
