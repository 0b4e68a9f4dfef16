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
		int columns = Math.max(gridView.getNumColumns(), 1);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight() + gridView.getVerticalSpacing();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}
