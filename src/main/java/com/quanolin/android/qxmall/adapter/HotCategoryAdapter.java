/*
 * Binds hot-category items to home-page tiles, each showing a picture and two category-name texts.
 * Rows are recycled through a ViewHolder kept as the view tag. When the file at LOCAL_SAVE_PATH
 * plus the item's picture name exists, the picture is decoded from it at full size. The list is
 * filled with clear and addSubList or replaced with setList, and none of these notifies the view.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.HotCategoryInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HotCategoryAdapter extends BaseAdapter {

	
	private LayoutInflater mInflater = null;
	public List<HotCategoryInfo> list;
	
	public final class ViewHolder{
		public ImageView iv_picture;
		public TextView tv_sort;
		public TextView tv_example;
	}
	
	
	
	public HotCategoryAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		list=new ArrayList<HotCategoryInfo>();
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
	
	public List<HotCategoryInfo> getList() {
		return list;
	}

	public void setList(List<HotCategoryInfo> list) {
		this.list = list;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder=null;
		
		if( convertView==null ){
			holder=new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.mdl_home_body_hotsort_main_block, null);
			
			holder.iv_picture=(ImageView)convertView.findViewById(R.id.hotsort_picture_iv);
			holder.tv_sort=(TextView)convertView.findViewById(R.id.hotsort_sort_tv);
			holder.tv_example=(TextView)convertView.findViewById(R.id.hotsort_example_tv);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		HotCategoryInfo fl=list.get(position);
		// getSclass_name2 goes into tv_sort and getSclass_name3 into tv_example; both are set on
		// every bind, so recycled rows show the current item's text.
		holder.tv_sort.setText(fl.getSclass_name2());
		
		String path=GlobalParams.LOCAL_SAVE_PATH+fl.getSpicture();
		File file=new File(path);
		
		// When the file is missing the default picture is shown, so a recycled row does not keep
		// the previous row's picture.
		if(file.exists()){
			// BitmapFactory.decodeFile loads the whole image with no downsampling, unlike the
			// BitmapUtil.toCompressedBitmap call used by the other home adapters.
			holder.iv_picture.setImageBitmap(BitmapFactory.decodeFile(path));
		}else{
			holder.iv_picture.setImageResource(R.drawable.default_img);
		}
		
		holder.tv_example.setText(fl.getSclass_name3());
		
		return convertView;
	}

	
	public void clear(){
		list.clear();
	}
	
	public void addSubList(List<HotCategoryInfo> subList){
		list.addAll(subList);
	}
}
