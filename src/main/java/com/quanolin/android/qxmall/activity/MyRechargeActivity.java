/*
 * Lets a user choose a recharge amount, either one of eight preset tiles or a typed custom value,
 * enter a member name, and start a payment. The button runs rechargemethod, which checks the
 * inputs and starts the recharge runnable on a new thread. That thread asks MyData for an order
 * number and posts a result code to handler. On success handler calls pay, which opens
 * MyPayActivity with the order number and amount. The amount lives in coin and the custom mode in
 * ismore, both shared by the click handlers, rechargemethod and the worker thread.
 */
package com.quanolin.android.qxmall.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.pay.QuickPay;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

public class MyRechargeActivity extends CommonActivity implements View.OnClickListener {

	private ImageView iv_my_recharge_what;
	private TextView tv_my_recharge_else;
	private LinearLayout ll_my_recharge_others;
	private LinearLayout ll_my_recharge_details;
	private EditText et_my_recharge_name;
	private EditText et_my_recharge_more;
	private Button btn_my_recharge_recharge;
	private TextView tv_10;
	private TextView tv_20;
	private TextView tv_30;
	private TextView tv_50;
	private TextView tv_100;
	private TextView tv_200;
	private TextView tv_300;
	private TextView tv_500;

	/**
	 * Amount sent to MyData.Recharge and passed on as the price. It starts at 10, the smallest
	 * preset, so pressing the button before picking a tile still requests 10.
	 */
	private int coin = 10;
	/**
	 * Becomes true once the custom-amount panel is shown, and nothing in this class sets it back.
	 * From then on only the typed value decides the amount.
	 */
	private boolean ismore = false;
	private MyData mData;
	private QuickPay quickPay;
	/**
	 * Local message codes for handler, kept apart from the HandlerKeys codes it also handles.
	 */
	private final int RECHARGE_FAILD = 1;
	private final int RECHARGE_SUCCESS = 2;
	private final int COIN_ISNULL = 3;
    /**
     * Written by the worker thread before RECHARGE_SUCCESS is posted, then read by handler when it
     * calls pay.
     */
    private String orderNum;
    Handler handler=new Handler()
		{
		    public void handleMessage(Message msg)
		    {
		    	// handler is built in a field initializer on the main thread, so these cases run
		    	// on the UI thread and may show toasts and start activities.
		    	switch(msg.what){
		    	case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
		    		T.showShort(MyRechargeActivity.this, "网络未连接");
		    		break;
		    	case RECHARGE_FAILD:
		    		Toast.makeText(MyRechargeActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
		    		break;
		    	case RECHARGE_SUCCESS:
		    		// The order goes to the payment screen with product name and id both "1" and
		    		// the amount as text; for example, coin 50 gives "50".
		    		pay(orderNum,  "1", "1", coin+"");
		    		break;
		    	case COIN_ISNULL:
		    		Toast.makeText(MyRechargeActivity.this, "充值金额不能为空", Toast.LENGTH_SHORT).show();
		    		break;
		    	}
		        super.handleMessage(msg);
		    }
		};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_recharge);
		initButton();
		mData=new MyData(this);
		quickPay = new QuickPay(this, handler);
	}

	private void initButton() {
		iv_my_recharge_what = (ImageView) findViewById(R.id.my_recharge_what_iv);
		iv_my_recharge_what.setOnClickListener(this);
		tv_my_recharge_else = (TextView) findViewById(R.id.my_recharge_else_tv);
		tv_my_recharge_else.setOnClickListener(this);
		ll_my_recharge_others = (LinearLayout) findViewById(R.id.my_recharge_others_ll);
		ll_my_recharge_details = (LinearLayout) findViewById(R.id.my_recharge_details_ll);
		et_my_recharge_name = (EditText) findViewById(R.id.my_recharge_name_ed);
		et_my_recharge_more = (EditText) findViewById(R.id.recharge_more_et);
		btn_my_recharge_recharge = (Button) findViewById(R.id.my_recharge_recharge_btn);
		btn_my_recharge_recharge.setOnClickListener(this);
		tv_10 = (TextView) findViewById(R.id.recharge_10_tv);
		tv_10.setOnClickListener(this);
		tv_20 = (TextView) findViewById(R.id.recharge_20_tv);
		tv_20.setOnClickListener(this);
		tv_30 = (TextView) findViewById(R.id.recharge_30_tv);
		tv_30.setOnClickListener(this);
		tv_50 = (TextView) findViewById(R.id.recharge_50_tv);
		tv_50.setOnClickListener(this);
		tv_100 = (TextView) findViewById(R.id.recharge_100_tv);
		tv_100.setOnClickListener(this);
		tv_200 = (TextView) findViewById(R.id.recharge_200_tv);
		tv_200.setOnClickListener(this);
		tv_300 = (TextView) findViewById(R.id.recharge_300_tv);
		tv_300.setOnClickListener(this);
		tv_500 = (TextView) findViewById(R.id.recharge_500_tv);
		tv_500.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.my_recharge_what_iv :
			openNewActivity(MyRechargeDsccoinsActivity.class);
			break;
		// All eight preset tiles share one path, and setCoin maps the clicked id to its amount.
		case  R.id.recharge_10_tv:
		case  R.id.recharge_20_tv:
		case  R.id.recharge_30_tv:
		case  R.id.recharge_50_tv:
		case  R.id.recharge_100_tv:
		case  R.id.recharge_200_tv:
		case  R.id.recharge_300_tv:
		case  R.id.recharge_500_tv:
			setCoin(v.getId());
			break;
		case  R.id.my_recharge_else_tv:
			// Swaps the preset grid for the custom-amount panel and makes rechargemethod read the
			// typed value from now on.
			ll_my_recharge_others.setVisibility(ll_my_recharge_others.VISIBLE);
			ll_my_recharge_details.setVisibility(ll_my_recharge_details.GONE);
			ismore = true;
			break;
		case  R.id.my_recharge_recharge_btn:
			rechargemethod();
			break;
		}
	}

	/**
	 * View.setBackground needs API level 16, and the annotation tells lint that this method
	 * targets that level.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setCoin(int id) {
		// Read before any background change, because setBackground may replace the view's padding
		// with the drawable's own. This value is put back on all four sides only for the 10 and 50
		// tiles.
		int pad=tv_10.getPaddingBottom();
		// Every tile is first reset to the unselected look, so only the clicked tile ends
		// highlighted.
		tv_10.setBackground(getResources().getDrawable(R.drawable.common_stroke_graywhite));
		tv_10.setTextColor(getResources().getColor(R.color.mdlcmmn_block_darkgray));
		tv_20.setBackground(getResources().getDrawable(R.drawable.common_stroke_graywhite));
		tv_20.setTextColor(getResources().getColor(R.color.mdlcmmn_block_darkgray));
		tv_30.setBackground(getResources().getDrawable(R.drawable.common_stroke_graywhite));
		tv_30.setTextColor(getResources().getColor(R.color.mdlcmmn_block_darkgray));
		tv_50.setBackground(getResources().getDrawable(R.drawable.common_stroke_graywhite));
		tv_50.setTextColor(getResources().getColor(R.color.mdlcmmn_block_darkgray));
		tv_100.setBackground(getResources().getDrawable(R.drawable.common_stroke_graywhite));
		tv_100.setTextColor(getResources().getColor(R.color.mdlcmmn_block_darkgray));
		tv_200.setBackground(getResources().getDrawable(R.drawable.common_stroke_graywhite));
		tv_200.setTextColor(getResources().getColor(R.color.mdlcmmn_block_darkgray));
		tv_300.setBackground(getResources().getDrawable(R.drawable.common_stroke_graywhite));
		tv_300.setTextColor(getResources().getColor(R.color.mdlcmmn_block_darkgray));
		tv_500.setBackground(getResources().getDrawable(R.drawable.common_stroke_graywhite));
		tv_500.setTextColor(getResources().getColor(R.color.mdlcmmn_block_darkgray));
		switch (id) {
		case  R.id.recharge_10_tv:
			coin = 10;
			tv_10.setBackground(getResources().getDrawable(R.drawable.mdlmyaccs_slctbtn_bg_dcs));
			tv_10.setTextColor(getResources().getColor(R.color.common_tone));
		    tv_10.setPadding(pad,pad,pad,pad);
			break;
		case  R.id.recharge_20_tv:
			coin = 20;
			tv_20.setBackground(getResources().getDrawable(R.drawable.mdlmyaccs_slctbtn_bg_dcs));
			tv_20.setTextColor(getResources().getColor(R.color.common_tone));
			break;
		case  R.id.recharge_30_tv:
			coin = 30;
			tv_30.setBackground(getResources().getDrawable(R.drawable.mdlmyaccs_slctbtn_bg_dcs));
			tv_30.setTextColor(getResources().getColor(R.color.common_tone));
			break;
		case  R.id.recharge_50_tv:
			coin = 50;
			tv_50.setBackground(getResources().getDrawable(R.drawable.mdlmyaccs_slctbtn_bg_dcs));
			tv_50.setTextColor(getResources().getColor(R.color.common_tone));
		    tv_50.setPadding(pad,pad,pad,pad);
			break;
		case  R.id.recharge_100_tv:
			coin = 100;
			tv_100.setBackground(getResources().getDrawable(R.drawable.mdlmyaccs_slctbtn_bg_dcs));
			tv_100.setTextColor(getResources().getColor(R.color.common_tone));
			break;
		case  R.id.recharge_200_tv:
			coin = 200;
			tv_200.setBackground(getResources().getDrawable(R.drawable.mdlmyaccs_slctbtn_bg_dcs));
			tv_200.setTextColor(getResources().getColor(R.color.common_tone));
			break;
		case  R.id.recharge_300_tv:
			coin = 300;
			tv_300.setBackground(getResources().getDrawable(R.drawable.mdlmyaccs_slctbtn_bg_dcs));
			tv_300.setTextColor(getResources().getColor(R.color.common_tone));
			break;
		case  R.id.recharge_500_tv:
			coin = 500;
			tv_500.setBackground(getResources().getDrawable(R.drawable.mdlmyaccs_slctbtn_bg_dcs));
			tv_500.setTextColor(getResources().getColor(R.color.common_tone));
			break;
		}
	}

	/**
	 * Checks run in order: member name, then amount; a zero, negative or unreadable amount starts
	 * no request and shows no message.
	 */
	private void rechargemethod() {
		if (!et_my_recharge_name.getText().toString().equals("")) {

			if (ismore) {
				if (!et_my_recharge_more.getText().toString().equals("")) {
					// An entry that is no int (too large for one, say) counts as 0 and starts no
					// request.
					try {
						coin = new Integer(et_my_recharge_more.getText().toString());
					} catch (NumberFormatException e) {
						coin = 0;
					}
					if (coin>0) {
						// Network work runs off the UI thread, and the result comes back through
						// handler.
						Thread thread=new Thread(recharge);
						thread.start();
					}
				} else {
					// An empty custom field shows its message by posting to handler rather than by
					// showing a toast here.
					handler.sendEmptyMessage(COIN_ISNULL);
				}
			} else {
				// Preset path: coin holds the last tile picked, or 10 if none was picked.
				if (coin>0) {
					Thread thread=new Thread(recharge);
					thread.start();
				}
			}
		} else {
			Toast.makeText(this, "会员名不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	private Runnable recharge=new Runnable() {
		@Override
		public void run() {
			try{
				if (!NetWorkHelper.isNetworkAvailable(MyRechargeActivity.this)){
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				}else{
					// coin and the member name are read when this thread runs, not when the button
					// was tapped.
					orderNum = mData.Recharge(coin,et_my_recharge_name.getText().toString());
				if (orderNum == null){
					handler.sendEmptyMessage(RECHARGE_FAILD);}
				else{handler.sendEmptyMessage(RECHARGE_SUCCESS);}
				}
			}catch (Exception e) {

			}
		}
	};
	
	/**
	 * Packs the four values as string extras under fixed keys and starts MyPayActivity with them.
	 * The keys must match the ones that activity reads.
	 */
	private void pay(String sorder_number,String sproduct_name,String sproduct_id,String sumprice) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("sorder_number", sorder_number);
		bundle.putString("sproduct_name", sproduct_name);
		bundle.putString("sproduct_id", sproduct_id);
		bundle.putString("sumprice", sumprice);
		intent.setClass(this, MyPayActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
