/*
 * Shows recommended deal items from a list supplied by the caller, each with a picture, discount,
 * name, end date, activity price, original price and remaining stock. The constructor keeps the
 * caller's List rather than creating one, so addSubList and clear change that same object for the
 * caller as well. getView reuses cells through a ViewHolder kept in the view's tag, and it reads
 * every field from list at the given position.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.RcmendInfo;

import java.util.List;

public class RecmendDealsAdapter extends BaseAdapter {

	public List<RcmendInfo> list;
	private Activity act;
	private LayoutInflater inflater;
	private ViewHolder holder;

	private class ViewHolder {
		ImageView iv_spicture;
		TextView tv_zhekou;
		TextView tv_sproduct_name;
		TextView tv_dend_date;
		TextView tv_nactivity_price;
		TextView tv_nprice;
		TextView tv_nstorage_num;
	}

	/**
	 * The list is kept by reference, not copied. A null list makes getCount throw on the first
	 * layout, and it would also make addSubList throw, while clear skips null.
	 */
	public RecmendDealsAdapter(Activity act, List<RcmendInfo> list) {
		super();
		this.act = act;
		inflater = act.getLayoutInflater();
		this.list = list;
	}

	public void addSubList(List<RcmendInfo> subList) {
		list.addAll(subList);
	}

	public void clear() {
		// The size check makes clearing an empty list a no-op; the result is the same as calling
		// clear directly.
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

			convertView = inflater.inflate(
					R.layout.mdl_rcmend_body_limited_main_block, null);

			holder = new ViewHolder();

			holder.iv_spicture = (ImageView) convertView
					.findViewById(R.id.rcmend_deals_spicture_iv);
			holder.tv_zhekou = (TextView) convertView
					.findViewById(R.id.rcmend_deals_zhekou_tv);
			holder.tv_sproduct_name = (TextView) convertView
					.findViewById(R.id.rcmend_deals_sproduct_name_tv);
			holder.tv_dend_date = (TextView) convertView
					.findViewById(R.id.rcmend_deals_dend_date_tv);
			holder.tv_nactivity_price = (TextView) convertView
					.findViewById(R.id.rcmend_deals_nactivity_price_tv);
			holder.tv_nprice = (TextView) convertView
					.findViewById(R.id.rcmend_deals_nprice_tv);
			holder.tv_nstorage_num = (TextView) convertView
					.findViewById(R.id.rcmend_deals_nstorage_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A non-empty sext4 is used as the picture file name; otherwise spicture is used. Both are
		// resolved under LOCAL_SAVE_PATH and decoded at full size. BitmapFactory.decodeFile
		// returns null for a missing or undecodable file, which leaves the ImageView empty.
		if (!TextUtils.isEmpty(list.get(position).getSext4())) {
			holder.iv_spicture.setImageBitmap(BitmapFactory.decodeFile(
					GlobalParams.LOCAL_SAVE_PATH
							+ list.get(position).getSext4()));
		} else {
			holder.iv_spicture.setImageBitmap(BitmapFactory
					.decodeFile(GlobalParams.LOCAL_SAVE_PATH
							+ list.get(position).getSpicture()));
		}

		// The discount value is shown exactly as stored, followed by a fixed suffix; nothing is
		// computed from the prices here.
		holder.tv_zhekou.setText(list.get(position).getZhekou() + "折");

		// 商品名称
		holder.tv_sproduct_name.setText(list.get(position).getSproduct_name());

		// The end date string is shown as given, with no parsing or formatting.
		holder.tv_dend_date.setText(list.get(position).getDend_date());

		// 商品价格
		holder.tv_nactivity_price.setText("¥ "
				+ list.get(position).getNactivity_price());
		// 原价
		holder.tv_nprice.setText("¥ " + list.get(position).getNprice());
		// 剩余库存
		holder.tv_nstorage_num.setText("仅剩"
				+ list.get(position).getNstorage_num() + "件");
		return convertView;
	}
}
