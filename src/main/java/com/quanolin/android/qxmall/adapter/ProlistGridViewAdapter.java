/*
 * Feeds a grid of product cells from a ProlistInfo list that the adapter creates itself. Callers
 * grow the list page by page with addSubList and empty it with clear. getView inflates the cell
 * layout only when no recycled view is supplied, keeps the four child views in a ViewHolder stored
 * as the view's tag, and then fills the picture, name, price and sales count for the requested
 * position. Neither list method notifies the attached view, so a notifyDataSetChanged call is
 * needed afterwards for the grid to redraw.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.ProlistInfo;
import com.quanolin.android.qxmall.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class ProlistGridViewAdapter extends BaseAdapter {

	public List<ProlistInfo> list;
	private Activity act;
	private LayoutInflater inflater;
	/**
	 * Shared by every getView call and overwritten on each one, so it only refers to the cell
	 * currently being bound.
	 */
	private ViewHolder holder;

	private class ViewHolder {
		ImageView iv_spicture;
		TextView tv_sproduct_name;
		TextView tv_nprice;
		TextView tv_nbuy_num;
	}

	public ProlistGridViewAdapter(Activity act) {
		super();
		this.act = act;
		inflater = act.getLayoutInflater();
		list = new ArrayList<ProlistInfo>();
	}

	public void addSubList(List<ProlistInfo> subList) {
		// Appends in arrival order with no duplicate check; ArrayList.addAll throws
		// NullPointerException on a null subList.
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
		// The position doubles as the id, so ids follow list order and change after clear and
		// reload.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.mdlcmmn_prolist_body_ctn_main_block, null);

			holder = new ViewHolder();

			holder.iv_spicture = (ImageView) convertView
					.findViewById(R.id.prolist_gv_block_spicture_iv);
			holder.tv_sproduct_name = (TextView) convertView
					.findViewById(R.id.prolist_gv_block_sproduct_name_tv);
			holder.tv_nprice = (TextView) convertView
					.findViewById(R.id.prolist_gv_block_nprice_tv);
			holder.tv_nbuy_num = (TextView) convertView
					.findViewById(R.id.prolist_gv_block_nbuy_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The picture is read from LOCAL_SAVE_PATH plus the item's spicture name, passing 240 to
		// toCompressedBitmap. The price test below is plain string equality: an activity price of
		// exactly "0" shows nprice instead, while "59.9" or even "0.0" is shown as the activity
		// price.
		holder.iv_spicture.setImageBitmap(BitmapUtil.toCompressedBitmap(
				GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSpicture(), 240));

		// 商品名称
		holder.tv_sproduct_name.setText(list.get(position).getSproduct_name());
		// 商品价格
		holder.tv_nprice.setText(
				!list.get(position).getNactivity_price().equals("0") ? "¥ "
						+ list.get(position).getNactivity_price() : "¥ "
						+ list.get(position).getNprice());
		// 销售笔数
		holder.tv_nbuy_num.setText("已售" + list.get(position).getNbuy_num()
				+ "笔");
		return convertView;
	}
}
