/*
 * Shows panic-buying recommendations from a caller-supplied list, one wide card per item with a
 * picture, discount, name, activity price and original price. The constructor stores the caller's
 * List, so addSubList and clear also change it for the caller. getView reuses cells through a
 * ViewHolder kept in the tag. Besides binding text, it resizes the picture on every bind to the
 * screen width minus a fixed margin, at a 2:1 width-to-height ratio.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.RcmendInfo;
import com.quanolin.android.qxmall.util.ScreenUtils;

import java.util.List;

public class RecmendPanicBuyingAdapter extends BaseAdapter {

	public List<RcmendInfo> list;
	private Activity act;
	private LayoutInflater inflater;
	private ViewHolder holder;

	private class ViewHolder {
		ImageView iv_spicture;
		TextView tv_zhekou;
		TextView tv_sproduct_name;
		TextView tv_nactivity_price;
		TextView tv_nprice;
	}

	public RecmendPanicBuyingAdapter(Activity act,List<RcmendInfo> list) {
		super();
		this.act = act;
		inflater= act.getLayoutInflater();
		// Kept by reference; a null list makes getCount throw as soon as the view lays out.
		this. list=list;}



	public void addSubList(List<RcmendInfo> subList) {
		// Appends to the caller's own list, so the caller sees the new items as well.
		list.addAll(subList);
	}

	public void clear() {
		if (list != null && list.size() > 0) {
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

		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.mdl_rcmend_body_super_block, null);

			holder = new ViewHolder();

			holder.iv_spicture = (ImageView) convertView
					.findViewById(R.id.remend_PanicBuying_spicture_iv);
			holder.tv_zhekou = (TextView) convertView
					.findViewById(R.id.remend_PanicBuying_zhekou_tv);
			holder.tv_sproduct_name = (TextView) convertView
					.findViewById(R.id.remend_PanicBuying_sproduct_name_tv);
			holder.tv_nactivity_price = (TextView) convertView
					.findViewById(R.id.remend_PanicBuying_nactivity_price_tv);
			holder.tv_nprice = (TextView) convertView
					.findViewById(R.id.remend_PanicBuying_nprice_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A non-empty sext4 takes priority over spicture. decodeFile returns null for a missing
		// file, which blanks the picture instead of throwing.
		if(!TextUtils.isEmpty(list.get(position).getSext4())){
			holder.iv_spicture.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH+list.get(position).getSext4()));
		}else{
			
			holder.iv_spicture.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH+list.get(position).getSpicture()));	
		}
		// Recomputed on every bind, not only at inflation. Example: a 1080 px screen and a 30 px
		// space dimension give 1050 wide by 525 high. The dimension is truncated to int before
		// subtracting, and integer division rounds an odd width's half down.
		ViewGroup.LayoutParams params = holder.iv_spicture.getLayoutParams();
		params.width = ScreenUtils.getScreenWidth(act)
				- (int) act.getResources().getDimension(
						R.dimen.index_block4_space);
		params.height = (ScreenUtils.getScreenWidth(act) - (int) act
				.getResources().getDimension(R.dimen.index_block4_space)) / 2;
		// The modified params object has to be set back for the new size to be applied to the
		// view.
		holder.iv_spicture.setLayoutParams(params);
		// 折扣
		holder.tv_zhekou.setText(list.get(position).getZhekou() + "折");
		// 商品名称
		holder.tv_sproduct_name.setText(list.get(position).getSproduct_name());
		// 商品价格
		holder.tv_nactivity_price.setText("¥ "
				+ list.get(position).getNactivity_price());
		// 原价
		holder.tv_nprice.setText("¥ " + list.get(position).getNprice());
		return convertView;
	}
}
