/*
 * Feeds a grid of picked image paths. The literal entry "add" draws an add tile, and every other
 * entry draws a thumbnail with a delete button. Each row is inflated anew, ignoring convertView,
 * and both kinds of tile are squares of (screen width − 100) / 3 pixels, for example 326 on a
 * 1080-pixel screen. Deleting removes the path from imagePaths itself, then puts an "add" entry
 * back when the list drops to one below the given size.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.util.BitmapUtil;
import com.quanolin.android.qxmall.util.ScreenUtils;

import java.util.List;

public class CommonImageGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Activity act;
	
	/**
	 * The caller's list object is stored as is, so removals here change the caller's list too;
	 * paths the caller adds show only after notifyDataSetChanged.
	 */
	public List<String> imagePaths;

	private int size;
	public CommonImageGridViewAdapter(Activity act,
			List<String> imagePaths,int size) {
		this.act = act;
		this.imagePaths = imagePaths;
		this.inflater = act.getLayoutInflater();
		// Stored as one less than the given size: with 9 passed, size is 8, which is the count a
		// list of 9 photos reaches after one deletion.
		this.size=size-1;
	}

	public int getCount() {
		return imagePaths.size();
	}

	public Object getItem(int position) {
		return imagePaths.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		String path = (String) getItem(position);
		
		if (path.equals("add")) {
			convertView = inflater
				.inflate(R.layout.common_image_add_frame, parent, false);
			LinearLayout ll_container = (LinearLayout) convertView
					.findViewById(R.id.common_small_image_ll);
			android.view.ViewGroup.LayoutParams params = ll_container
					.getLayoutParams();
			int width = (ScreenUtils.getScreenWidth(act) - 50* 2) / 3;
			params.width = width;
			params.height = width;
			
		} else {
			convertView = inflater
					.inflate(R.layout.mdl_my_order_assessord_body_block_normal,
							parent, false);
			LinearLayout ll_container = (LinearLayout) convertView
					.findViewById(R.id.common_small_image_ll);
			android.view.ViewGroup.LayoutParams params = ll_container
					.getLayoutParams();
			int width = (ScreenUtils.getScreenWidth(act) - 50* 2) / 3;
			params.width = width;
			params.height = width;
			
			ImageView iv_image = (ImageView) convertView
					.findViewById(R.id.common_small_image_iv);
			
			Log.v("地址", path);
			
			iv_image.setImageBitmap(BitmapUtil.toCompressedBitmap(path,100));

			ImageView iv_delete = (ImageView) convertView
					.findViewById(R.id.common_image_delete_iv);
			
			iv_delete.setTag(position);
			iv_delete.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					// The position is read from the tag at click time; notifyDataSetChanged
					// re-inflates every row, so the tags match the shifted positions after a
					// removal.
					int tag=(Integer)v.getTag();
					
					imagePaths.remove(tag);
					
					Log.v("size", imagePaths.size()+"");
					
					// 删除后数量低于上限时补回“添加”项
					if(imagePaths.size()==size ){
						if(imagePaths.size()==0)
							imagePaths.add("add");
						else{
							// Appends only when the tail is not already "add": 9 photos minus one
							// leaves 8 and gains "add", while 8 photos plus "add" minus one photo
							// also leaves 8 entries but keeps its single "add".
							if(!imagePaths.get(imagePaths.size()-1).equals("add"))
								imagePaths.add("add");
						}
					}
					
					notifyDataSetChanged();
					
				}
			});
		}
		return convertView;
	}

}
