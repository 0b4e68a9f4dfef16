/*
 * Lists return applications, one row each with order number, creation time, status, product
 * picture, product name and quantity. The adapter creates its own empty list, and rows only arrive
 * through addSubList. clear empties the list in place, so a caller reloading from the first page
 * can clear, add and then notify.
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
import com.quanolin.android.qxmall.model.MyOrderReturnsApplyInfo;

import java.util.ArrayList;
import java.util.List;

public class MyOrderReturnsApplyAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Activity act;
	public List<MyOrderReturnsApplyInfo> list;
	
	public MyOrderReturnsApplyAdapter(Activity act) {
		this.act = act;
		this.inflater = act.getLayoutInflater();
		this.list=new ArrayList<MyOrderReturnsApplyInfo>();
	}
	
	/**
	 * Adds the records to the end of the adapter's list. The view shows them only after the caller
	 * calls notifyDataSetChanged.
	 */
	public void addSubList(List<MyOrderReturnsApplyInfo> subList){
		list.addAll(subList);
	}
	/**
	 * Since the constructor always creates the list, only the size check decides whether clear
	 * runs.
	 */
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

	/**
	 * New rows inflate the block layout and cache their six views in a ViewHolder tag; recycled
	 * rows only look the holder up again.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=inflater.inflate(R.layout.mdl_my_order_returns_applys_body_block, null);
			holder=new ViewHolder();
			holder.tv_sorder_number=(TextView) convertView.findViewById(R.id.my_order_returns_applys_block_sorder_number_tv);
			holder.tv_dcreate_date=(TextView) convertView.findViewById(R.id.my_order_returns_applys_block_dcreate_date_tv);
			holder.tv_nstatus_id=(TextView) convertView.findViewById(R.id.my_order_returns_applys_block_nstatus_id_tv);
			holder.iv_sproduct_pic=(ImageView) convertView.findViewById(R.id.my_order_returns_applys_block_sproduct_pic_iv);
			holder.tv_sproduct_name=(TextView) convertView.findViewById(R.id.my_order_returns_applys_block_sproduct_name_tv);
			holder.tv_nnumber=(TextView) convertView.findViewById(R.id.my_order_returns_applys_block_nnumber_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tv_sorder_number.setText(list.get(position).getSorder_number());
		// The creation date and quantity get fixed "下单时间：" and "数量：" prefixes. The status text
		// from getNstatus_id is shown as returned.
		holder.tv_dcreate_date.setText("下单时间："+list.get(position).getDcreate_date());
		holder.tv_nstatus_id.setText(list.get(position).getNstatus_id());
		// Each bind decodes the product picture from the local save directory joined with the
		// record's file name. The decode runs on the calling thread.
		holder.iv_sproduct_pic.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH+list.get(position).getSproduct_pic()));
		holder.tv_sproduct_name.setText(list.get(position).getSproduct_name());
		holder.tv_nnumber.setText("数量："+list.get(position).getNnumber());
		return convertView;
	}

	private class ViewHolder{
		TextView tv_sorder_number;
		TextView tv_dcreate_date;
		TextView tv_nstatus_id;
		ImageView iv_sproduct_pic;
		TextView tv_sproduct_name;
		TextView tv_nnumber;
	}
}
