/*
 * Backs a region picker list with CityInfo rows, each row showing one name. The list starts empty;
 * callers replace its contents with clear and addSubList and must then refresh the view
 * themselves, since neither method calls notifyDataSetChanged.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区列表的适配器（新增收货地址的地区选择）
 */
public class CityAdapter extends BaseAdapter {
	/**
	 * Created by the adapter in its constructor; getList hands out this same live list rather than
	 * a copy.
	 */
	private List<CityInfo> list;
	private LayoutInflater mInflater = null;

	/**
	 * Kept as the row's tag so a recycled row gets its text view back without another
	 * findViewById.
	 */
	public final class ViewHolder {
		public TextView tv_name;
	}

	public CityAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<CityInfo>();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public List<CityInfo> getList() {
		return list;
	}

	/**
	 * Only a null convertView is inflated and tagged; a recycled row reuses its tag. Either way
	 * the name is rebound for the current position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.mdl_my_accsecurity_shipadrs_buildnew_popup_block, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.buildnew_popup_block_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(list.get(position).getCiTy_Name());
		return convertView;
	}

	// 清空列表
	public void clear() {
		list.clear();
	}

	// 添加已获取的数据
	public void addSubList(List<CityInfo> subList) {
		list.addAll(subList);
	}
}
