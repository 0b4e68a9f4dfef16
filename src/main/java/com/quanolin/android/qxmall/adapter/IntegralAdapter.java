/*
 * Shows points records, one row per IntegralInfo with remark, points and date. It works like the
 * coin record adapter, but uses its own layout and view ids. Items are appended with addSubList
 * and dropped with clear; neither call redraws the list.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.IntegralInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分记录（获得 / 消费）
 */
public class IntegralAdapter extends BaseAdapter {

	public LayoutInflater inflater = null; // 视图容器
	/**
	 * Reassigned in each getView call, so it always refers to the row bound most recently.
	 */
	public ViewHolder holder;
	public List<IntegralInfo> flist;

	public IntegralAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		flist = new ArrayList<IntegralInfo>();
	}

	@Override
	public int getCount() {
		return flist.size();
	}

	@Override
	public Object getItem(int position) {
		return flist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addSubList(List<IntegralInfo> sublist) {
		flist.addAll(sublist);
	}

	public void clear() {
		flist.clear();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh row is inflated and its three text views are found once; a recycled row gets
		// them back through getTag.
		if (view == null) {
			view = inflater.inflate(R.layout.mdl_my_topidx_points_body_block, null);
			holder = new ViewHolder();
			holder.tv_lremark = (TextView) view.findViewById(R.id.my_points_block_lremark_tv);
			holder.tv_lscore = (TextView) view.findViewById(R.id.my_points_block_lscore_tv);
			holder.tv_ladddate = (TextView) view.findViewById(R.id.my_points_block_ladddate_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		IntegralInfo info = (IntegralInfo) getItem(position);
		holder.tv_lremark.setText(info.getLremark()); // 积分说明
		holder.tv_lscore.setText(info.getLscore()); // 积分数
		holder.tv_ladddate.setText(info.getLadddate()); // 时间
		return view;
	}

	public class ViewHolder {
		TextView tv_lremark;
		TextView tv_lscore;
		TextView tv_ladddate;
	}
}
