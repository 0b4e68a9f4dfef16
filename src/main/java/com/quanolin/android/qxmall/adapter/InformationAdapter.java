/*
 * Backs a list view of information entries: each row inflates its layout once, keeps its date,
 * title and image views in a ViewHolder stored as the row's tag, and on reuse refills them from
 * the entry at that position. The image is decoded from a file whose path is the local save path
 * joined with the entry's URL field. The entry list is public and can be swapped through setList,
 * and none of clear, addSubList or setList notifies the list view, so callers must trigger a
 * refresh themselves.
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
import com.quanolin.android.qxmall.model.InformationInfo;
import com.quanolin.android.qxmall.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表的适配器.
 */
public class InformationAdapter extends BaseAdapter {
	public List<InformationInfo> list;
	private LayoutInflater mInflater = null;
	public final class ViewHolder {
		public TextView tv_date;
		public TextView tv_title;
		public ImageView iv_img;

	}

	// 初始化适配器
	public InformationAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<InformationInfo>();
	}

	/**
	 * 获取数据条数
	 */
	public int getCount() {
		return list.size();
	}

	/**
	 * 获取单条数据
	 */
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * 获取itemID,其实就是按照position锁定itemID
	 */
	public long getItemId(int position) {
		// Ids follow positions, so an entry gets a new id whenever entries before it are added or
		// removed.
		return position;
	}

	/**
	 * 获取信息列表
	 */
	public List<InformationInfo> getList() {
		return list;
	}

	/**
	 * 设置信息列表
	 */
	public void setList(List<InformationInfo> list) {
		// Stores the caller's reference without copying, so later clear and addSubList calls
		// change the caller's list as well.
		this.list = list;
	}

	/**
	 * 获取viewHolder视图
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// 显示某一行数据
		ViewHolder holder = null;
		// 没有视图缓存，需要加载视图，然后赋值给ViewHolder的各个控件
		if (convertView == null) {
			holder = new ViewHolder();
			// 根据自定义的Item布局加载布局
			convertView = mInflater.inflate(
					R.layout.mdl_my_msgsnew_qxevents_body_block, null);
			// 为view控件赋值
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.msgsnew_block_data_tv);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.msgsnew_block_title_tv);
			holder.iv_img = (ImageView) convertView
					.findViewById(R.id.msgsnew_block_img_iv);
			// 通过setTag()将ViewHolder存起来
			convertView.setTag(holder);
			// 已经使用了缓存，直接用ViewHolder取出各个控件,view本身存在，不需要再寻找
		} else {
			// A recycled row already carries the holder set when it was first inflated, so the
			// findViewById lookups are skipped.
			holder = (ViewHolder) convertView.getTag();
		}
		InformationInfo info = list.get(position);
		// 设置信息的数据
		holder.tv_title.setText(info.getNtitle());
		holder.tv_date.setText(info.getNdate());
		// The save path and the entry's URL are concatenated with nothing inserted between them,
		// and 100 is passed through to the decoder unchanged.
		holder.iv_img.setImageBitmap(BitmapUtil.toCompressedBitmap(GlobalParams.LOCAL_SAVE_PATH +info.getNurl(),100));
		// 返回内容
		return convertView;
	}
	/**
	 * 移除数据
	 */
	public void clear() {
		list.clear();
	}
	/**
	 * 添加数据
	 */
	public void addSubList(List<InformationInfo> subList) {
		list.addAll(subList);
	}
}
