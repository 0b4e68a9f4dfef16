/*
 * Shows coin records as rows of remark, amount and date, filled from GoldRecordInfo items added
 * with addSubList and removed with clear. The inflater, the list and the last-used holder are
 * public fields. Rows are recycled through the holder stored on each view's tag.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.GoldRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币记录（获得 / 消费）
 */
public class GoldRecordAdapter extends BaseAdapter {

	public LayoutInflater inflater = null; // 视图容器
	/**
	 * Overwritten on every getView call, so afterwards it points at whichever row was bound last,
	 * not at any particular row.
	 */
	public ViewHolder holder;
	public List<GoldRecordInfo> flist;

	public GoldRecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		flist = new ArrayList<GoldRecordInfo>();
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

	/**
	 * Appends after the rows already present; to replace them, callers clear first and then call
	 * notifyDataSetChanged to redraw.
	 */
	public void addSubList(List<GoldRecordInfo> sublist) {
		flist.addAll(sublist);
	}

	public void clear() {
		flist.clear();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Only a new row is inflated and has its three text views looked up; a recycled row
		// returns them from its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.mdl_my_topidx_coins_body_block, null);
			holder = new ViewHolder();
			holder.tv_lremark = (TextView) view.findViewById(R.id.my_coins_block_lremark_tv);
			holder.tv_lscore = (TextView) view.findViewById(R.id.my_coins_block_lscore_tv);
			holder.tv_ladddate = (TextView) view.findViewById(R.id.my_coins_block_ladddate_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		GoldRecordInfo info = (GoldRecordInfo) getItem(position);
		holder.tv_lremark.setText(info.getLremark()); // 金币说明
		holder.tv_lscore.setText(info.getLscore()); // 金币数
		holder.tv_ladddate.setText(info.getLadddate()); // 时间
		return view;
	}

	public class ViewHolder {
		TextView tv_lremark;
		TextView tv_lscore;
		TextView tv_ladddate;
	}
}
