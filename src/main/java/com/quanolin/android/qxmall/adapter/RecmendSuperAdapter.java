/*
 * Binds a list of recommendation records to list rows, one inflated block per record, loading each
 * row's image from a file under GlobalParams.LOCAL_SAVE_PATH. Callers append pages with addSubList
 * and empty the list with clear; neither method calls notifyDataSetChanged, so the view redraws
 * only when the caller triggers a refresh.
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

import java.util.ArrayList;
import java.util.List;

public class RecmendSuperAdapter extends BaseAdapter{
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	private ViewHolder holder;
	private LayoutInflater inflater;
	private Activity act;
	
	/**
	 * Public and read directly by getCount, getItem and getView; changes made to it from outside
	 * also need a refresh before the rows change.
	 */
	public List<RcmendInfo> list;
	
	public RecmendSuperAdapter(Activity act)
	{
		this.act = act;
		inflater = act.getLayoutInflater();
		list = new ArrayList<RcmendInfo>();
	}
	
	public void addSubList(List<RcmendInfo> subList) {
		this.list.addAll(subList);
	}
	
	public void clear() {
		// A null list is skipped rather than cleared; an empty one needs no work.
		if(this.list != null && this.list.size() > 0) {
			this.list.clear();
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
		// The id is the row position, so it moves with the item whenever the list is reordered or
		// items are removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and looks up the child views once per new row; a recycled row reuses the holder
		// stored in its tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.mdl_rcmend_super_body_ctn_block, null);
			holder = new ViewHolder();
			holder.iv_spicture = (ImageView) convertView.findViewById(R.id.rcmend_super_block_spicture_iv);
			holder.tv_zhekou = (TextView) convertView.findViewById(R.id.rcmend_super_block_zhekou_tv);
			holder.tv_sproduct_name = (TextView) convertView.findViewById(R.id.rcmend_super_block_sproduct_name_tv);
			holder.tv_nactivity_price = (TextView) convertView.findViewById(R.id.rcmend_super_block_nactivity_price_tv);
			holder.tv_nprice = (TextView) convertView.findViewById(R.id.rcmend_super_block_nprice_tv);
			holder.tv_dend_date = (TextView) convertView.findViewById(R.id.rcmend_super_block_dend_date_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//优先显示sext4图片，否则显示spicture
		if(!TextUtils.isEmpty(list.get(position).getSext4())) {
			// decodeFile returns null when the file is missing or cannot be decoded, which leaves
			// the image view empty rather than failing. sext4 wins whenever it is non-empty;
			// spicture is used only when sext4 is null or "".
			holder.iv_spicture.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSext4()));
		} else {
			holder.iv_spicture.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSpicture()));
		}
		holder.tv_zhekou.setText(list.get(position).getZhekou());
		holder.tv_sproduct_name.setText(list.get(position).getSproduct_name());
		// Both prices are shown as the raw strings with a "¥ " prefix; no number formatting is
		// applied here.
		holder.tv_nactivity_price.setText("¥ " + list.get(position).getNactivity_price());
		holder.tv_nprice.setText("¥ " + list.get(position).getNprice());
		holder.tv_dend_date.setText(list.get(position).getDend_date());
		
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_spicture;
		TextView tv_zhekou;
		TextView tv_sproduct_name;
		TextView tv_nactivity_price;
		TextView tv_nprice;
		TextView tv_dend_date;
	}
}
