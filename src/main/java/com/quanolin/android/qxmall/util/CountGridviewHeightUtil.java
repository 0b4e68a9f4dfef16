package com.quanolin.android.qxmall.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 按子项计算 GridView 高度（嵌在 ScrollView 中时使用）
 */
public class CountGridviewHeightUtil {

	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// 列数在第一次测量后才确定
		int width = gridView.getWidth() > 0 ? gridView.getWidth()
				: ScreenUtils.getScreenWidth(gridView.getContext());
		gridView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int columns = Math.max(gridView.getNumColumns(), 1);
		int totalHeight = gridView.getPaddingTop() + gridView.getPaddingBottom();
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(View.MeasureSpec.makeMeasureSpec(gridView.getColumnWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight() + (i > 0 ? gridView.getVerticalSpacing() : 0);
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}
