/*
 * Binds each top-level category to a row holding its name and a nested grid of its subcategories,
 * and reports taps on the name to the owning screen through a Handler. On every bind, getView
 * builds a fresh ProsorSortRightTitAdapter for the row's sclass list and then resizes the nested
 * grid with CountGridviewHeightUtil. The adapter also serves as the click listener for each name
 * label, and the row position stored in the label's tag links a tap back to list.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.ProsorSortInfo;
import com.quanolin.android.qxmall.util.CountGridviewHeightUtil;

import java.util.ArrayList;
import java.util.List;

public class ProsorSortRightAdapter extends BaseAdapter implements View.OnClickListener {

	public List<ProsorSortInfo> list;
	private Activity act;
	/**
	 * Passed on to each nested subcategory adapter and used here for category taps, so both levels
	 * report to the same receiver.
	 */
	private Handler mHandler;
	private LayoutInflater inflater;
	private ViewHolder holder;

	private class ViewHolder {
		TextView tv_sclassname;
		GridView gv_tit;
	}

	public ProsorSortRightAdapter(Activity act, Handler handler) {
		super();
		this.act = act;
		mHandler =  handler;
		inflater = act.getLayoutInflater();
		list = new ArrayList<ProsorSortInfo>();
	}

	public void addSubList(List<ProsorSortInfo> subList) {
		list.addAll(subList);
	}

	public void clear() {
		if (list != null && list.size() > 0) {
			list.clear();
		}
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

			convertView = inflater.inflate(R.layout.mdl_prosort_body_right_cate_tit,
					null);

			holder = new ViewHolder();
			holder.tv_sclassname = (TextView) convertView.findViewById(R.id.prosort_right_block_sclassname_tv);
			holder.gv_tit = (GridView) convertView.findViewById(R.id.prosort_right_block_tit_gv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_sclassname.setText(list.get(position).getSclass_name());
		// onClick reads this position back. It is reset on every bind, so a recycled label reports
		// its current row rather than the row it was first inflated for.
		holder.tv_sclassname.setTag(position);
		holder.tv_sclassname.setOnClickListener(this);
		
		// A new nested adapter is created on every bind, including recycled rows, so the
		// subcategory grid always matches the current position.
		holder.gv_tit.setAdapter(new ProsorSortRightTitAdapter(act, mHandler, list.get(position).getSclass()));
		// Called after setAdapter so the height step works with the subcategory adapter just set.
		CountGridviewHeightUtil.setGridViewHeightBasedOnChildren(holder.gv_tit);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// In the code shown, only the name label is given this listener; any other id falls
		// through to default and does nothing.
		switch (v.getId()) {
		case R.id.prosort_right_block_sclassname_tv:
			int position = (Integer) v.getTag();
			// 把所选分类的编号发给页面
			mHandler.sendMessage(mHandler.obtainMessage(HandlerKeys.COMMON_JUM_REQUEST, list.get(position).getPkid()));
			Log.v("tit", list.get(position).getPkid());
			break;

		default:
			break;
		}

	}
}
