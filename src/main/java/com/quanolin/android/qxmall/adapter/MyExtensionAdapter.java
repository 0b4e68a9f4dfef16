/*
 * Backs a list with ExtensionInfo rows, each showing a name and a date in a row layout. A row view
 * is inflated only when no recycled view is offered, and its two TextViews are then cached in a
 * ViewHolder stored as the view's tag. Later calls reuse that holder instead of searching the
 * layout again. Callers fill the list through addItem, addSubList and clear; none of these notify
 * the list view, so the caller must do that after changing data.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.ExtensionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推广界面
 */
public class MyExtensionAdapter extends BaseAdapter {

	public LayoutInflater inflater = null; // 视图容器
	/**
	 * Shared field, overwritten on every getView call with the holder of the row being bound.
	 */
	public ViewHolder holder;

	public List<ExtensionInfo> flist;

	public MyExtensionAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		flist = new ArrayList<ExtensionInfo>();
	}

	@Override
	public int getCount() {
		return flist.size();
	}

	@Override
	public Object getItem(int position) {
		return flist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes whenever items before it are added
		// or removed.
		return position;
	}

	public void addItem(ExtensionInfo h) {
		flist.add(h);
	}

	public void addSubList(List<ExtensionInfo> sublist) {
		// Appends after existing entries; call clear first to replace the contents.
		flist.addAll(sublist);
	}

	public void clear() {
		flist.clear();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Log.v("position", position + "");
		if (view == null) {
			// Inflated with no parent; the list view attaches the row itself.
			view = inflater.inflate(R.layout.my_extension_body_block , null);
			// 优化
			holder = new ViewHolder();
			holder.tv_name = (TextView) view
					.findViewById(R.id.my_extension_body_block_name);
			holder.tv_date = (TextView) view
					.findViewById(R.id.my_extension_body_block_date);
			view.setTag(holder);
		} else {
			// A recycled row already carries the holder set by setTag above.
			holder = (ViewHolder) view.getTag();
		}
		// getItem returns Object, so the entry is cast back to ExtensionInfo.
		ExtensionInfo e = (ExtensionInfo) this.getItem(position);
		holder.tv_name.setText(e.getSuser_name());
		holder.tv_date.setText(e.getDreg_date());
		return view;
	}

	public class ViewHolder {
		TextView tv_name;
		TextView tv_date;
	}
}
