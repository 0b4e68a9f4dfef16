/*
 * Lists limited-time items of type FreshAndSellingListItem, showing a picture, discount badge,
 * name, activity price, original price and stock. Items enter an adapter-owned list through
 * addSubList and leave through clear. For each item, getView reuses the cell through a ViewHolder
 * kept in the tag, then makes three decisions: whether the local picture file exists, whether the
 * item has an activity price, and whether a discount can be computed from the two prices.
 * Visibility is set on every bind so that recycled cells do not keep a previous item's state.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.FreshAndSellingListItem;
import com.quanolin.android.qxmall.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecmendLimitedAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter and created empty in the constructor; callers see it only through this
	 * public field.
	 */
	public List<FreshAndSellingListItem> list;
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

	public RecmendLimitedAdapter(Activity act) {
		super();
		this.act = act;
		inflater = act.getLayoutInflater();
		list = new ArrayList<FreshAndSellingListItem>();
	}

	public void addSubList(List<FreshAndSellingListItem> subList) {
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

			convertView = inflater.inflate(
					R.layout.mdl_rcmend_limited_body_main_block, null);

			holder = new ViewHolder();

			holder.iv_spicture = (ImageView) convertView
					.findViewById(R.id.rcmend_limited_block_spicture_iv);
			holder.tv_zhekou = (TextView) convertView
					.findViewById(R.id.rcmend_limited_block_zhekou_tv);
			holder.tv_sproduct_name = (TextView) convertView
					.findViewById(R.id.rcmend_limited_block_sproduct_name_tv);
			holder.tv_nactivity_price = (TextView) convertView
					.findViewById(R.id.rcmend_limited_block_nactivity_price_tv);
			holder.tv_nprice = (TextView) convertView
					.findViewById(R.id.rcmend_limited_block_nprice_tv);
			holder.tv_nstorage_num = (TextView) convertView
					.findViewById(R.id.rcmend_limited_block_nstorage_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The gate is the spicture file under LOCAL_SAVE_PATH. If it is an existing regular file,
		// a non-empty sext4 name is decoded at bound 120, otherwise spicture is. If the file is
		// missing, the bundled default_img is shown.
		FreshAndSellingListItem fl = list.get(position);
		File f = new File(GlobalParams.LOCAL_SAVE_PATH + fl.getSpicture());
		if (f.isFile() && f.exists()) {
			if (!TextUtils.isEmpty(list.get(position).getSext4())) {
				holder.iv_spicture.setImageBitmap(BitmapUtil
						.toCompressedBitmap(GlobalParams.LOCAL_SAVE_PATH
								+ list.get(position).getSext4(), 120));
			} else {
				holder.iv_spicture.setImageBitmap(BitmapUtil
						.toCompressedBitmap(GlobalParams.LOCAL_SAVE_PATH
								+ list.get(position).getSpicture(), 120));
			}
		} else {
			holder.iv_spicture.setImageResource(R.drawable.default_img);
		}


		// 商品名称
		holder.tv_sproduct_name.setText(list.get(position).getSproduct_name());

		// Discount on a ten-point scale: 80 over 100 gives 8.0. An empty or non-numeric price
		// leaves it NaN and a zero price gives Infinity; the badge is hidden for either.
		Double d = Double.NaN;
		// A null price makes parseDouble throw NullPointerException, which this catch does not
		// handle.
		try {
			d = (Double.parseDouble(list.get(position).getNactivity_price()) / Double
					.parseDouble(list.get(position).getNprice())) * 10;
		} catch (NumberFormatException e) {
		}

		// 商品价格
		if (list.get(position).getNactivity_price().equals("0")) {
			// An activity price equal to the string "0" means no promotion: the regular price goes
			// in the main price slot, and both the original-price view and the badge are hidden.
			holder.tv_nactivity_price.setText("¥ "
					+ list.get(position).getNprice());
			holder.tv_nprice.setVisibility(View.GONE);
			holder.tv_zhekou.setVisibility(View.GONE);
		} else {
			holder.tv_nactivity_price.setText("¥ "
					+ list.get(position).getNactivity_price());
			// Rounded to one decimal in the default locale; for example, 66 over 99 gives 6.666…,
			// shown as "6.7".
			holder.tv_zhekou.setText(String.format("%.1f", d));
			// Set to VISIBLE explicitly because a recycled cell may still have GONE from an item
			// without a promotion.
			holder.tv_nprice.setVisibility(View.VISIBLE);
			holder.tv_zhekou.setVisibility(d.isNaN() || d.isInfinite() ? View.GONE : View.VISIBLE);
		}

		// 原价

		holder.tv_nprice.setText("¥ " + list.get(position).getNprice());
		// 剩余库存
		holder.tv_nstorage_num.setText("仅剩"
				+ list.get(position).getNstorage_num() + "件");
		return convertView;
	}
}
