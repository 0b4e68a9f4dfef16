/*
 * Backs a list of FootprintsInfo entries, each row showing a picture, a product name and a price.
 * Each picture is a file under GlobalParams.LOCAL_SAVE_PATH, named by the entry's getSpicture
 * value. It is decoded on every getView call with no caching. Rows follow the same holder pattern:
 * a row view is inflated once and reused, and its three views are kept in its tag. Data arrives
 * through addSubList and is removed through clear; neither notifies the view, so callers must do
 * so themselves.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.FootprintsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹
 * 
 */
public class MyFootprintsAdapter extends BaseAdapter {

	private Activity act;
	private LayoutInflater inflater;
	private ViewHolder holder;

	/**
	 * 存放足迹的List
	 */
	public List<FootprintsInfo> list;


	public MyFootprintsAdapter(Activity act) {
		this.act = act;
		// Uses the activity's inflater, so rows pick up that activity's theme.
		this.inflater = act.getLayoutInflater();
		list = new ArrayList<FootprintsInfo>();
	}

	/**
	 * 加载足迹的数据
	 * 
	 * @param list
	 */
	public void addSubList(List<FootprintsInfo> list) {
		// Appends to the current entries rather than replacing them, so paged loads accumulate.
		this.list.addAll(list);
	}

	/**
	 * 清空List数据
	 */
	public void clear() {
		// Clears only when entries exist; an empty list is left as it is.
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
		// Position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.mdl_my_topidx_trace_body_block,
					null);
			holder = new ViewHolder();
			// 图片
			holder.iv_spicture = (ImageView) view
					.findViewById(R.id.my_topidx_trace_block_spicture_iv);
			// 商品名字
			holder.tv_sproduct_name = (TextView) view
					.findViewById(R.id.my_topidx_trace_block_sproduct_name_tv);
			// 价格
			holder.nprice = (TextView) view
					.findViewById(R.id.my_topidx_trace_block_nprice_tv);
			// 优化
			view.setTag(holder);
		} else {
			// Recycled row; reuse the holder cached when it was first inflated.
			holder = (ViewHolder) view.getTag();
		}
		// Decodes synchronously on the UI thread. decodeFile returns null for a missing or
		// unreadable file, which leaves the image view empty.
		holder.iv_spicture.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSpicture()));
		holder.tv_sproduct_name.setText(list.get(position).getSproduct_name());
		// The price is prefixed with a yuan sign and a space, e.g. a value of 12.50 shows as "¥
		// 12.50".
		holder.nprice.setText("¥ " + list.get(position).getNprice());

		return view;
	}

	private class ViewHolder {
		ImageView iv_spicture;
		TextView tv_sproduct_name;
		TextView nprice;
	}

}
