/*
 * Shows a short list of product reviews, each row holding the reviewer name, date, a five-star
 * rating and the review text. Items arrive through addSubList and are removed through clear, on a
 * list the constructor creates empty. getView reuses recycled rows through a ViewHolder kept in
 * the row tag.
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
import com.quanolin.android.qxmall.model.AssessInfo;

import java.util.ArrayList;
import java.util.List;

public class ProdetailAssessAdapter extends BaseAdapter 
{
	private Activity act;
	private LayoutInflater inflater;
	public List<AssessInfo> list;
	private ViewHolder holder;
	
	private class ViewHolder
	{
		TextView tv_snick_name;
		TextView tv_dcreate_date;
		ImageView iv_cevaluation1;
		ImageView iv_cevaluation2;
		ImageView iv_cevaluation3;
		ImageView iv_cevaluation4;
		ImageView iv_cevaluation5;
		TextView tv_scontent;
	}
	
	public ProdetailAssessAdapter(Activity act) 
	{
		this.act      = act;
		this.inflater = act.getLayoutInflater();
		list          =new ArrayList<AssessInfo>();
	}
	

	public void addSubList(List<AssessInfo> sublist)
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
		// A null convertView means a row must be inflated and its eight child views looked up
		// once. A recycled row gets the same views back from its tag without any lookups.
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.mdlcmmn_prodetail_body_assess_block, null);
			holder = new ViewHolder();
			
			holder.tv_snick_name              = (TextView)convertView.findViewById(R.id.prodetail_body_assess_block_snick_name_tv);
			holder.tv_dcreate_date			  = (TextView)convertView.findViewById(R.id.prodetail_body_assess_block_dcreate_date_tv);
			holder.iv_cevaluation1            = (ImageView)convertView.findViewById(R.id.prodetail_body_assess_block_cevaluation1_iv);
			holder.iv_cevaluation2            = (ImageView)convertView.findViewById(R.id.prodetail_body_assess_block_cevaluation2_iv);
			holder.iv_cevaluation3            = (ImageView)convertView.findViewById(R.id.prodetail_body_assess_block_cevaluation3_iv);
			holder.iv_cevaluation4            = (ImageView)convertView.findViewById(R.id.prodetail_body_assess_block_cevaluation4_iv);
			holder.iv_cevaluation5            = (ImageView)convertView.findViewById(R.id.prodetail_body_assess_block_cevaluation5_iv);			
			holder.tv_scontent                = (TextView)convertView.findViewById(R.id.prodetail_body_assess_block_scontent_tv);
            
			convertView.setTag(holder);
		}
		else 
		{
			holder	= (ViewHolder) convertView.getTag();
		}
		
		// Every view is set on every bind, because a recycled row still shows the values of the
		// item it last displayed.
		holder.tv_snick_name.setText(list.get(position).getSuser_name());
		holder.tv_dcreate_date.setText(list.get(position).getDcreate_date());
		
		// Star k, counted from 1, uses the _o drawable when the rating is greater than k-1 and the
		// _g drawable otherwise. For example, a rating of "3" gives stars 1 to 3 as _o and stars 4
		// and 5 as _g. A rating of 0 or less gives all _g, and 5 or more gives all _o. The rating
		// string is parsed again for each star by Integer.valueOf, which throws
		// NumberFormatException on text that is not a decimal integer.
		holder.iv_cevaluation1.setImageResource((Integer.valueOf(list.get(position).getCevaluation()).intValue() > 0) ?
												 R.drawable.mdl_my_order_assessord_star_o : R.drawable.mdl_my_order_assessord_star_g);
		holder.iv_cevaluation2.setImageResource((Integer.valueOf(list.get(position).getCevaluation()).intValue() > 1) ?
												 R.drawable.mdl_my_order_assessord_star_o : R.drawable.mdl_my_order_assessord_star_g);
		holder.iv_cevaluation3.setImageResource((Integer.valueOf(list.get(position).getCevaluation()).intValue() > 2) ?
												 R.drawable.mdl_my_order_assessord_star_o : R.drawable.mdl_my_order_assessord_star_g);
		holder.iv_cevaluation4.setImageResource((Integer.valueOf(list.get(position).getCevaluation()).intValue() > 3) ?
												 R.drawable.mdl_my_order_assessord_star_o : R.drawable.mdl_my_order_assessord_star_g);
		holder.iv_cevaluation5.setImageResource((Integer.valueOf(list.get(position).getCevaluation()).intValue() > 4) ?
												 R.drawable.mdl_my_order_assessord_star_o : R.drawable.mdl_my_order_assessord_star_g);
		holder.tv_scontent.setText(list.get(position).getScontent());
		
		return convertView;
	}
}
