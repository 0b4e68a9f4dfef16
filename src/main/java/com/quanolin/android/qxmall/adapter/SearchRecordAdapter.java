/*
 * Lists saved search terms from a string array, newest first, by reading the array from its end.
 * getView uses the same reversed index as getItem.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;

/**
 * 搜索历史Adapter：记录按保存顺序存放（最早的在前），显示时最新的在前
 */
public class SearchRecordAdapter extends BaseAdapter {

	/**
	 * Public and held by reference; a change to it shows on the next refresh.
	 */
	public String[] record;
	private LayoutInflater inflater;

	public SearchRecordAdapter(Context context, String[] record) {
		super();
		this.record = record;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// 没有记录时 split 得到一个空字符串，不显示
		if (record.length == 1 && record[0].equals("")) {
			return 0;
		}
		return record.length;
	}

	@Override
	public Object getItem(int position) {
		// Reverses the index: with record {"a", "b", "c"}, position 0 maps to index 2 and returns
		// "c".
		return record[record.length - position - 1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mdlcmmn_searchs_record_block, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.searchs_record_block_tv);
		tv.setText(record[record.length - position - 1]);
		return convertView;
	}
}
