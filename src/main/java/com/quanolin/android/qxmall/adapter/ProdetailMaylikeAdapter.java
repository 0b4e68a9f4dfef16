/*
 * Shows product suggestions as tiles of picture, name and price. Items come in through addSubList
 * onto a list the constructor creates empty, and clear removes them. getView binds one
 * ProdetailMaylikeInfo per tile and reuses recycled views through a ViewHolder kept in the view
 * tag.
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
import com.quanolin.android.qxmall.model.ProdetailMaylikeInfo;

import java.util.ArrayList;
import java.util.List;

public class ProdetailMaylikeAdapter extends BaseAdapter 
{
	private Activity act;
	private LayoutInflater inflater;
	public List<ProdetailMaylikeInfo> list;
	private ViewHolder holder;

	
	private class ViewHolder 
	{
		ImageView iv_spicture;
		TextView  tv_sproduct_name;
		TextView  tv_nprice;
	}
	
	public ProdetailMaylikeAdapter(Activity act) 
	{
		this.act      = act;
		this.inflater = act.getLayoutInflater();
		list          =new ArrayList<ProdetailMaylikeInfo>();
	}

	public void addSubList(List<ProdetailMaylikeInfo> sublist)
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
		// The id is the position, so it tracks the slot rather than the product.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.mdlcmmn_prodetail_body_maylike_main_block, null);
			holder = new ViewHolder();
			
			holder.iv_spicture          = (ImageView) convertView.findViewById(R.id.prodetail_maylike_block_spicture_iv);
			holder.tv_sproduct_name     = (TextView)convertView.findViewById(R.id.prodetail_maylike_block_sproduct_name_iv);
			holder.tv_nprice 			    = (TextView)convertView.findViewById(R.id.prodetail_maylike_block_nprice_iv);
			
			convertView.setTag(holder);
		}
		else 
		{
			holder	= (ViewHolder) convertView.getTag();
		}

		// The picture is decoded on the calling thread from LOCAL_SAVE_PATH plus the item's file
		// name, at every bind. When decoding fails, decodeFile returns null and the tile shows no
		// image.
		holder.iv_spicture.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSpicture()));
		
		holder.tv_sproduct_name.setText(list.get(position).getSproduct_name());
		// The price string is shown as is after a yen sign and a space, with no number formatting,
		// so "12.5" appears as ¥ 12.5.
		holder.tv_nprice.setText("¥ "+list.get(position).getNprice());
		
		return convertView;
	}
}
