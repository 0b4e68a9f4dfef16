package com.ypx_wheelchoosepop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the third-party province/city/area wheel picker (com.ypx_wheelchoosepop), which
 * can't be had here. Only the members the app calls: a popup, built in code without app resources,
 * with three linked lists (provinces, the chosen province's cities, the chosen city's areas) under
 * a bar of 取消 / title / 确定. Every pick reports "province-city-area" ("province-city" when the
 * city has no areas) through {@link OnSelectListener#doSelectResult}; 确定 reports it and closes
 * the popup; 取消 calls {@link OnSelectListener#doCancel} (the caller closes the popup).
 */
public class WheelSelectPopupWindow extends PopupWindow {

	public interface OnSelectListener {
		void doSelectResult(String result);

		void doCancel();
	}

	private final String[] provinces;
	private final Map<String, String[]> cities;
	private final Map<String, String[]> areas;
	private final Column[] columns = new Column[3];
	private final TextView title;
	private OnSelectListener listener;

	public WheelSelectPopupWindow(Activity activity, String[] provinces,
			Map<String, String[]> cities, Map<String, String[]> areas) {
		super(activity);
		this.provinces = provinces;
		this.cities = cities;
		this.areas = areas;
		float dp = activity.getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(activity);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xFFF2F2F2);
		TextView cancel = barText(activity, "取消", 0xFF666666, dp);
		title = barText(activity, "选择地区", 0xFF333333, dp);
		TextView ok = barText(activity, "确定", 0xFFE8541E, dp);
		bar.addView(cancel);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));

		LinearLayout lists = new LinearLayout(activity);
		lists.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < 3; i++) {
			final int level = i;
			columns[i] = new Column(activity, dp);
			ListView lv = new ListView(activity);
			lv.setAdapter(columns[i]);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					select(level, position);
					report();
				}
			});
			lists.addView(lv, new LinearLayout.LayoutParams(0, (int) (220 * dp), 1));
		}
		root.addView(lists);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doCancel();
				} else {
					dismiss();
				}
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				report();
				dismiss();
			}
		});

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		fill(0, provinces);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public void setTitleName(String name) {
		title.setText(name);
	}

	/** Shows the items of a level, picks its first one and fills the levels below it. */
	private void fill(int level, String[] items) {
		Column c = columns[level];
		c.clear();
		if (items != null) {
			c.addAll(items);
		}
		select(level, 0);
	}

	private void select(int level, int position) {
		Column c = columns[level];
		c.selected = c.getCount() > 0 ? position : -1;
		c.notifyDataSetChanged();
		String chosen = c.selected >= 0 ? c.getItem(c.selected) : null;
		if (level == 0) {
			fill(1, chosen == null ? null : cities.get(chosen));
		} else if (level == 1) {
			fill(2, chosen == null ? null : areas.get(chosen));
		}
	}

	private void report() {
		List<String> parts = new ArrayList<String>();
		for (Column c : columns) {
			if (c.selected >= 0) {
				parts.add(c.getItem(c.selected));
			}
		}
		if (listener != null && parts.size() > 1) {
			listener.doSelectResult(TextUtils.join("-", parts));
		}
	}

	private static TextView barText(Activity activity, String text, int color, float dp) {
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
		return tv;
	}

	/** One list of the picker; the chosen row is drawn on a light tone. */
	private static class Column extends ArrayAdapter<String> {
		int selected = -1;
		private final float dp;

		Column(Activity activity, float dp) {
			super(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
			this.dp = dp;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) super.getView(position, convertView, parent);
			tv.setTextSize(15);
			tv.setGravity(Gravity.CENTER);
			tv.setMinHeight((int) (40 * dp));
			tv.setPadding(0, 0, 0, 0);
			tv.setTextColor(position == selected ? 0xFFE8541E : 0xFF333333);
			tv.setBackgroundColor(position == selected ? 0xFFFBE3D9 : Color.WHITE);
			return tv;
		}
	}
}
