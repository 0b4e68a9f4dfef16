/*
 * Shows the full list of product reviews. Each row has an avatar, reviewer name, date, five-star
 * rating, text and up to five review pictures. Rows are reused through a ViewHolder kept in the
 * row tag. getView stamps each picture view with its row position and makes the adapter that
 * view's click listener. A tap goes to onClick, which turns the view id into a slot number 0 to 4
 * and calls SetPhotoView; that method gathers the row's non-empty picture paths and starts
 * ImagePagerActivity at the tapped picture.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.AssessInfo;
import com.quanolin.android.qxmall.photoview.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class ProdetailAssessListAdapter extends BaseAdapter implements View.OnClickListener 
{
	/**
	 * Used both to get the inflater and as the context that starts the picture viewer.
	 */
	private Activity act;
	private LayoutInflater inflater;
	public List<AssessInfo> list;
	private ViewHolder holder;
	
	private class ViewHolder
	{
		ImageView iv_shead_img;
		TextView tv_snick_name;
		TextView tv_dcreate_date;
		ImageView iv_cevaluation1;
		ImageView iv_cevaluation2;
		ImageView iv_cevaluation3;
		ImageView iv_cevaluation4;
		ImageView iv_cevaluation5;
		TextView tv_scontent;
		
		LinearLayout ll_spic;
		ImageView  iv_spic1;
		ImageView  iv_spic2;
		ImageView  iv_spic3;
		ImageView  iv_spic4;
		ImageView  iv_spic5;
	}
	
	public ProdetailAssessListAdapter(Activity act) 
	{
		this.act      = act;
		this.inflater = act.getLayoutInflater();
		list          =new ArrayList<AssessInfo>();
	}
	

	/**
	 * Appends only. The list view shows the new rows once the caller calls notifyDataSetChanged.
	 */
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
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.mdlcmmn_prodetail_assess_body_main_block_pics, null);
			holder = new ViewHolder();
			
			holder.iv_shead_img               = (ImageView)convertView.findViewById(R.id.prodetail_assess_block_shead_img_iv);
			holder.tv_snick_name              = (TextView)convertView.findViewById(R.id.prodetail_assess_block_snick_name_tv);
			holder.tv_dcreate_date			  = (TextView)convertView.findViewById(R.id.prodetail_assess_block_dcreate_date_tv);
			holder.iv_cevaluation1            = (ImageView)convertView.findViewById(R.id.prodetail_assess_block_cevaluation1_iv);
			holder.iv_cevaluation2            = (ImageView)convertView.findViewById(R.id.prodetail_assess_block_cevaluation2_iv);
			holder.iv_cevaluation3            = (ImageView)convertView.findViewById(R.id.prodetail_assess_block_cevaluation3_iv);
			holder.iv_cevaluation4            = (ImageView)convertView.findViewById(R.id.prodetail_assess_block_cevaluation4_iv);
			holder.iv_cevaluation5            = (ImageView)convertView.findViewById(R.id.prodetail_assess_block_cevaluation5_iv);			
			holder.tv_scontent                = (TextView)convertView.findViewById(R.id.prodetail_assess_block_scontent_tv);
            
			holder.ll_spic                    = (LinearLayout)convertView.findViewById(R.id.prodetail_assess_block_spic_ll);
			holder.iv_spic1                   = (ImageView)convertView.findViewById(R.id.prodetail_assess_block_spic1_iv);
			holder.iv_spic2                   = (ImageView)convertView.findViewById(R.id.prodetail_assess_block_spic2_iv);
			holder.iv_spic3                   = (ImageView)convertView.findViewById(R.id.prodetail_assess_block_spic3_iv);
			holder.iv_spic4                   = (ImageView)convertView.findViewById(R.id.prodetail_assess_block_spic4_iv);
			holder.iv_spic5                   = (ImageView)convertView.findViewById(R.id.prodetail_assess_block_spic5_iv);
			convertView.setTag(holder);
		}
		else 
		{
			holder	= (ViewHolder) convertView.getTag();
		}
		
		// The avatar is decoded on the calling thread from LOCAL_SAVE_PATH plus the item's file
		// name. A file that cannot be decoded yields null and clears the image.
		holder.iv_shead_img.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getShead_img()));
		holder.tv_snick_name.setText(list.get(position).getSuser_name());
		holder.tv_dcreate_date.setText(list.get(position).getDcreate_date());
		
		// Star k, counted from 1, shows the _o drawable when the parsed rating exceeds k-1. A
		// rating of "4" therefore gives four _o stars and one _g, and a rating that is not numeric
		// makes Integer.valueOf throw.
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
		
		// 没有第一张图片时隐藏整个图片栏
		holder.ll_spic.setVisibility((!TextUtils.isEmpty(list.get(position).getSpic1())) ? View.VISIBLE : View.GONE);
		// Empty slots 2 to 5 become INVISIBLE rather than GONE, so they keep their space and each
		// picture stays in its fixed slot. Every slot's visibility is reset on each bind, because
		// a recycled row may still carry another review's settings.
		holder.iv_spic1.setVisibility((!TextUtils.isEmpty(list.get(position).getSpic1())) ? View.VISIBLE : View.INVISIBLE);
		holder.iv_spic1.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSpic1()));
		
		holder.iv_spic2.setVisibility((!TextUtils.isEmpty(list.get(position).getSpic2())) ? View.VISIBLE : View.INVISIBLE);
		holder.iv_spic2.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH+list.get(position).getSpic2()));

		holder.iv_spic3.setVisibility((!TextUtils.isEmpty(list.get(position).getSpic3())) ? View.VISIBLE : View.INVISIBLE);
		holder.iv_spic3.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH+list.get(position).getSpic3()));

		holder.iv_spic4.setVisibility((!TextUtils.isEmpty(list.get(position).getSpic4())) ? View.VISIBLE : View.INVISIBLE);
		holder.iv_spic4.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH+list.get(position).getSpic4()));

		holder.iv_spic5.setVisibility((!TextUtils.isEmpty(list.get(position).getSpic5())) ? View.VISIBLE : View.INVISIBLE);
		holder.iv_spic5.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSpic5()));
		
		// The position is stored on each picture view so onClick can tell which review was tapped.
		// It is rewritten on every bind, because a recycled row now stands for a different
		// position.
		holder.iv_spic1.setTag(position);
		holder.iv_spic2.setTag(position);
		holder.iv_spic3.setTag(position);
		holder.iv_spic4.setTag(position);
		holder.iv_spic5.setTag(position);
		// The adapter itself is the listener for all five slots. Setting it again on each bind
		// replaces the earlier listener, since a view holds only one click listener.
		holder.iv_spic1.setOnClickListener(this);
		holder.iv_spic2.setOnClickListener(this);
		holder.iv_spic3.setOnClickListener(this);
		holder.iv_spic4.setOnClickListener(this);
		holder.iv_spic5.setOnClickListener(this);
		
		return convertView;
	}

	@Override
	public void onClick(View v) 
	{
		// The view id tells which slot was tapped and becomes index 0 to 4; any other id is
		// ignored. The tag read back is the Integer set in getView, unboxed for SetPhotoView.
		switch (v.getId()) 
		{
		    case R.id.prodetail_assess_block_spic1_iv:
		    	SetPhotoView((Integer) v.getTag(),0);
		    	break;
		    case R.id.prodetail_assess_block_spic2_iv:
		    	SetPhotoView((Integer) v.getTag(),1);
		    	break;
		    case R.id.prodetail_assess_block_spic3_iv:
		    	SetPhotoView((Integer) v.getTag(),2);
		    	break;
		    case R.id.prodetail_assess_block_spic4_iv:
		    	SetPhotoView((Integer) v.getTag(),3);
		    	break;
		    case R.id.prodetail_assess_block_spic5_iv:
		    	SetPhotoView((Integer) v.getTag(),4);
		    	break;
		}
	}
	
	/**
	 * position is the list position taken from the view tag and index is the tapped slot, counted
	 * from 0.
	 */
	private void SetPhotoView(int position,int index)
	{   
	    Log.v("坐标",position+"");
		// 收集该条评价中非空图片的本地路径
	    List<String> ilist = new ArrayList<String>();
	    // Empty slots are skipped, so index is lowered by one for each empty slot before the
	    // tapped one. Example: if only slots 1 and 3 are set, tapping slot 3 passes index 1 to a
	    // two-item list. Slot 1 is never empty here, since the row hides its pictures without it.
	    int slot = index;
	    // Slots are checked in order 1 to 5, so the paths in ilist keep slot order. For example,
	    // with slots 1, 2 and 5 set, tapping slot 5 starts with index 4. It drops to 3 for empty
	    // slot 3 and to 2 for empty slot 4, which is slot 5's place in the three-item list. An
	    // empty slot 5 needs no adjustment, since no slot after it can be tapped.
	    if(!TextUtils.isEmpty(list.get(position).getSpic1()))
	    ilist.add(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSpic1());
	    if(!TextUtils.isEmpty(list.get(position).getSpic2()))
	    ilist.add(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSpic2());
	    else if(slot > 1) index--;
	    if(!TextUtils.isEmpty(list.get(position).getSpic3()))
	    ilist.add(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSpic3());
	    else if(slot > 2) index--;
	    if(!TextUtils.isEmpty(list.get(position).getSpic4()))
	    ilist.add(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSpic4());
	    else if(slot > 3) index--;
	    if(!TextUtils.isEmpty(list.get(position).getSpic5()))
	    ilist.add(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSpic5());

		// The cast to ArrayList holds because ilist was built as an ArrayList, the type
		// putStringArrayListExtra requires. The pager gets the paths under image_urls and the
		// starting picture under image_index.
		Intent intent = new Intent(act, ImagePagerActivity.class);
		intent.putExtra("image_index", index);
		intent.putStringArrayListExtra("image_urls", (ArrayList<String>) ilist);
		act.startActivity(intent);
	}
}
