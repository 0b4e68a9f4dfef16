/*
 * Shows a list of messages whose rows always start collapsed: each bind fills title, date and
 * content, hides the detail area and the content, and shows the off icon. changeImageVisable,
 * given a row view, flips that row between collapsed and expanded based on whether its content is
 * visible, and records the row, its position and the new visibility. Tapping a row's detail area
 * opens the message detail screen with that message's pkid in a bundle. Because getView resets
 * every row, an expanded row collapses again whenever it is rebound, such as after scrolling or a
 * data change.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MyMessagesDetailActivity;
import com.quanolin.android.qxmall.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表的适配器
 */
public class MessageAdapter extends BaseAdapter {
	public List<MessageInfo> list;
	private LayoutInflater mInflater = null;
	/**
	 * Last row passed to changeImageVisable, kept together with its position and resulting
	 * visibility in the next two fields.
	 */
	private View mLastView;
	private int mLastPosition;
	private int mLastVisibility;

	public final class ViewHolder {
		public TextView tv_date;
		public TextView tv_title;
		public TextView tv_content;
		public LinearLayout ll_detail;
		public ImageView iv_img;
	}

	/**
	 * Used to start the detail activity from the row listeners.
	 */
	private Context context;

	// 初始化消息适配器
	public MessageAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<MessageInfo>();
		this.context = context;
	}

	// 获取数据条数
	public int getCount() {
		return list.size();
	}

	// 获取单条数据
	public Object getItem(int position) {
		return list.get(position);
	}

	// 获取数据的position
	public long getItemId(int position) {
		return position;
	}

	public List<MessageInfo> getList() {
		return list;
	}

	public void setList(List<MessageInfo> list) {
		this.list = list;
	}

	// 获取ViewHolder的视图
	public View getView(int position, View convertView, ViewGroup parent) {
		// 显示某一行数据
		ViewHolder holder = null;
		// 没有视图缓存，需要加载视图，然后赋值给ViewHolder的各个控件
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.mdl_my_messages_body_block_on, null);
			// 给viewholder赋值
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.message_date_tv);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.message_title_tv);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.message_content_tv);
			holder.iv_img = (ImageView) convertView
					.findViewById(R.id.message_more_iv);
			holder.ll_detail = (LinearLayout) convertView
					.findViewById(R.id.message_detail_ll);
			// 对convertView设置标签，方便之后使用
			convertView.setTag(holder);
			// 已经使用了缓存，直接用ViewHolder取出各个控件,view本身存在，不需要再寻找
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageInfo info = list.get(position);
		// 设置model信息
		holder.tv_title.setText(info.getStitle());
		holder.tv_date.setText(info.getDcreate_date());
		holder.tv_content.setText(info.getScontent());
		// 更新后再点击某条信息之前先让内容（content）和图片（img）都隐藏
		holder.ll_detail.setVisibility(View.GONE);
		// 点击每条信息的详情
		MyListener myListener = new MyListener();
		// A new listener per bind holds this bind's position, so a recycled row opens the message
		// it now shows rather than the one it showed before.
		myListener.setPosition(position);
		// 给ll_detail控件设置监听事件
		holder.ll_detail.setOnClickListener(myListener);
		// 内容隐藏
		holder.tv_content.setVisibility(View.GONE);
		// 开始都是关掉的
		holder.iv_img.setImageResource(R.drawable.mdl_my_messages_list_off_icon);
		// 返回更新后的视图
		return convertView;
	}

	// 清楚信息列表
	public void clear() {
		list.clear();
	}

	// 添加已获取的数据
	public void addSubList(List<MessageInfo> subList) {
		list.addAll(subList);
	}

	/**
	 * 重绘信息图片与内容的可见性
	 * 
	 * @param view
	 *            消息的某一行
	 * @param position
	 *            消息的位置
	 */
	public void changeImageVisable(View view, int position) {
		mLastPosition = position;
		mLastView = view;
		// The view must be a row produced by getView, since the holder is read from its tag.
		ViewHolder holder = (ViewHolder) view.getTag();
		// The content's visibility is the state: VISIBLE collapses the row, GONE expands it, and
		// INVISIBLE, which this class never sets, reaches default and changes nothing.
		switch (holder.tv_content.getVisibility()) {
		case View.VISIBLE:
			//再次点击后隐藏信息
			holder.ll_detail.setVisibility(View.GONE);
			holder.tv_content.setVisibility(View.GONE);
			holder.iv_img
					.setImageResource(R.drawable.mdl_my_messages_list_off_icon);
			mLastVisibility = View.GONE;
			break;
		case View.GONE:
			//第一次点击后显示信息
			holder.ll_detail.setVisibility(View.VISIBLE);
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.iv_img
					.setImageResource(R.drawable.mdl_my_messages_list_on_icon);
			mLastVisibility = View.VISIBLE;
			break;

		default:
			break;
		}

	}

	// 设置消息详情点击事件
	private class MyListener implements View.OnClickListener {
		int mPosition;

		public void setPosition(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, MyMessagesDetailActivity.class);
			Bundle bundle = new Bundle();
			// The message is looked up by position when tapped, so it reflects the list contents
			// at that moment, not at bind time.
			bundle.putString("pkid", list.get(mPosition).getPkid());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
}
