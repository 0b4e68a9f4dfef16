/*
 * Shows the items of an order as rows with picture, name, pay amount, quantity and a stock
 * warning. The adapter keeps the very list passed to its constructor, so addSubList and clear
 * change the same list object the caller holds. getView binds one ShopcartInfo per row and reuses
 * recycled rows through a ViewHolder kept in the row's tag. It loads the picture from local
 * storage on each bind.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.ShopcartInfo;

import java.util.List;

public class OrderBlockAdapter extends BaseAdapter 
{
	private Activity act;
	private LayoutInflater inflater;
	public List<ShopcartInfo> list;
	private ViewHolder holder;

	
	private class ViewHolder 
	{
		ImageView iv_spicture;
		TextView  tv_sproduct_name;
		TextView  tv_npay_amount;
		TextView  tv_nnumber;
		TextView  tv_stock;
	}
	
	public OrderBlockAdapter(Activity act ,List<ShopcartInfo> list) 
	{
		this.act      = act;
		this.inflater = act.getLayoutInflater();
		this.list     = list;
	}

	public void addSubList(List<ShopcartInfo> sublist)
	{
		list.addAll(sublist);
	}
	
	public void clear()
	{
		if(list != null && list.size()>0)
		{
			list.clear();
		}
	}
	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.mdl_my_order_body_main_sc_block, null);
			holder = new ViewHolder();
			
			holder.iv_spicture          = (ImageView) convertView.findViewById(R.id.my_order_sc_block_spicture_iv);
			holder.tv_sproduct_name     = (TextView)convertView.findViewById(R.id.my_order_sc_block_sproduct_name_tv);
			holder.tv_npay_amount 	= (TextView)convertView.findViewById(R.id.my_order_sc_block_npay_amount_tv);
			holder.tv_nnumber 			    = (TextView)convertView.findViewById(R.id.my_order_sc_block_nnumber_tv);		
			holder.tv_stock 		    = (TextView)convertView.findViewById(R.id.my_order_sc_block_stock_tv);		
			
			convertView.setTag(holder);
		}
		else 
		{
			holder	= (ViewHolder) convertView.getTag();
		}

		// decodeFile reads the picture on the calling thread from LOCAL_SAVE_PATH plus the item's
		// file name, and it does so on every bind. When the file cannot be decoded it returns
		// null, and the image view is cleared.
		holder.iv_spicture.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSproduct_pic()));
		
		holder.tv_sproduct_name.setText(list.get(position).getSproduct_name());
		holder.tv_npay_amount.setText("¥ "+list.get(position).getNpay_amount());
		holder.tv_nnumber.setText("x"+list.get(position).getNnumber());
		Log.v("n", list.get(position).getNnumber()+"..."+list.get(position).getNstorage_num());
		// Both counts are strings parsed as decimal ints. With quantity 3 and stock 2 the row
		// shows the insufficient-stock label; with 2 and 2 it shows nothing. The else branch has
		// to clear the text, or a recycled row would keep an earlier item's warning.
		if(Integer.parseInt(list.get(position).getNnumber()) > (Integer.parseInt(list.get(position).getNstorage_num())))
		{
			holder.tv_stock.setText("库存不足");
		}
		else
		{
			holder.tv_stock.setText("");
		}
		
		return convertView;
	}
}
