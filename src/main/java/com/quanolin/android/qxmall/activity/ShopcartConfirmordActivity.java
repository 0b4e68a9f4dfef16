/*
 * Shows the order confirmation for cart lines passed in through the intent, lets the user settle
 * address, payment and delivery method, invoice, delivery time and coin deduction, and then
 * submits the order. Network work runs on plain threads (LoadData at start, servicetime on tap,
 * AddOrder on submit) that write results into fields and post a code to the handler, which updates
 * the views on the main thread. Address, payment/delivery and invoice come back from child screens
 * through onActivityResult, keyed by the request codes. The coin watcher keeps the payable text in
 * step with totalprice, postage and the coin entry, and submit reads that text back. An order is
 * sent only after an address and a delivery time slot are chosen, and success hands the order
 * number back to the caller through setResult.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.OrderBlockAdapter;
import com.quanolin.android.qxmall.adapter.ServicetimeAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.http.ShoppingData;
import com.quanolin.android.qxmall.model.CommonJsonResult;
import com.quanolin.android.qxmall.model.MinimumQuotaInfo;
import com.quanolin.android.qxmall.model.OrderTimeInfo;
import com.quanolin.android.qxmall.model.ShipadrsInfo;
import com.quanolin.android.qxmall.model.ShopcartInfo;
import com.quanolin.android.qxmall.util.CountListviewHeightUtil;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车 确认订单加载页面
 */
public class ShopcartConfirmordActivity extends CommonActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// 标题
	private TextView tv_title;
	// listview
	private ListView lv_list;
	// 收货人
	private TextView tv_scontact_name;
	// 电话
	private TextView tv_scontact_phone;
	// 默认
	private TextView tv_default;
	// 收货地址
	private TextView tv_saddress;
	// 商品总金额
	private TextView tv_sproduct_price;
	// 拥有个金币
	private TextView tv_gold;
	// 使用金币
	private EditText et_gold;
	// 实付金额
	private TextView tv_totalprice;
	// 选择收获时间
	private TextView tv_servicetime;
	// 邮费规则
	private TextView tv_postage;
	private TextView tv_postage_whole;
	private TextView tv_servicetime_whole;
	// 邮费规则 提示语
	private TextView tv_postage_ts;
	// 留言
	private EditText et_rmsg;
	// 支付方式
	private TextView tv_payment;
	// 配送方式
	private TextView tv_methods;
	// 发票内容
	private TextView tv_invoicecontent;

	// 邮费规则 箭头
	private ImageView iv_postage_l;
	// 选择收货时间 箭头
	private ImageView iv_servicetime_l;

	// 收货地址
	private LinearLayout ll_shipadrs;
	// 选择地址
	private LinearLayout ll_choose;
	// 支付与订单方式
	private LinearLayout ll_paycarway;
	// 发票
	private LinearLayout ll_invoice;
	// checkbox 金币
	private LinearLayout ll_gold;
	/**
	 * Toggled by hand in onClick together with Gold_Status; the coin input row ll_gold is visible
	 * only while that flag is true.
	 */
	private CheckBox cb_gold;
	// 是否使用金币
	private boolean Gold_Status = false;

	// 提交
	private Button bt_submit;

	// 根据 界面传回 判断
	private final static int REQUEST_SHIPADRS = 1;
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on RESULT_OK, so a
	 * cancelled child screen leaves the current choice unchanged.
	 */
	private final static int REQUEST_PAYCARWAY = 2;
	private final static int REQUEST_INVOICE = 3;

	// 收货时间 pop
	private PopupWindow pw_servicetime;
	private View v_servicetime;
	private ListView lv_servicetime;
	/**
	 * Filled by the servicetime worker thread and read on the main thread only after
	 * ORDER_SERVICETIME_SUCCESS arrives, when PwServicetime copies it into sAdapter.
	 */
	private List<OrderTimeInfo> otlist;
	private ServicetimeAdapter sAdapter;
	// 邮费规则 pop
	private PopupWindow pw_postage;
	private View v_postage;

	// 收货时间
	private String servicetime_item;
	/**
	 * Set only by picking a row in the delivery time popup; while it is null or empty, submit
	 * stops with a toast and no order is sent.
	 */
	private String servicetime_pkid;

	// 加载中
	private LinearLayout ll_loading;
	// 等待框
	private PopupWindow pw_load;
	// 弹出窗口工具类
	private PopupWindowUtil pu;
	// 商品适配器
	private OrderBlockAdapter oAdapter;

	// 商家订单ID
	private String shopid;
	// 商品总数量
	private int sumcount;
	// 实付金额 或 商品总金额
	private String totalprice, sumprice;
	// 默认收货地址
	private ShipadrsInfo info;
	// 选择收货地址ID
	private String addressid;
	// 支付方式
	private String payment;
	// 是否选择了支付方式
	private boolean Payment_Status = true;
	// 配送方式
	private String methods;
	// 是否选择了配送方式
	private boolean Methods_Status = true;
	// 发票类型
	private String invoicetype = "纸质发票";
	// 发票抬头
	private String invoicetitle = "";
	// 发票内容
	private String invoicecontent;

	// 发票各类选项标识
	private boolean Invoice_Status;

	// 留言
	private String rmsg;
	// 金币 使用数量
	private String gold;
	// 邮费
	private String postage = "0";
	// 邮费 信息
	private List<MinimumQuotaInfo> mqlist, allmqlist;

	// 匿名
	private boolean Anonymous_Status;

	// 商品ID
	private String sproduct_id;
	// 商品名字
	private String sproduct_name;
	// 订单号
	private String sorder_number;
	// 订单提示信息
	private String sorder_msg;
	// Json 购物
	private ShoppingData sd;
	// Json 我的
	private MyData md;

	// 传递过来的商品信息
	private List<ShopcartInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed on entry even though the screen holds the coin and message
		// EditTexts.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_mdl_shopcart_confirmord);
		// The goods total as a string; the watcher and the handler parse it as a float, and
		// AddOrder sends it unchanged, so it has to be numeric.
		totalprice = getIntent().getStringExtra("TotalPrice");
		// These cart lines feed the list adapter, the stock check in initButton and the joined ids
		// and names built by MerchandiseId.
		list = getIntent().getParcelableArrayListExtra("ShopcartInfo");
		sd = new ShoppingData(this);
		md = new MyData(this);
		pu = new PopupWindowUtil(this);
		// The waiting popup is built once here; submit opens it, and the network failure and both
		// order result branches of the handler dismiss it.
		pw_load = pu.loading();
		sAdapter = new ServicetimeAdapter(this);
		// Views must be bound before LoadData starts, because the handler it triggers writes to
		// tv_postage, tv_totalprice and ll_loading.
		initButton();

		// Address and postage load off the main thread. Results come back through the handler as
		// 100, 101 or 102, and ll_loading stays visible until one of them arrives.
		new Thread(LoadData).start();
	}

	// 获取选择地址返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The three request codes are checked independently, and each branch applies only on
		// RESULT_OK.
		if (requestCode == REQUEST_SHIPADRS && resultCode == RESULT_OK) {
			info = data.getParcelableExtra("ShipadrsInfo");
			DisplayAddressMethod();
		}
		if (requestCode == REQUEST_PAYCARWAY && resultCode == RESULT_OK) {
			payment = data.getStringExtra("Payment");
			methods = data.getStringExtra("Methods");
			// Missing boolean extras default to true, matching the field defaults, so the next
			// PaycarwayMethod call passes the same state back to that screen.
			Payment_Status = data.getBooleanExtra("Payment_Status", true);
			Methods_Status = data.getBooleanExtra("Methods_Status", true);
			tv_payment.setText(payment);
			tv_methods.setText(methods);
		}
		if (requestCode == REQUEST_INVOICE && resultCode == RESULT_OK) {
			invoicetitle = data.getStringExtra("invoicetitle");
			invoicecontent = data.getStringExtra("invoicecontent");
			// invoicetitle and Invoice_Status are sent back to the invoice screen on the next
			// InvoiceMethod call.
			Invoice_Status = data.getBooleanExtra("Invoice_Status", false);
			tv_invoicecontent.setText(invoicecontent);
		}
	}

	// 初始化按钮
	private void initButton() {
		ll_loading = (LinearLayout) super
				.findViewById(R.id.shopcart_confirmord_loading_ll);
		tv_title = (TextView) super
				.findViewById(R.id.shopcart_confirmord_title_tv);
		lv_list = (ListView) super
				.findViewById(R.id.shopcart_confirmord_list_lv);

		tv_scontact_name = (TextView) super
				.findViewById(R.id.order_detail_shippadrs_scontact_name_tv);
		tv_scontact_phone = (TextView) super
				.findViewById(R.id.order_detail_shippadrs_scontact_phone_tv);
		tv_default = (TextView) super
				.findViewById(R.id.order_detail_shippadrs_scontact_default_tv);
		tv_saddress = (TextView) super
				.findViewById(R.id.order_detail_shippadrs_saddress_tv);
		tv_sproduct_price = (TextView) super
				.findViewById(R.id.shopcart_confirmord_sproduct_price_tv);
		tv_gold = (TextView) super
				.findViewById(R.id.shopcart_confirmord_gold_tv);
		et_gold = (EditText) super
				.findViewById(R.id.shopcart_confirmord_gold_et);
		tv_totalprice = (TextView) super
				.findViewById(R.id.shopcart_confirmord_totalprice_tv);
		tv_servicetime = (TextView) super
				.findViewById(R.id.shopcart_confirmrd_servicetime_tv);
		tv_servicetime.setOnClickListener(this);
		tv_postage = (TextView) super
				.findViewById(R.id.shopcart_confirmrd_postage_tv);
		tv_postage.setOnClickListener(this);
		tv_postage_ts = (TextView) super
				.findViewById(R.id.shopcart_confirmrd_postage_ts_tv);
		tv_postage_ts.setOnClickListener(this);
		iv_servicetime_l = (ImageView) super
				.findViewById(R.id.shopcart_confirmord_servicetime_iv);
		iv_servicetime_l.setOnClickListener(this);
		iv_postage_l = (ImageView) super
				.findViewById(R.id.shopcart_confirmord_postage_iv);
		iv_postage_l.setOnClickListener(this);
		tv_payment = (TextView) super
				.findViewById(R.id.shopcart_confirmord_payment_tv);
		tv_methods = (TextView) super
				.findViewById(R.id.shopcart_confirmord_methods_tv);
		tv_invoicecontent = (TextView) super
				.findViewById(R.id.shopcart_confirmord_invoicecontent_tv);
		et_rmsg = (EditText) super
				.findViewById(R.id.shopcart_confirmord_rmsg_et);
		ll_shipadrs = (LinearLayout) super
				.findViewById(R.id.shopcart_confirmord_shipadrs_ll);
		ll_choose = (LinearLayout) super
				.findViewById(R.id.shopcart_confirmord_choose_ll);
		ll_paycarway = (LinearLayout) super
				.findViewById(R.id.shopcart_confirmord_paycarway_ll);
		ll_invoice = (LinearLayout) super
				.findViewById(R.id.shopcart_confirmord_invoice_ll);
		ll_gold = (LinearLayout) super
				.findViewById(R.id.shopcart_confirmord_gold_ll);
		cb_gold = (CheckBox) super
				.findViewById(R.id.shopcart_confirmord_gold_cb);
		bt_submit = (Button) super
				.findViewById(R.id.shopcart_confirmord_submit_bt);

		// NCOIN is the coin balance; the watcher also parses it as a float to cap the coin entry.
		tv_gold.setText("你有" + GlobalParams.NCOIN + "个可用金币");
		tv_sproduct_price.setText("¥ " + totalprice);
		oAdapter = new OrderBlockAdapter(this, list);
		lv_list.setAdapter(oAdapter);
		// Sets the ListView height from its children once the adapter is attached, so every cart
		// row is laid out at once.
		CountListviewHeightUtil.setListViewHeightBasedOnChildren(lv_list);

		ll_shipadrs.setOnClickListener(this);
		ll_choose.setOnClickListener(this);
		ll_paycarway.setOnClickListener(this);
		ll_invoice.setOnClickListener(this);
		cb_gold.setOnClickListener(this);
		bt_submit.setOnClickListener(this);

		//判断是否有商品购买数量超过库存
		for (int i = 0; i < list.size(); i++) {
			// Both quantities are strings parsed as ints. A single line over stock, such as
			// quantity 5 against storage 3, greys the submit button and makes it unclickable; the
			// loop stops at the first such line.
			if (Integer.parseInt(list.get(i).getNnumber()) > Integer
					.parseInt(list.get(i).getNstorage_num())) {
				bt_submit.setBackgroundResource(R.drawable.cmmn_rounded_tone_n);
				bt_submit.setClickable(false);
				break;
			}
		}

		//判断已使用的金币不能大于可使用的
		et_gold.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			    
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Runs after every edit, including the setText calls below, which fire it again; the
			// nested call ends because the rewritten value no longer exceeds either cap.
			@Override
			public void afterTextChanged(Editable s) {
				// NCOIN is parsed on each edit, so it must hold a numeric string; an empty field
				// or a lone dot counts as 0 coins so Float.valueOf does not throw.
				float ncoin = Float.valueOf(GlobalParams.NCOIN);
				float gold = Float
						.valueOf(TextUtils.isEmpty(et_gold.getText().toString())
								|| et_gold.getText().toString().equals(".") ? "0"
								: et_gold.getText().toString());
				float price = Float.valueOf(totalprice);
				Log.v("t", et_gold.getText().toString());
				// First cap is the balance: with 12 coins owned, an entry of 15 is rewritten to
				// "12.0".
				if (gold > ncoin) {
					et_gold.setText(String.format("%.1f", ncoin));
				}
				// Coins may not exceed goods plus postage. With totalprice 20 and postage 6, an
				// entry of 30 is rewritten to "26.0". Until LoadData has set it, postage is "0".
				if (gold > (price + Float.parseFloat(postage))) {
					et_gold.setText(String.format("%.1f",
							(price + Float.parseFloat(postage))));
				}
				// Read again because either cap above may have rewritten the text.
				gold = Float.valueOf(TextUtils.isEmpty(et_gold.getText()
						.toString()) || et_gold.getText().toString().equals(".") ? "0"
						: et_gold.getText().toString());
				// The payable amount is goods plus postage minus coins, at two decimals. "¥ 0" is
				// shown only when the coins cover goods and postage. Submit later strips the first
				// two characters, so both texts must keep the "¥ " prefix.
				tv_totalprice
						.setText(gold >= (price + Float.parseFloat(postage)) ? "¥ 0"
								: "¥ " + String.format(
										"%.2f",
										(price + Float.parseFloat(postage) - gold)));
				
				
				 // Limits the typed text to two decimals by deleting one character past the second
				 // digit. For "1.234" the dot is at 1, three digits follow, and delete(4, 5)
				 // leaves "1.23"; the delete fires the watcher again. A leading dot (posDot 0) is
				 // not trimmed.
				 String temp = s.toString();  

                 // 删除.后面超过2位后的数据  
                 int posDot = temp.indexOf(".");  
                 if (posDot > 0) {  
                     if (temp.length() - posDot - 1 > 2) {  
                         s.delete(posDot + 3, posDot + 4);  
                     }  
                 }  
                 
			}
		});

		// Seeds payment, methods and invoicecontent from the layout's initial texts so submit has
		// values even if the user never opens those screens.
		payment = tv_payment.getText().toString();
		methods = tv_methods.getText().toString();
		invoicecontent = tv_invoicecontent.getText().toString();
		// Pulling focus onto the title keeps the coin and message EditTexts from taking focus when
		// the screen opens.
		tv_title.setFocusable(true);
		tv_title.setFocusableInTouchMode(true);
		tv_title.requestFocus();
	}

	@Override
	public void onClick(View v) {
		// One listener serves the form rows, the checkbox, submit and both popups' close icons;
		// the close ids arrive here because PwServicetime and PwPostage register this activity on
		// those icons.
		switch (v.getId()) {
		// 切换到 选择收货人页面
		case R.id.shopcart_confirmord_shipadrs_ll:
			// Opens the address picker with the current address id; DisplayAddressMethod shows
			// this row only when info is non-null.
			ShipadrsMethod(info.getPkid());
			break;
		// 切换到 添加收货人页面
		case R.id.shopcart_confirmord_choose_ll:
			// An empty pkid is passed because no address is set yet.
			ShipadrsMethod("");
			break;
		// 关闭 运费规则 弹出窗口
		case R.id.rcmend_limited_screen_pw_postage_close_iv:
			pu.DismissPopWindow(pw_postage);
			break;
		// 关闭 收货时间 弹出窗口
		case R.id.rcmend_limited_screen_pw_servicetime_close_iv:
			pu.DismissPopWindow(pw_servicetime);
			break;
		// 切换到 支付与订单页面
		case R.id.shopcart_confirmord_paycarway_ll:
			PaycarwayMethod();
			break;
		// 切换到 发票页面
		case R.id.shopcart_confirmord_invoice_ll:
			InvoiceMethod();
			break;
		case R.id.shopcart_confirmrd_servicetime_tv:
			// Time slots are fetched again on every tap; the popup opens only after the handler
			// receives ORDER_SERVICETIME_SUCCESS.
			new Thread(servicetime).start();
			break;
		// 时间
		case R.id.shopcart_confirmord_servicetime_iv:
			new Thread(servicetime).start();
			break;
		case R.id.shopcart_confirmrd_postage_tv:
			// PwPostage builds a new popup from the current allmqlist on every tap before it is
			// shown.
			PwPostage();
			pu.OpenNewPopWindow(pw_postage, v);
			break;
		case R.id.shopcart_confirmrd_postage_ts_tv:
			PwPostage();
			pu.OpenNewPopWindow(pw_postage, v);
			break;
		case R.id.shopcart_confirmord_postage_iv:
			PwPostage();
			pu.OpenNewPopWindow(pw_postage, v);
			break;
		case R.id.shopcart_confirmord_gold_cb:
			// The checkbox state is set from Gold_Status rather than read back. Unchecking clears
			// the coin entry, and the watcher then shows goods plus postage as the payable again.
			if (Gold_Status) {
				cb_gold.setChecked(false);
				et_gold.setText("");
				Gold_Status = false;
			} else {
				cb_gold.setChecked(true);
				Gold_Status = true;
			}
			ll_gold.setVisibility(Gold_Status ? View.VISIBLE : View.GONE);
			break;
		case R.id.shopcart_confirmord_submit_bt:
			if (info != null) {
				Map<String, Object> map = MerchandiseId();
				shopid = (String) map.get("shopid");
				sumcount = (Integer) map.get("sumcount");
				// The payable as shown, minus its "¥ " prefix: "¥ 26.00" gives "26.00". This value
				// is only returned to the caller on success; AddOrder sends totalprice.
				sumprice = tv_totalprice.getText().toString();
				sumprice = sumprice.substring(2, sumprice.length());
				addressid = info.getPkid();
				rmsg = et_rmsg.getText().toString();
				// Coins count only while the checkbox is on; otherwise "0" is sent.
				gold = Gold_Status ? (TextUtils.isEmpty(et_gold.getText()
						.toString()) ? "0" : et_gold.getText().toString()) : "0";
				Log.v("购物车ID", shopid);
				Log.v("商品总数量", sumcount + "");
				Log.v("商品总价格", sumprice);
				Log.v("收货地址ID", addressid);
				Log.v("支付方式", payment);
				Log.v("配送方式", methods);
				Log.v("发票类型", invoicetype);
				Log.v("发票抬头", invoicetitle);
				Log.v("发票内容", invoicecontent);
				Log.v("留言", rmsg);
				Log.v("抵扣的金币", gold);
				// Address is checked first, then delivery time; AddOrder runs only when both are
				// set, with the loading popup open until the handler dismisses it.
				if (servicetime_pkid == null || servicetime_pkid.equals("")) {
					T.showShort(getApplicationContext(), "请选择收货时间");
				} else {
					pu.OpenNewPopWindow(pw_load, v);
					new Thread(AddOrder).start();
				}
			} else {
				T.showShort(getApplicationContext(), "请选择收货地址");
			}
			break;
		default:
			break;
		}
	}

	// 切换到 选择收货人页面
	private void ShipadrsMethod(String pkid) {
		Intent intent = new Intent(ShopcartConfirmordActivity.this,
				ShopcartConfirmordShipadrsActivity.class);
		intent.putExtra("pkid", pkid);
		startActivityForResult(intent, REQUEST_SHIPADRS);
	}

	// 切换到 支付与订单页面
	private void PaycarwayMethod() {
		Intent intent = new Intent(ShopcartConfirmordActivity.this,
				ShopcartConfirmordPaycarwayActivity.class);
		intent.putExtra("Payment_Status", Payment_Status);
		intent.putExtra("Methods_Status", Methods_Status);
		startActivityForResult(intent, REQUEST_PAYCARWAY);
	}

	// 切换到 发票页面
	private void InvoiceMethod() {
		Intent intent = new Intent(ShopcartConfirmordActivity.this,
				ShopcartConfirmordInvoiceActivity.class);
		intent.putExtra("invoicetitle", invoicetitle);
		intent.putExtra("Invoice_Status", Invoice_Status);
		startActivityForResult(intent, REQUEST_INVOICE);
	}

	// 显示点击传回来的 收货地址
	private void DisplayAddressMethod() {
		if (info != null) {
			tv_scontact_name.setText(info.getScontact_name());
			tv_scontact_phone.setText(info.getScontact_phone());
			// Only the value "Y" shows the default badge.
			tv_default.setVisibility(info.getCisdefault().equals("Y") ? View.VISIBLE
					: View.GONE);
			// The address line joins province, city, district and street with no separators.
			tv_saddress.setText(info.getSprovince() + info.getScity()
					+ info.getSdistrict() + info.getSaddress());
			// Exactly one of the two rows is visible: the address row when info is set, the
			// add-address row otherwise.
			ll_choose.setVisibility(View.GONE);
			ll_shipadrs.setVisibility(View.VISIBLE);
		} else {
			ll_shipadrs.setVisibility(View.GONE);
			ll_choose.setVisibility(View.VISIBLE);
		}
	}

	// 得到商户订单号与商品总数量
	private Map<String, Object> MerchandiseId() {
		// Joins each cart line's pkid, product id and "name x count" with commas and drops the
		// trailing comma. For lines (a1, qty 2) and (b2, qty 1): shopid "a1,b2" and sumcount 3.
		// sproduct_id and sproduct_name are written to fields as a side effect and read in
		// ORDER_ADD_SUCCESS.
		Map<String, Object> map = new HashMap<String, Object>();
		String shopid = "";
		sproduct_id = "";
		sproduct_name = "";
		int sumcount = 0;
		for (int i = 0; i < list.size(); i++) {
			shopid += list.get(i).getPkid() + ",";
			sproduct_id += list.get(i).getSproduct_id() + ",";
			sproduct_name += list.get(i).getSproduct_name() + "x"
					+ list.get(i).getNnumber() + ",";
			sumcount += Integer.valueOf(list.get(i).getNnumber());
		}
		// Skipped for an empty list, where cutting one character off the empty strings would
		// throw.
		if (!TextUtils.isEmpty(shopid)) {
			shopid = shopid.substring(0, shopid.length() - 1);
			sproduct_id = sproduct_id.substring(0, sproduct_id.length() - 1);
			sproduct_name = sproduct_name.substring(0,
					sproduct_name.length() - 1);
		}
		map.put("shopid", shopid);
		map.put("sumcount", sumcount);
		return map;
	}

	// 显示服务时间
	private void PwServicetime() {
		// A new popup and list view are inflated on each open; the shared sAdapter is cleared and
		// refilled from otlist so it holds only the latest slots.
		v_servicetime = getLayoutInflater().inflate(
				R.layout.mdl_rcmend_limited_screen_pw_servicetime, null);
		pw_servicetime = new PopupWindow(v_servicetime,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		pw_servicetime.setFocusable(true);
		ImageView iv_close = (ImageView) v_servicetime
				.findViewById(R.id.rcmend_limited_screen_pw_servicetime_close_iv);
		lv_servicetime = (ListView) v_servicetime
				.findViewById(R.id.rcmend_limited_screen_pw_servicetime_body_lv);
		sAdapter.clear();
		sAdapter.addSubList(otlist);
		lv_servicetime.setAdapter(sAdapter);

		iv_close.setOnClickListener(this);
		// Row taps go to onItemClick, which records the slot and closes this popup.
		lv_servicetime.setOnItemClickListener(this);
	}

	// 显示邮费内容
	private void PwPostage() {
		// Rebuilt on every open, so the text reflects allmqlist at that moment.
		v_postage = getLayoutInflater().inflate(
				R.layout.mdl_rcmend_limited_screen_pw_postage, null);
		pw_postage = new PopupWindow(v_postage, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		pw_postage.setFocusable(true);
		ImageView iv_close = (ImageView) v_postage
				.findViewById(R.id.rcmend_limited_screen_pw_postage_close_iv);

		// 显示文本
		TextView tv_text = (TextView) v_postage
				.findViewById(R.id.rcmend_limited_screen_pw_postage_tv);
		String str = "";
		// allmqlist is filled in LoadData. Before loading ends, or after loading failed, it is
		// null and the popup opens empty.
		for (int i = 0; allmqlist != null && i < allmqlist.size(); i++) {
			// Each tier adds one line of its start amount and its postage.
			str += "额度:" + allmqlist.get(i).getStartmoney()
					+ "   &nbsp&nbsp&nbsp&nbsp" + " 邮费"
					+ allmqlist.get(i).getReachmoney() + "<br>";
		}
		// Built as HTML so that &nbsp and <br> lay out the quota and postage pairs one per line.
		tv_text.setText(Html.fromHtml(str));

		iv_close.setOnClickListener(this);
	}

	// 加载 默认地址与邮费
	Runnable LoadData = new Runnable() {
		@Override
		public void run() {
			try {
				// Without a network, only the network message is sent: ll_loading is hidden and no
				// postage or payable is shown.
				if (!NetWorkHelper.isNetworkAvailable(ShopcartConfirmordActivity.this)) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				} else {
					// These fields are written on this worker thread and read by the handler after
					// the message below.
					info = md.getDefaultAddress("");
					// Postage is the reachmoney of the first tier returned for totalprice, e.g. a
					// first entry with reachmoney 6 sets postage "6"; no tier means "0".
					mqlist = sd.getMinimumquotaList(totalprice);
					if (mqlist != null && !mqlist.isEmpty()) {
						postage = mqlist.get(0).getReachmoney();
					} else {
						postage = "0";
					}
					// The empty argument fetches every tier, for the postage popup text.
					allmqlist = sd.getMinimumquotaList("");
					// A missing default address still completes loading: COMMON_REQUEST_FAILD also
					// shows postage and the payable.
					if (info != null) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
					} else {
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
					}
				}
			} catch (Exception e) {
				Log.v("默认收货地址", e.toString());
				// Any exception ends on the same failure message, so ll_loading is still hidden;
				// postage keeps whatever value it had reached.
				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
			}
		}
	};

	// 提交订单
	Runnable AddOrder = new Runnable() {
		@Override
		public void run() {
			try {
				if (!NetWorkHelper.isNetworkAvailable(ShopcartConfirmordActivity.this)) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				} else {
					// Sends the values collected by submit on the main thread, so those fields
					// must be set before this thread starts.
					CommonJsonResult c = sd.AddOrder(shopid, sumcount,
							totalprice, addressid, payment, methods,
							invoicetype, invoicetitle, invoicecontent, rmsg,
							gold, servicetime_pkid);
					if (c != null) {
						// On "Y" the message carries the new order number; on "N" it is the reason
						// shown in a toast.
						if (c.getSuccess().equals("Y")) {
							sorder_number = c.getMsg();
							handler.sendEmptyMessage(HandlerKeys.ORDER_ADD_SUCCESS);
						} else if (c.getSuccess().equals("N")) {
							sorder_msg = c.getMsg();
							handler.sendEmptyMessage(HandlerKeys.ORDER_ADD_FAILD);
						}
					} else {
						// On this path and in the catch, there is no message from the server.
						sorder_msg = "提交订单失败";
						handler.sendEmptyMessage(HandlerKeys.ORDER_ADD_FAILD);
					}
				}
			} catch (Exception e) {
				Log.v("提交订单", e.toString());
				sorder_msg = "提交订单失败";
				handler.sendEmptyMessage(HandlerKeys.ORDER_ADD_FAILD);
			}
		}
	};

	// 收货时间
	Runnable servicetime = new Runnable() {
		@Override
		public void run() {
			// Runs without a network check; a null or empty list leads to the failure toast.
			otlist = sd.getOrdertimeList();
			if (otlist != null && !otlist.isEmpty()) {
				handler.sendEmptyMessage(HandlerKeys.ORDER_SERVICETIME_SUCCESS);
			} else {
				handler.sendEmptyMessage(HandlerKeys.ORDER_SERVICETIME_FAILD);
			}
		}
	};

	/**
	 * Created during field initialisation on the main thread, so every message is handled on the
	 * UI thread where the views may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: // 网络未连接
				pu.DismissPopWindow(pw_load);
				ll_loading.setVisibility(View.GONE);
				T.showShort(ShopcartConfirmordActivity.this.getApplicationContext(),
						"网络未连接");
				break;
			// 地址与邮费
			case HandlerKeys.COMMON_REQUEST_SUCCESS:
				// No break: after showing the address this falls into the postage branch below.
				DisplayAddressMethod();
			// 无默认地址：邮费与实付金额照样显示
			case HandlerKeys.COMMON_REQUEST_FAILD:
				// Postage goes through Float, so "6" shows as "¥6.0"; the payable is goods plus
				// postage, e.g. 20 and 6 give "¥ 26.0".
				tv_postage.setText("¥" + Float.parseFloat(postage));
				tv_totalprice.setText("¥ "
						+ (Float.parseFloat(totalprice) + Float
								.parseFloat(postage)));
				ll_loading.setVisibility(View.GONE);
				// Coins typed while loading: the watcher works the payable out again with the
				// loaded postage.
				if (!TextUtils.isEmpty(et_gold.getText().toString())) {
					et_gold.setText(et_gold.getText().toString());
				}
				break;
			// 服务时间
			case HandlerKeys.ORDER_SERVICETIME_SUCCESS:
				// The popup is built here on the main thread from the otlist the worker just
				// stored, and anchored to the title view.
				PwServicetime();
				pu.OpenNewPopWindow(pw_servicetime, tv_title);
				break;
			case HandlerKeys.ORDER_SERVICETIME_FAILD:
				T.showShort(ShopcartConfirmordActivity.this.getApplicationContext(),
						"获取送货时间失败");
				break;
			// 提交订单
			case HandlerKeys.ORDER_ADD_SUCCESS:
				pu.DismissPopWindow(pw_load);
				// Returns the order number, the joined product names and ids and the payable
				// without its prefix to the caller, then closes this screen.
				Intent intent = new Intent();
				intent.putExtra("sorder_number", sorder_number);
				intent.putExtra("sproduct_name", sproduct_name);
				intent.putExtra("sproduct_id", sproduct_id);
				intent.putExtra("sumprice", sumprice);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case HandlerKeys.ORDER_ADD_FAILD:
				pu.DismissPopWindow(pw_load);
				T.showShort(ShopcartConfirmordActivity.this.getApplicationContext(),
						sorder_msg);
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the delivery time list is handled; the row is read from sAdapter.list, which
		// PwServicetime filled from otlist.
		switch (parent.getId()) {
		// 服务时间
		case R.id.rcmend_limited_screen_pw_servicetime_body_lv:
			servicetime_item = sAdapter.list.get(position).getStarttime() + "  "
					+ sAdapter.list.get(position).getReachstime() + "  "
					+ sAdapter.list.get(position).getReachetime();
			servicetime_pkid = sAdapter.list.get(position).getPkid();
			// Marks the chosen row in the adapter before the popup closes.
			sAdapter.setSelectItem(position);
			sAdapter.notifyDataSetChanged();
			tv_servicetime.setText(servicetime_item);
			pu.DismissPopWindow(pw_servicetime);
			break;
		}
	}
}
