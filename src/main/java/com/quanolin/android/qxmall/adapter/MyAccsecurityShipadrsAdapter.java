/*
 * Lists the account's shipping addresses and opens an editor for one of them. Each row shows
 * contact name, phone, a default marker and the province, city, district and street joined with no
 * separator. The adapter itself is the click listener for every row's edit icon. getView stores
 * the row position as the icon's tag, and onClick reads it back to fetch the address and starts
 * the edit activity for a result with request code 1, so the hosting activity receives the outcome
 * in its own result callback.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MyAccsecurityShipadrsEditinfoActivity;
import com.quanolin.android.qxmall.model.ShipadrsInfo;

import java.util.ArrayList;
import java.util.List;

public class MyAccsecurityShipadrsAdapter extends BaseAdapter implements
		View.OnClickListener {
	private List<ShipadrsInfo> list;
	private Activity act;
	private LayoutInflater inflater;
	/**
	 * Request code passed to startActivityForResult; the host activity's result handling has to
	 * check for this value.
	 */
	private static int REQUSET_CODE = 1;

	public MyAccsecurityShipadrsAdapter(Activity act) {
		this.act = act;
		this.inflater = act.getLayoutInflater();
		list = new ArrayList<ShipadrsInfo>();
	}

	/**
	 * 添加数据
	 * 
	 * @param subList
	 */
	public void addSubList(List<ShipadrsInfo> subList) {
		list.addAll(subList);
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		// Clears only when there is something to remove; the list is created in the constructor
		// and never reassigned.
		if (list != null && list.size() > 0) {
			list.clear();
		}
	}

	/**
	 * One holder field shared by all rows; getView reassigns it on every call, so it refers only
	 * to the row being bound at that moment.
	 */
	private ViewHolder holder;

	private class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_default;
		TextView tv_address;
		ImageView iv_editor;
	}

	@Override
	public int getCount() {
		return this.list.size();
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
			convertView = inflater.inflate(
					R.layout.mdl_my_accsecurity_shipadrs_body_block, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.my_accsecurity_shipadrs_body_block_name_tv);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.my_accsecurity_shipadrs_body_block_phone_tv);
			holder.tv_default = (TextView) convertView
					.findViewById(R.id.my_accsecurity_shipadrs_body_block_default_tv);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.my_accsecurity_shipadrs_body_block_address_tv);
			holder.iv_editor = (ImageView) convertView
					.findViewById(R.id.my_accsecurity_shipadrs_body_block_editor_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShipadrsInfo info = list.get(position);
		holder.tv_name.setText(info.getScontact_name());
		holder.tv_phone.setText(info.getScontact_phone());
		// The flag must be non-null, and only the exact string "Y" shows the marker; any other
		// value, including "y", hides it.
		holder.tv_default.setVisibility(info.getCisdefault().equals("Y") ? View.VISIBLE
				: View.GONE);
		// Parts are concatenated directly, so "A", "B", "C" and "D" display as "ABCD".
		holder.tv_address.setText(info.getSprovince() + info.getScity()
				+ info.getSdistrict() + info.getSaddress());
		// The tag is refreshed on every bind so a recycled icon reports the row it now shows.
		holder.iv_editor.setTag(position);
		holder.iv_editor.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_accsecurity_shipadrs_body_block_editor_iv:
			//跳转到修改联系地址的界面
			int position = (Integer) ((ImageView) v).getTag();
			Intent intent = new Intent(act,MyAccsecurityShipadrsEditinfoActivity.class);
			intent.putExtra("ShipadrsInfo", list.get(position));
			act.startActivityForResult(intent, REQUSET_CODE);
			break;
		}
	}
}
