/*
 * Base for single-choice lists: subclasses only supply getText. getView draws each row's text,
 * using the highlight colour and background when its position equals selectItem. Items are
 * appended with addSubList and dropped with clear, in a list the adapter creates itself.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表Adapter：每行一个文本，选中行高亮；selectItem 为 -1 时不选中任何行
 */
public abstract class SingleChoiceAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	public List<T> list;
	/**
	 * Only compared with row positions, so any value outside 0 to getCount()-1, such as the
	 * initial -1, leaves every row plain.
	 */
	private int selectItem = -1;

	public SingleChoiceAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = new ArrayList<T>();
	}

	/**
	 * @return 该行显示的文本
	 */
	protected abstract String getText(T item);

	public void addSubList(List<T> subList) {
		list.addAll(subList);
	}

	public void clear() {
		list.clear();
	}

	public int getSelectItem() {
		return selectItem;
	}

	/**
	 * Stores the index only; rows change colour after the caller calls notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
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
			convertView = inflater.inflate(R.layout.mdl_single_choice_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.single_choice_tv);
		tv.setText(getText(list.get(position)));
		// Colour and background are both set on every bind, so a recycled row that was highlighted
		// goes back to plain.
		boolean selected = position == selectItem;
		tv.setTextColor(context.getResources().getColor(
				selected ? R.color.common_tone : R.color.cmmn_txt_dark));
		convertView.setBackgroundResource(selected ? R.drawable.mdlcmmn_topmenu_line_bot_tone
				: R.color.common_white);
		return convertView;
	}
}
