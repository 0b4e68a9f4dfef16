/*
 * Lists return orders, one row each with order number, creation time, status, product picture,
 * product name and quantity. Unlike the order block adapter, it owns its list: the constructor
 * starts it empty and rows only arrive through addSubList. clear empties that list, and a paging
 * caller can alternate clear and addSubList, then call notifyDataSetChanged to refresh the view.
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
import com.quanolin.android.qxmall.model.MyOrderReturnsInfo;

import java.util.ArrayList;
import java.util.List;

public class MyOrderReturnsAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Activity act;
	public List<MyOrderReturnsInfo> list;
	
	public MyOrderReturnsAdapter(Activity act) {
		this.act = act;
		this.inflater = act.getLayoutInflater();
		this.list=new ArrayList<MyOrderReturnsInfo>();
	}
	
	/**
	 * Appends the page of returns to the adapter's own list without refreshing the view; getCount
	 * reflects the new size at once.
	 */
	public void addSubList(List<MyOrderReturnsInfo> subList){
		list.addAll(subList);
	}
	/**
	 * Empties the list in place; the null check never fails here, since the constructor always
	 * creates the list.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and its views are looked up once. Later binds reuse the ViewHolder
		// kept in the view's tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.mdl_my_order_returns_body_main_doing, null);
			holder=new ViewHolder();
			holder.tv_orderid=(TextView) convertView.findViewById(R.id.my_order_returns_block_orderid_tv);
			holder.tv_dcreate_date=(TextView) convertView.findViewById(R.id.my_order_returns_block_dcreate_date_tv);
			holder.tv_cstatus=(TextView) convertView.findViewById(R.id.my_order_returns_block_cstatus_tv);
			holder.iv_product_pic=(ImageView) convertView.findViewById(R.id.my_order_returns_block_product_pic_iv);
			holder.tv_product_name=(TextView) convertView.findViewById(R.id.my_order_returns_block_product_name_tv);
			holder.tv_nnumber=(TextView) convertView.findViewById(R.id.my_order_returns_block_nnumber_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tv_orderid.setText(list.get(position).getOrderid());//订单号
		// The label "下单时间：" prefixes the creation date, and "数量：" the quantity, both set as plain
		// text.
		holder.tv_dcreate_date.setText("下单时间："+list.get(position).getDcreate_date());//时间
		holder.tv_cstatus.setText(list.get(position).getCstatus());//状态
		// The picture is decoded synchronously from the local save directory plus the record's
		// relative file name on each bind.
		holder.iv_product_pic.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH+list.get(position).getSproduct_pic()));//产品图片
		holder.tv_product_name.setText(list.get(position).getSproduct_name());//产品名称
		holder.tv_nnumber.setText("数量："+list.get(position).getNnumber());//产品数量
		return convertView;
	}

	private class ViewHolder{

		TextView tv_orderid;
		TextView tv_dcreate_date;
		TextView tv_cstatus;
		ImageView iv_product_pic;
		TextView tv_product_name;
		TextView tv_nnumber;
	}
}
