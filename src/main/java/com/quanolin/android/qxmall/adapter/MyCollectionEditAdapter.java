/*
 * Drives the edit mode of the favourites list, where each row has a checkbox and an outside
 * checkbox selects or clears every row. Selection lives in a static map from row position to
 * Boolean, shared by all instances and reachable through static getter and setter. The constructor
 * replaces the map with an empty one and fills a false entry per item, and removeItem and
 * addSubList keep it in step with the list. Row checkboxes write their state into the map and then
 * set the outside checkbox to match whether every position is true. A click on the outside
 * checkbox flips an internal flag, writes it to every position and asks the list to redraw, after
 * which getView copies the map into each row's checkbox.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.MyCollectionListItem;
import com.quanolin.android.qxmall.util.BitmapUtil;
import com.quanolin.android.qxmall.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 编辑收藏的适配器。
 * 
 */
public class MyCollectionEditAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list without copying, so removeItem, clear and addSubList change the
	 * caller's list as well.
	 */
	public List<MyCollectionListItem> list;
	private LayoutInflater mInflater = null;
	// 判断是否全选
	private boolean isAllSelect = false;

	// 全选控件
	private CheckBox allcheckbox;

	public final class ViewHolder {
		public TextView tv_name;
		public TextView tv_price;
		public ImageView iv_picture;
		public CheckBox cb_select;
	}

	private Context context;

	public MyCollectionEditAdapter(Context context,
			List<MyCollectionListItem> list, CheckBox cb) {

		mInflater = LayoutInflater.from(context);
		this.list = list;
		// Created per instance but stored in a static field, so constructing an adapter discards
		// the selection of any earlier one.
		isSelected = new HashMap<Integer, Boolean>();
		this.allcheckbox = cb;
		this.context = context;
		// 初始化数据
		initDate();
	}

	public void removeItem(List<MyCollectionListItem> dellist) {
		// After removal the positions shift, so initDate then resets indices 0 to size-1 to false;
		// keys at or past the new size keep their old values.
		list.removeAll(dellist);
		Log.v("list", list.size() + "");
		// 初始化数据
		initDate();
	}

	// 初始化isSelected的数据
	private void initDate() {
		// An empty or null list leaves the map as it is, but the outside checkbox listener is
		// still attached.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				getIsSelected().put(i, false);
			}
		}
		// setOnClickListener replaces any earlier listener, so calling this again from removeItem
		// does not stack listeners.
		allcheckbox.setOnClickListener(new ALLCheckBoxChangedListener());
	}

	// 用来控制CheckBox的选中状况
	public static HashMap<Integer, Boolean> isSelected;

	// 获取当前checkbox的选中情况
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	// 设置当前checkbox的选中情况
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		// Replacing the map affects every instance because the field is static.
		MyCollectionEditAdapter.isSelected = isSelected;
	}

	// 获取数据条数
	public int getCount() {
		return list.size();
	}

	// 获取数据
	public Object getItem(int position) {
		return list.get(position);
	}

	// 获取数据的position
	public long getItemId(int position) {
		return position;
	}

	// 获取当前列表的集合
	public List<MyCollectionListItem> getList() {
		return list;
	}

	// 设置当前的列表集合
	public void setList(List<MyCollectionListItem> list) {
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.mdl_my_favourite_edit_body_block_normal, null);
			holder.iv_picture = (ImageView) convertView
					.findViewById(R.id.my_favourites_edit_img_iv);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.my_favourites_edit_name_tv);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.my_favourites_edit_price_tv);
			holder.cb_select = (CheckBox) convertView
					.findViewById(R.id.my_favourite_edit_select_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag(); // 利用viewholder实现缓存机制
		}
		MyCollectionListItem info = list.get(position);
		holder.tv_name.setText(info.getSproduct_name());
		holder.iv_picture.setImageBitmap(BitmapUtil
				.toCompressedBitmap(GlobalParams.LOCAL_SAVE_PATH
						+ info.getSpicture(), 240));
		// 动态计算高、宽为父容器的一半
		ViewGroup.LayoutParams params = holder.iv_picture.getLayoutParams();
		params.width = (ScreenUtils.getScreenWidth(context) - (int) context.getResources()
				.getDimension(R.dimen.index_block2_space)) / 2;
		params.height = params.width;
		holder.iv_picture.setLayoutParams(params);
		holder.tv_price.setText("¥" + info.getNprice());
		// 设置编辑收藏适配器中CheckBox
		holder.cb_select.setTag(position);
		Log.v(holder.cb_select.getTag() + "", holder.cb_select.isChecked()
				+ "...");
		// Every position has an entry: initDate and addSubList fill one for each item.
		holder.cb_select.setChecked(getIsSelected().get(position));
		// A fresh listener per bind; it reads the position from the tag when the state changes.
		holder.cb_select.setOnCheckedChangeListener(new CheckBoxChangedListener());
		return convertView;
	}

	public void clear() {
		// Leaves the selection map untouched; a following addSubList starts again at position 0
		// and overwrites those entries with false.
		list.clear();
	}

	public void addSubList(List<MyCollectionListItem> subList) {
		list.addAll(subList);
		// The added positions start unselected; the others keep their state.
		for (int i = list.size() - subList.size(); i < list.size(); i++) {
			// Example: 4 items plus a sub-list of 3 gives size 7, so positions 4, 5 and 6 are
			// added as false.
			getIsSelected().put(i, false);
		}
	}

	/*
	 * 判断是否全选
	 */
	public boolean isAllSelected() {
		// Starts true, so an empty list counts as fully selected; each position must have a map
		// entry, since a missing one cannot be unboxed.
		boolean flag = true;
		for (int i = 0; i < list.size(); i++) {
			if (!getIsSelected().get(i)) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/*
	 * 监听CHeckBox选择状态
	 */
	private final class CheckBoxChangedListener implements
			CompoundButton.OnCheckedChangeListener {
		public void onCheckedChanged(CompoundButton cb, boolean flag) {
			// 将checkbox的选中状况记录下来
			int position = (Integer) cb.getTag();
			getIsSelected().put(position, flag);
			// 判断当前的checkbox是否全部选中
			if (isAllSelected()) {
				allcheckbox.setChecked(true);
				isAllSelect = true;
			} else {
				allcheckbox.setChecked(false);
				isAllSelect = false;
			}
		}
	}

	/**
	 * 
	 * 监听全选按钮
	 * 
	 */
	private final class ALLCheckBoxChangedListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The click also toggles the outside checkbox itself, and this flag flips along with
			// it because row changes always set both together.
			isAllSelect = !isAllSelect;
			if (isAllSelect) {
				// 遍历list的长度，将适配器中的所有元素的checkbox为选中状态
				if (list != null && list.size() > 0) {
					// Only the map is written here, not the row checkboxes; the redraw that
					// follows makes getView copy the new values into every visible row.
					for (int i = 0; i < list.size(); i++) {
						getIsSelected().put(i, true);
					}
				}
			} else {
				// 遍历list的长度，将适配器中的所有元素的checkbox为非选中状态
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						getIsSelected().put(i, false);
					}
				}
			}
			// 更新数据
			notifyDataSetChanged();
		}
	}
}
