/*
 * Row holder for CommonAdapter: it inflates the item layout once, stores itself as the root view's
 * tag, and caches child views by id in a SparseArray so findViewById runs once per id. Its setters
 * return the holder, so calls can be chained inside convert.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quanolin.android.qxmall.util.BitmapUtil;

/**
 * CommonAdapter 的项视图缓存：按 id 缓存查找过的子视图
 */
public class ViewHolder {

	private final SparseArray<View> mViews;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mViews = new SparseArray<View>();
		// Inflated against the parent without attaching, so the root gets the parent's layout
		// params while the list view adds it itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * 复用 convertView 上的 ViewHolder，没有时新建
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		// A lookup that finds nothing is stored too, but because the stored value is null the
		// lookup runs again next time.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		((ImageView) getView(viewId)).setImageResource(drawableId);
		return this;
	}

	public ViewHolder setChecked(int viewId, boolean checked) {
		((CheckBox) getView(viewId)).setChecked(checked);
		return this;
	}

	/**
	 * 显示本地图片（路径为图片文件的完整路径）
	 */
	public ViewHolder setImageByUrl(int viewId, String url) {
		((ImageView) getView(viewId)).setImageBitmap(BitmapUtil.toCompressedBitmap(url, 240));
		return this;
	}
}
