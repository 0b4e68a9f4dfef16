/*
 * Binds product items to two-column home-page tiles, each showing a picture, name and price. Rows
 * are recycled through a ViewHolder stored as the view tag. Each bind takes the picture from
 * LOCAL_SAVE_PATH plus the item's picture name when that path is an existing file, and otherwise
 * shows the default image. The price is the activity price unless it is the string "0", in which
 * case the regular price is shown. The list is filled through clear and addSubList or replaced
 * with setList, and none of these notifies the view.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HotprodAdapter extends BaseAdapter {

	
	private LayoutInflater mInflater = null;
	public List<FreshAndSellingListItem> list;
	private Context context;
	

	
	
	public HotprodAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		list=new ArrayList<FreshAndSellingListItem>();
		this.context = context;
	}
	
	
	public final class ViewHolder{
		public ImageView iv_picture;
		public TextView tv_name;
		public TextView tv_price;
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
			
			convertView = mInflater.inflate(R.layout.mdl_home_body_hotprod_main_block, null);
			
			holder.iv_picture=(ImageView)convertView.findViewById(R.id.home_body_hotprod_pic_ll);
			holder.tv_name=(TextView)convertView.findViewById(R.id.home_body_hotprod_name_tv);
			holder.tv_price=(TextView)convertView.findViewById(R.id.home_body_hotprod_price_tv);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		FreshAndSellingListItem fl=list.get(position);
		
		
		holder.tv_name.setText( fl.getSproduct_name() );
		
		File f = new File(GlobalParams.LOCAL_SAVE_PATH + fl.getSpicture());
		// isFile also rejects a directory at that path; in both failing cases the default image is
		// set, so a recycled row does not keep an old picture.
		if(f.isFile()&&f.exists()){

			holder.iv_picture.setImageBitmap(BitmapUtil.toCompressedBitmap(GlobalParams.LOCAL_SAVE_PATH+fl.getSpicture(),240));	

		}
		else{
			holder.iv_picture.setImageResource(R.drawable.default_img);
		}
		
		
		ViewGroup.LayoutParams params=holder.iv_picture.getLayoutParams(); 
		int screenWidth = ScreenUtils.getScreenWidth(context);
		float space = this.context.getResources().getDimension(R.dimen.index_block2_space);
		// Two square tiles per row: screen width minus the index_block2_space dimension (truncated
		// to int), divided by 2; a 1080-pixel screen with 20 pixels of spacing gives 530.
		params.width = params.height= (screenWidth-(int)space)/2;;
		holder.iv_picture.setLayoutParams(params);
		
		// For example, activity price "12.5" shows "¥ 12.5", while activity price "0" with regular
		// price "20" shows "¥ 20".
		holder.tv_price.setText(!fl.getNactivity_price().equals("0")?"¥ "+fl.getNactivity_price():"¥ "+fl.getNprice());

		return convertView;
	}

	
	public void clear(){
		list.clear();
	}
	
	public void addSubList(List<FreshAndSellingListItem> subList){
		list.addAll(subList);
	}
}
