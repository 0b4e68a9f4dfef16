/*
 * Binds product items to home-page tiles, each showing a picture, name, weight and a price
 * prefixed with ¥. getView reuses recycled rows through a ViewHolder stored as the row's tag, so
 * findViewById runs only when a row is first inflated. Callers fill the adapter with clear and
 * addSubList or swap the list with setList. None of these methods notifies the view, so the caller
 * calls notifyDataSetChanged afterwards.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.FreshAndSellingListItem;
import com.quanolin.android.qxmall.util.BitmapUtil;
import com.quanolin.android.qxmall.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FreshAndSellingAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	/**
	 * Public and mutable; setList replaces the reference, and after that clear and addSubList act
	 * on the new list.
	 */
	public List<FreshAndSellingListItem> list;
	private Context context;
	
	
	public final class ViewHolder{
		public ImageView iv_picture;
		public TextView tv_name;
		public TextView tv_weight;
		public TextView tv_price;
	}
	
	public FreshAndSellingAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		list=new ArrayList<FreshAndSellingListItem>();
		this.context = context;
	}
	
	public int getCount() {
		return list.size();
	}

	
	public Object getItem(int position) {
		return list.get(position);
	}


	public long getItemId(int position) {
		return position;
	}

	public List<FreshAndSellingListItem> getList() {
		return list;
	}

	public void setList(List<FreshAndSellingListItem> list) {
		this.list = list;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if( convertView==null ){
			holder=new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.mdl_home_body_fresh_main_block, null);
			
			holder.iv_picture=(ImageView)convertView.findViewById(R.id.home_body_fresh_pic_iv);
			holder.tv_name=(TextView)convertView.findViewById(R.id.home_body_fresh_name_tv);
			holder.tv_weight=(TextView)convertView.findViewById(R.id.home_body_fresh_weight_tv);
			holder.tv_price=(TextView)convertView.findViewById(R.id.home_body_fresh_price_tv);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		FreshAndSellingListItem fl=list.get(position);

		holder.tv_name.setText( fl.getSproduct_name() );

		
		// The path is LOCAL_SAVE_PATH joined with the item's picture name; the picture is set on
		// every bind, so a recycled row shows the current item's image.
		holder.iv_picture.setImageBitmap(BitmapUtil.toCompressedBitmap(GlobalParams.LOCAL_SAVE_PATH+fl.getSpicture(),160));
		ViewGroup.LayoutParams params=holder.iv_picture.getLayoutParams(); 
		int screenWidth = ScreenUtils.getScreenWidth(context);
		float space = this.context.getResources().getDimension(R.dimen.index_block1_space);
		// Three square tiles per row: screen width minus the index_block1_space dimension
		// (truncated to int), divided by 3; a 1080-pixel screen with 30 pixels of spacing gives
		// 350.
		params.width = params.height= (screenWidth-(int)space)/3;;
		holder.iv_picture.setLayoutParams(params);
		holder.tv_weight.setText( fl.getSweight() );
		holder.tv_price.setText("¥"+fl.getNprice());
				
		return convertView;
	}

	
	public void clear(){
		list.clear();
	}
	
	public void addSubList(List<FreshAndSellingListItem> subList){
		list.addAll(subList);
	}
}
