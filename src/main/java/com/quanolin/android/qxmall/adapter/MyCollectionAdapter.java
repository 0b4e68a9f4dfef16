/*
 * Shows favourited products as rows with a name, a price prefixed by "¥" and a square picture. The
 * picture is decoded from the local save path joined with the item's picture name when that path
 * is an existing regular file; otherwise a default drawable is shown. Its side is recomputed on
 * every bind as half of the screen width minus one spacing dimension, so two pictures plus the
 * spacing span the screen. clear, addSubList and setList change the data without notifying the
 * view, so callers must refresh it.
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
import com.quanolin.android.qxmall.model.MyCollectionListItem;
import com.quanolin.android.qxmall.util.BitmapUtil;
import com.quanolin.android.qxmall.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表的适配器.
 * 
 */
public class MyCollectionAdapter extends BaseAdapter {
	public List<MyCollectionListItem> list;
	private LayoutInflater mInflater = null;

	public final class ViewHolder {
		public TextView tv_name;
		public TextView tv_price;
		public ImageView iv_picture;
	}

	private Context context;

	public MyCollectionAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<MyCollectionListItem>();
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

	public List<MyCollectionListItem> getList() {
		return list;
	}

	public void setList(List<MyCollectionListItem> list) {
		this.list = list;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(
					R.layout.mdl_my_favourite_body_block, null);
			holder.iv_picture = (ImageView) convertView
					.findViewById(R.id.my_favourites_img_ll);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.my_favourites_name_tv);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.my_favourites_price_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyCollectionListItem info = list.get(position);
		holder.tv_name.setText(info.getSproduct_name());
		// 图片是否存在
		File file = new File(GlobalParams.LOCAL_SAVE_PATH
				+ info.getSpicture());
		// isFile is false both for a missing path and for a directory, and either case falls to
		// the default image.
		if (file.isFile() && file.exists()) {
			holder.iv_picture.setImageBitmap(BitmapUtil
					.toCompressedBitmap(GlobalParams.LOCAL_SAVE_PATH
							+ info.getSpicture(), 240));
		} else {
			holder.iv_picture.setImageResource(R.drawable.default_img);
		}
		// 动态计算高、宽为父容器的一半
		ViewGroup.LayoutParams params = holder.iv_picture.getLayoutParams();
		// Example: a 1080-pixel screen and a spacing of 20 give (1080 - 20) / 2 = 530; the spacing
		// is truncated to int and integer division drops any odd pixel.
		params.width = (ScreenUtils.getScreenWidth(context) - (int) context
				.getResources().getDimension(R.dimen.index_block2_space)) / 2;
		// Height copies width to keep the picture square.
		params.height = params.width;
		// The params object was changed in place; setting it again makes the view take the new
		// size.
		holder.iv_picture.setLayoutParams(params);
		holder.tv_price.setText("¥" + info.getNprice());
		return convertView;
	}

	public void clear() {
		list.clear();
	}

	public void addSubList(List<MyCollectionListItem> subList) {
		list.addAll(subList);
	}
}
