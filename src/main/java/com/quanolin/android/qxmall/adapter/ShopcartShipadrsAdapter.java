/*
 * Backs a shopping-cart list of shipping addresses. Callers fill the shared list with addSubList
 * or empty it with clear, and mark one row with setSelectItem. getView then recycles row layouts
 * through a holder stored in each row's tag, and fills in the contact, the default badge, the
 * joined address, and a check icon on the selected row.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.ShipadrsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车收获地址Adapter
 */

public class ShopcartShipadrsAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	public List<ShipadrsInfo> list;
	private ViewHolder holder;
	private Activity act;
	
	/**
	 * -1 means no row is selected, because positions start at 0, so no check icon shows.
	 */
	private int selectItem = -1; 
	
	public ShopcartShipadrsAdapter(Activity activity){
		super();
		this.act = activity;
		inflater = activity.getLayoutInflater();
		list = new ArrayList<ShipadrsInfo>();
	}

	/**
	 * Appends to the end of the list without notifying the view, so the caller must call
	 * notifyDataSetChanged for the rows to update.
	 */
	public void addSubList(List<ShipadrsInfo> subList) {
		list.addAll(subList);
	}
	
	public void clear(){		
		if (list != null && list.size() > 0)
			list.clear();		
	}
	
	public int getSelectItem() {
		return selectItem;
	}

	/**
	 * Only stores the position; the check icon moves once the rows are redrawn.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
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
		// The position doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so a new row is inflated and its
		// views are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mdl_shopcart_shipadrs_body_block, null);
			holder = new ViewHolder();
			instanceViewHolder(convertView, holder);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShipadrsInfo asi = list.get(position);
		
		holder.tv_name.setText(asi.getScontact_name());
		holder.tv_phone.setText(asi.getScontact_phone());
		// The badge shows only when the flag equals "Y"; any other value hides it.
		holder.tv_default.setVisibility((asi.getCisdefault().equals("Y")) ? View.VISIBLE : View.GONE);	
		
		// The parts are joined with no separator, e.g. "A", "B", "C" and "D" give "ABCD".
		holder.tv_address.setText(asi.getSprovince()+asi.getScity()+asi.getSdistrict()+asi.getSaddress());
		holder.iv_choose.setVisibility((selectItem == position) ? View.VISIBLE : View.GONE);
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView tv_name;
		TextView tv_phone;
		TextView tv_default;
		TextView tv_address;
		ImageView iv_choose;
	}
	
	private static void instanceViewHolder(View v, ViewHolder vh){
		vh.tv_name = (TextView)v.findViewById(R.id.shopcart_shipadrs_block_scontact_name_tv);
		vh.tv_phone = (TextView)v.findViewById(R.id.shopcart_shipadrs_block_scontact_phone_tv);
		vh.tv_default = (TextView)v.findViewById(R.id.shopcart_shipadrs_block_default_tv);
		vh.tv_address = (TextView)v.findViewById(R.id.shopcart_shipadrs_block_saddress_tv);
		
		vh.iv_choose = (ImageView)v.findViewById(R.id.shopcart_shipadrs_block_choose_iv);
	}
}
