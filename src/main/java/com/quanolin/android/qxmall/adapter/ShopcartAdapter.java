/*
 * Shows shopping-cart rows with a checkbox, product details and a quantity that can be changed
 * either inline (minus/plus, in edit mode) or through a popup editor opened from the quantity area
 * (in display mode). Selection lives in the static isSelected map keyed by list position and the
 * display/edit switch in the static status flag, so both are shared by every instance; the
 * constructor replaces the map. Quantity changes and deletions run network calls on background
 * threads and post results to the inner handler, which updates list, refreshes the rows, dismisses
 * the loading popup and forwards totals or the empty-cart event to the caller's mHandler. Every
 * checkbox change also sends the totals and the all-selected flag to mHandler.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.ShoppingData;
import com.quanolin.android.qxmall.model.ShopcartInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopcartAdapter extends BaseAdapter implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	/**
	 * Every index from 0 to list.size()-1 needs an entry: getView, getTotalPrice, isAllSelected,
	 * isSelected and DeleteItemMethod unbox get(i) directly, and a missing entry throws
	 * NullPointerException.
	 */
	private static HashMap<Integer,Boolean> isSelected = null;	//记录每项CheckBox的选择状态
	/**
	 * true shows the inline edit controls (ll_edit_nnumber) and hides the plain quantity
	 * (ll_nnumber); false does the reverse.
	 */
	private static boolean status = false;					//编辑状态：切换每项显示数量或编辑数量
	
	/**
	 * Holds the last row bound by getView, which is also where the popup's confirm button anchors
	 * the loading popup.
	 */
	private ViewHolder holder;
	private LayoutInflater inflater;
	private PopupWindowUtil pu;
	private PopupWindow pw_load;
	private Activity act;
	private Handler mHandler;
	private ShoppingData sd;
	
	private PopupWindow pw_editnums;
	private View v_editnums;
	private TextView tv_pw_nnumber;
	private ImageView iv_pw_nnumber_less;
	private ImageView iv_pw_nnumber_increase;
	private Button bt_pw_determine;
	/**
	 * Working count shown in the popup editor: seeded from the row's nnumber when the popup opens,
	 * kept between 1 and the row's nstorage_num by the popup's minus/plus cases, and sent by the
	 * confirm button.
	 */
	private int EditQuantity = 1;
	
	public List<ShopcartInfo> list;

	public ShopcartAdapter(Activity act, Handler mHandler, List<ShopcartInfo> list) {
		this.act = act;
		this.mHandler = mHandler;
		sd = new ShoppingData(act);
		inflater = act.getLayoutInflater();
		pu = new PopupWindowUtil(act);
		pw_load = pu.loading();

		this.list = list;
		// Replaces the shared static map, so selection from any earlier instance is discarded.
		isSelected = new HashMap<Integer, Boolean>();
		
		// initDate needs the new map, and PwEditnums must run before any click because onClick
		// uses the popup views it looks up.
		initDate();
				
		PwEditnums();	//修改数量PopupWindow
	}
	
	// 初始化默认选择状态,一开始默认都为未选中
	private void initDate() {
		// Only positions present now get an entry; addSubList adds the entries of the items it
		// appends.
		if(list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				getIsSelected().put(i, false);
			}
		}
	}
	
	public void addSubList(List<ShopcartInfo> subList) {
		this.list.addAll(subList);
		// Only the appended range gets entries: with 3 items and a sub-list of 2, list grows to 5
		// and indices 3 and 4 are set to false.
		for (int i = list.size() - subList.size(); i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
	
	public void clear() {
		// Only list is emptied; isSelected keeps its entries.
		if(this.list != null && this.list.size() > 0) {
			this.list.clear();
		}
	}
	
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ShopcartAdapter.isSelected = isSelected;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean Status) {
		// Static write with no refresh; rows switch layouts on the next redraw the caller
		// triggers.
		ShopcartAdapter.status = Status;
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
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.mdl_shopcart_body_block, null);
			holder = new ViewHolder();
			holder.cb_choose = (CheckBox) convertView.findViewById(R.id.shopcart_block_choose_cb);
			holder.iv_sproduct_pic = (ImageView) convertView.findViewById(R.id.shopcart_block_sproduct_pic_iv);
			holder.tv_sproduct_name = (TextView) convertView.findViewById(R.id.shopcart_block_sproduct_name_tv);
			holder.tv_nnumber = (TextView) convertView.findViewById(R.id.shopcart_block_nnumber_tv);
			holder.tv_npay_amount = (TextView) convertView.findViewById(R.id.shopcart_block_npay_amount_tv);
			holder.tv_nsum_amount = (TextView) convertView.findViewById(R.id.shopcart_block_nsum_amount_tv);
			holder.tv_status_amount = (TextView) convertView.findViewById(R.id.shopcart_block_status_amount_tv);
			
			holder.tv_edit_nnumber = (TextView) convertView.findViewById(R.id.shopcart_block_edit_nnumber_tv);
			holder.iv_edit_less = (ImageView) convertView.findViewById(R.id.shopcart_block_edit_less_iv);
			holder.iv_edit_increase = (ImageView) convertView.findViewById(R.id.shopcart_block_edit_increase_iv);
			holder.ll_nnumber = (LinearLayout) convertView.findViewById(R.id.shopcart_block_nnumber_ll);
			holder.ll_edit_nnumber = (LinearLayout) convertView.findViewById(R.id.shopcart_block_edit_nnumber_ll);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//赋值
		holder.iv_sproduct_pic.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH + list.get(position).getSproduct_pic()));
		holder.tv_sproduct_name.setText(list.get(position).getSproduct_name());
		holder.tv_nnumber.setText(list.get(position).getNnumber());
		holder.tv_npay_amount.setText("¥ " + list.get(position).getNpay_amount());
		holder.tv_nsum_amount.setText("¥ " + list.get(position).getNsum_amount());
		holder.tv_status_amount.setText(list.get(position).getStatus());
		
		holder.tv_edit_nnumber.setText(list.get(position).getNnumber());
		// Integer.valueOf throws on non-numeric strings. The dark icon marks a step that is still
		// possible: with nnumber "3" and nstorage_num "3", minus is dark and plus is light.
		holder.iv_edit_less.setImageResource(Integer.valueOf(list.get(position).getNnumber()) > 1 ? R.drawable.mdl_shopcart_icon_nums_cut_dark : R.drawable.mdl_shopcart_icon_nums_cut);
		holder.iv_edit_increase.setImageResource(Integer.valueOf(list.get(position).getNnumber()) < Integer.valueOf(list.get(position).getNstorage_num()) ? R.drawable.mdl_shopcart_icon_nums_add_dark : R.drawable.mdl_shopcart_icon_nums_add);
		
		// The two containers are always opposite, so exactly one quantity control is visible per
		// row.
		holder.ll_nnumber.setVisibility(status ? View.GONE : View.VISIBLE);
		holder.ll_edit_nnumber.setVisibility(status ? View.VISIBLE : View.GONE);
		
		//监听
		holder.iv_edit_less.setTag(position);
		// Each control carries its row position as a tag, so one listener (this adapter) serves
		// every row and reads the position back in onClick.
		holder.iv_edit_less.setOnClickListener(this);
		holder.iv_edit_increase.setTag(position);
		holder.iv_edit_increase.setOnClickListener(this);
		holder.ll_nnumber.setTag(position);
		holder.ll_nnumber.setOnClickListener(this);
		// The tag is set before setChecked: on a recycled row this adapter is already the
		// listener, so a callback fired by setChecked writes the new row's own stored value back
		// instead of overwriting another row's entry.
		holder.cb_choose.setTag(position);
		holder.cb_choose.setChecked(getIsSelected().get(position));//设置item显示，删除checkBox错乱
		holder.cb_choose.setOnCheckedChangeListener(this);
		
		return convertView;
	}
	
	//CheckBox监听回调	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag set in getView identifies which entry of isSelected to update.
		int position = (Integer)buttonView.getTag();
		getIsSelected().put(position, isChecked);
		NotificationMethod();
	}

	//点击监听回调
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opening the popup seeds EditQuantity and both icons from the tapped row, then tags
			// the popup's minus, plus and confirm controls with that row's position.
			case R.id.shopcart_block_nnumber_ll:{
				int position = (Integer)v.getTag();
				
				EditQuantity = Integer.valueOf(list.get(position).getNnumber());			//初始赋值需要修改数量
				tv_pw_nnumber.setText(list.get(position).getNnumber());
				iv_pw_nnumber_less.setTag(position);
				iv_pw_nnumber_less.setImageResource(Integer.valueOf(list.get(position).getNnumber()) > 1 ? R.drawable.mdl_shopcart_icon_nums_cut_dark : R.drawable.mdl_shopcart_icon_nums_cut);
				iv_pw_nnumber_increase.setTag(position);
				iv_pw_nnumber_increase.setImageResource(Integer.valueOf(list.get(position).getNnumber()) < Integer.valueOf(list.get(position).getNstorage_num()) ? R.drawable.mdl_shopcart_icon_nums_add_dark : R.drawable.mdl_shopcart_icon_nums_add);
				bt_pw_determine.setTag(position);											//传递position
				pu.OpenNewPopWindow(pw_editnums, v);
				break;
			}
	
			case R.id.shopcart_block_edit_less_iv:	//减
				// Inline steps call the server immediately, without going through the popup.
				EditLessMethod((Integer)v.getTag(), v);
				break;
				
			case R.id.shopcart_block_edit_increase_iv:	//加
				EditIncreaseMethod((Integer)v.getTag(), v);
				break;
				
			case R.id.shopcart_pw_editnums_close_iv:
				pu.DismissPopWindow(pw_editnums);
				break;
				
			case R.id.shopcart_pw_editnums_less_iv:
				int less_tag = (Integer) v.getTag();
				// The count never goes below 1; at 1 the click does nothing.
				if(EditQuantity > 1) {
					EditQuantity--;
					tv_pw_nnumber.setText(EditQuantity + "");
					// Coming down from the stock limit re-enables plus: with nstorage_num 5, going
					// 5 to 4 darkens the plus icon.
					if(EditQuantity == Integer.valueOf(list.get(less_tag).getNstorage_num()) - 1) {
						iv_pw_nnumber_increase.setImageResource(R.drawable.mdl_shopcart_icon_nums_add_dark);
					}
					// Reaching 1 lightens minus, since no further decrease is possible.
					if(EditQuantity == 1) {
						iv_pw_nnumber_less.setImageResource(R.drawable.mdl_shopcart_icon_nums_cut);
					}
				}
				break;
				
			case R.id.shopcart_pw_editnums_increase_iv:
				int increase_tag = (Integer) v.getTag();
				// The count never exceeds nstorage_num; at the limit a short toast is shown
				// instead.
				if(EditQuantity < Integer.valueOf(list.get(increase_tag).getNstorage_num())) {
					EditQuantity++;
					tv_pw_nnumber.setText(EditQuantity + "");
					// Rising from 1 to 2 darkens minus again.
					if(EditQuantity == 2) {
						iv_pw_nnumber_less.setImageResource(R.drawable.mdl_shopcart_icon_nums_cut_dark);
					}
					if(EditQuantity == Integer.valueOf(list.get(increase_tag).getNstorage_num())) {
						iv_pw_nnumber_increase.setImageResource(R.drawable.mdl_shopcart_icon_nums_add);
					}
				} else {
					T.showShort(act, "已达到库存上限");
				}
				break;
				
			case R.id.shopcart_pw_editnums_determine_bt:			//数量修改
				pu.DismissPopWindow(pw_editnums);
				// The popup is closed before the request so only the loading popup shows while the
				// thread runs.
				pu.OpenNewPopWindow(pw_load, holder.ll_nnumber);
				ModifyQuantity((Integer) v.getTag(), EditQuantity);
				break;
				
			case R.id.shopcart_pw_editnums_cancel_bt:
				pu.DismissPopWindow(pw_editnums);
				break;
	
			default:
				break;
		}
	}
	
	//订单结算需要的信息
	public void NotificationMethod() {
		// Sends two messages: SHOPCART_TOTAL carrying the map from getTotalPrice, and
		// SHOPCART_SELECT carrying the Boolean from isAllSelected.
		mHandler.sendMessage(mHandler.obtainMessage(HandlerKeys.SHOPCART_TOTAL, getTotalPrice()));		//总计价格
		mHandler.sendMessage(mHandler.obtainMessage(HandlerKeys.SHOPCART_SELECT, isAllSelected()));		//全选键是否选择
	}
	
	//总计价格
	public Map<String, Object> getTotalPrice() {
		// Sums pay amount times count over selected rows only, e.g. selected rows of 12.5 x 2 and
		// 3 x 1 give totalPrice 28.0 and selected 2. Float.parseFloat throws on non-numeric
		// strings.
		float totalPrice = 0;
		int selected = 0;
		Map<String, Object> map = new HashMap<String, Object>();
		
		for (int i = 0; i < list.size(); i++) {
			if (getIsSelected().get(i)) {
				float number = Float.parseFloat(list.get(i).getNnumber());
				totalPrice += Float.parseFloat(list.get(i).getNpay_amount())* number;
				selected++;
			}
		}
		
		// Values are boxed as Float and Integer; receivers must cast to those types.
		map.put("totalPrice", totalPrice);
		map.put("selected", selected);
		
		return map;
	}
	
	/**
	 * 是否全选
	 */
	public boolean isAllSelected() {
		// An empty list returns true, since no row is unselected.
		boolean isAllSelected = true;
		for (int i = 0; i < list.size(); i++) {
			if (!getIsSelected().get(i)) {//有一个没选中,全选按钮就置false
				isAllSelected = false;
				break;
			}
		}
		return isAllSelected;
	}
	/**
	 * 是否不为空选择
	 */
	public boolean isSelected() {
		// An empty list returns false.
		boolean isSelid = false;
		for (int i = 0; i < list.size(); i++) {
			if (getIsSelected().get(i)) {	//有一个选中,选中按钮就置true
				isSelid = true;
				break;
			}
		}
		return isSelid;
	}

	//减
	private void EditLessMethod(int position, View v) {
		int Quantity = Integer.valueOf(list.get(position).getNnumber());
		
		// Nothing happens at 1: no loading popup and no request.
		if(Quantity > 1) {
			Quantity --;
			pu.OpenNewPopWindow(pw_load, v);
			ModifyQuantity(position, Quantity);
		}
	}
	//加
	private void EditIncreaseMethod(int position, View v) {
		int Quantity = Integer.valueOf(list.get(position).getNnumber());
		
		// At the stock limit the click does nothing.
		if(Quantity < Integer.valueOf(list.get(position).getNstorage_num())) {
			Quantity ++;
			pu.OpenNewPopWindow(pw_load, v);
			ModifyQuantity(position, Quantity);
		}
	}
	//调用接口
	private void ModifyQuantity(final int position, final int quantity) {
		// The request runs off the main thread; results reach the UI only through handler
		// messages, and every branch sends one, so the loading popup is always dismissed.
		new Thread(){
			@Override
			public void run() {
				try {
					// Message 100 is sent when there is no network.
					if(!NetWorkHelper.isNetworkAvailable(act)) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					} else if (sd.ModifyQuantity(list.get(position).getPkid(), quantity)) {		//修改成功
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("position", position);
						map.put("quantity", quantity);
						handler.sendMessage(handler.obtainMessage(HandlerKeys.SHOPCART_MODIFYQUANTITY_SUCCESS, map));
					} else {																	//修改失败
						handler.sendEmptyMessage(HandlerKeys.SHOPCART_MODIFYQUANTITY_FAILD);
						}
				} catch (Exception e) {
						// Any exception, including a parse failure, is reported as a failed
						// change.
						handler.sendEmptyMessage(HandlerKeys.SHOPCART_MODIFYQUANTITY_FAILD);
				}	
			}
		}.start();
	}

	//删除
	public void DeleteItemMethod(View v) {
		String ids = "";														//初始化pkid
		List<Integer> ilist = new ArrayList<Integer>();
		
		// Walking backwards makes ilist descending, which the handler relies on: with rows 1 and 3
		// selected, ilist is [3, 1], and removing 3 first leaves index 1 still pointing at the
		// right item.
		for (int i = (list.size() - 1); i >= 0; i--) {							//倒序遍历
			if (getIsSelected().get(i)) {
				ilist.add(i);
				// Builds a comma-separated pkid string; the trailing comma is cut before sending.
				ids+= list.get(i).getPkid() + ",";
			}
		}
		
		// With nothing selected no request is made and no loading popup appears.
		if(!TextUtils.isEmpty(ids) && ilist.size()>0) {
			ids = ids.substring(0, ids.length()-1);								//去掉最后一个逗号
			pu.OpenNewPopWindow(pw_load, v);
			Delete(ids,ilist);
		}
	}
	
	//清空购物车
	public void ClearItemMethod(View v){
		String ids = "";
		
		for(int i=0;i<list.size();i++)
			ids += list.get(i).getPkid() +",";
		if(!TextUtils.isEmpty(ids)){
			ids = ids.substring(0, ids.length()-1);								//去掉最后一个逗号
			pu.OpenNewPopWindow(pw_load, v);
			// A null index list tells Delete that the whole cart was cleared, so it reports
			// SHOPCART_CLEAR_SUCCESS instead of a per-row delete.
			Delete(ids,null);
		}
	}
	
	
	private void Delete(final String ids, final List<Integer> ilist) {
		new Thread() {
			public void run() {
				if (!NetWorkHelper.isNetworkAvailable(act)) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				} else {
					if (sd.DeleteShopcar(ids)) {
						// A non-empty ilist means selected rows were deleted; otherwise the whole
						// cart was cleared.
						if (ilist != null && ilist.size() > 0) {
							handler.sendMessage(handler.obtainMessage(HandlerKeys.SHOPCART_DELETE_SUCCESS, ilist));
						} else {
							handler.sendEmptyMessage(HandlerKeys.SHOPCART_CLEAR_SUCCESS);
						}
					} else {
						handler.sendEmptyMessage(HandlerKeys.SHOPCART_DELETE_FAILD);
					}
				}
			}
		}.start();
	}
	
	/**
	 * Created during construction with the no-argument constructor, so it runs messages on the
	 * constructing thread's Looper; that is where list is changed and notifyDataSetChanged is
	 * called.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD:	//网络未连接
					pu.DismissPopWindow(pw_load);
					T.showShort(act, "网络未连接");
					break;
				case HandlerKeys.SHOPCART_MODIFYQUANTITY_SUCCESS:	//numbers
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					int position = (Integer) map.get("position");
					int quantity = (Integer) map.get("quantity");
					
					// The count is stored as a string; the row total is recomputed only when the
					// pay amount is not "0", e.g. "12.50" x 3 gives "37.50".
					list.get(position).setNnumber(quantity + "");
					if(!list.get(position).getNpay_amount().equals("0")){
						list.get(position).setNsum_amount(String.format("%.2f", Float.parseFloat(list.get(position).getNpay_amount())* quantity));
					}
					notifyDataSetChanged();
					// Totals are re-sent because quantity changed; selection did not change, so
					// SHOPCART_SELECT is not sent.
					mHandler.sendMessage(mHandler.obtainMessage(HandlerKeys.SHOPCART_TOTAL, getTotalPrice()));
					pu.DismissPopWindow(pw_load);
					break;
				case HandlerKeys.SHOPCART_MODIFYQUANTITY_FAILD:
					pu.DismissPopWindow(pw_load);
					T.showShort(act, "修改数量失败");
					break;
					
				case HandlerKeys.SHOPCART_DELETE_SUCCESS:	//删除单个
					@SuppressWarnings("unchecked")
					List<Integer> ilist = (List<Integer>) msg.obj;
					for (int i : ilist) {											//按下标倒序删除
						// The for-each unboxes to int, so this calls remove by index rather than
						// remove by object.
						list.remove(i);
					}
					
					notifyDataSetChanged();
					pu.DismissPopWindow(pw_load);
					break;
				case HandlerKeys.SHOPCART_CLEAR_SUCCESS:	//删除全部
					
					list.clear();
					notifyDataSetChanged();
					pu.DismissPopWindow(pw_load);
					// Tells the caller the cart is now empty.
					mHandler.sendEmptyMessage(HandlerKeys.SHOPCART_NONE);
					break;
				case HandlerKeys.SHOPCART_DELETE_FAILD:
					pu.DismissPopWindow(pw_load);
					T.showShort(act, "删除商品失败");
					break;
	
				default:
					break;
			}
			// Message handling ends here; the super call adds nothing for these cases.
			super.handleMessage(msg);
		}
	};
	
	//自定义修改数量PopupWindow
	private void PwEditnums() {
		v_editnums = inflater.inflate(R.layout.mdl_shopcart_body_pw_editnums, null);
		// The popup fills the parent; setFocusable(true) lets it take key input such as back.
		pw_editnums = new PopupWindow(v_editnums, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,false);
		pw_editnums.setFocusable(true);
		
		ImageView iv_close = (ImageView) v_editnums.findViewById(R.id.shopcart_pw_editnums_close_iv);
		Button bt_cancel = (Button) v_editnums.findViewById(R.id.shopcart_pw_editnums_cancel_bt);
		tv_pw_nnumber = (TextView) v_editnums.findViewById(R.id.shopcart_pw_editnums_nnumber_tv);
		iv_pw_nnumber_less = (ImageView) v_editnums.findViewById(R.id.shopcart_pw_editnums_less_iv);
		iv_pw_nnumber_increase = (ImageView) v_editnums.findViewById(R.id.shopcart_pw_editnums_increase_iv);
		bt_pw_determine = (Button) v_editnums.findViewById(R.id.shopcart_pw_editnums_determine_bt);
		
		// Every popup control routes to this adapter's onClick and is told apart by its view id.
		iv_close.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		iv_pw_nnumber_less.setOnClickListener(this);
		iv_pw_nnumber_increase.setOnClickListener(this);
		bt_pw_determine.setOnClickListener(this);
	}

	private class ViewHolder {
		CheckBox cb_choose;
		ImageView iv_sproduct_pic;
		TextView tv_sproduct_name;
		TextView tv_nnumber;
		TextView tv_npay_amount;
		TextView tv_nsum_amount;
		TextView tv_status_amount;
		
		TextView tv_edit_nnumber;
		ImageView iv_edit_less;
		ImageView iv_edit_increase;
		LinearLayout ll_nnumber;
		LinearLayout ll_edit_nnumber;
	}
}
