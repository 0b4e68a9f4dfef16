/*
 * Shows the products of one order as list rows: a picture from local storage, the name, the paid
 * amount with one decimal, and the quantity. The adapter works directly on the list passed to its
 * constructor, so addSubList and clear change that same object.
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
import com.quanolin.android.qxmall.model.OrdersInfo;

import java.text.DecimalFormat;
import java.util.List;

public class MyOrderBlockAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Activity act;
	public List<OrdersInfo> list;
	
	public MyOrderBlockAdapter(Activity act, List<OrdersInfo> list) {
		this.act = act;
		this.inflater = act.getLayoutInflater();
		this.list=list;
	}
	
	/**
	 * Appends to the caller's list; the caller must call notifyDataSetChanged for the rows to
	 * appear.
	 */
	public void addSubList(List<OrdersInfo> subList){
		list.addAll(subList);
	}
	public void clear(){
		if(list!=null&&list.size()>0){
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
		if(convertView==null){
			convertView=inflater.inflate(R.layout.mdl_my_order_body_main_sc_block, null);
			holder=new ViewHolder();
			holder.iv_spicture=(ImageView) convertView.findViewById(R.id.my_order_sc_block_spicture_iv);
			holder.tv_sproduct_name=(TextView) convertView.findViewById(R.id.my_order_sc_block_sproduct_name_tv);
			holder.tv_npay_amount=(TextView) convertView.findViewById(R.id.my_order_sc_block_npay_amount_tv);
			holder.tv_nnumber=(TextView) convertView.findViewById(R.id.my_order_sc_block_nnumber_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The picture path is the local save directory followed by the order's relative file name.
		holder.iv_spicture.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH+list.get(position).getSproduct_pic()));
		// The amount string is parsed as a float and formatted with at least one integer digit and
		// exactly one decimal, so "8" shows as "8.0" and ".5" as "0.5". A non-numeric string makes
		// parseFloat throw while the row is bound.
		float f = Float.parseFloat(list.get(position).getNpay_amount());
		DecimalFormat fnum = new DecimalFormat("##0.0");
		String npay = fnum.format(f);
		holder.tv_sproduct_name.setText(list.get(position).getSproduct_name());
		holder.tv_npay_amount.setText("¥ "+npay);
		holder.tv_nnumber.setText("x"+list.get(position).getNnumber());
		return convertView;
	}

	private class ViewHolder{
		ImageView iv_spicture;
		TextView tv_sproduct_name;
		TextView tv_npay_amount;
		TextView tv_nnumber;
	}
}
