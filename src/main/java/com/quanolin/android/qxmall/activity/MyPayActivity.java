/*
 * Lets the user choose between two payment methods for an order whose number, product name,
 * product id and total arrive as string extras. Tapping a method icon restyles both option rows to
 * mark the choice and records it in paytype. Tapping the pay row then either hands the order data
 * to QuickPay or forwards the same four extras to PayActivity and closes this screen. QuickPay is
 * created with this activity's handler, so any message it posts arrives in handleMessage.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.pay.QuickPay;

public class MyPayActivity extends CommonActivity implements View.OnClickListener {

	private Bundle bundle;

	private String sorder_number, sproduct_name, sproduct_id, sumprice;
	private TextView tv_paymentmethod, tv_ordernum, tv_amount;
	private ImageView iv_zhifubao, iv_weixin;
	private LinearLayout ll_zhifubao, ll_weixin, ll_pay;

	// 1 = Alipay, 2 = WeChat
	private int paytype = 1;

	private QuickPay p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_pay);

		// The starting intent must carry extras, because getString is called on them directly.
		bundle = this.getIntent().getExtras();
		sorder_number = bundle.getString("sorder_number");
		sproduct_name = bundle.getString("sproduct_name");
		sproduct_id = bundle.getString("sproduct_id");
		sumprice = bundle.getString("sumprice");

		// The handler field is initialised at declaration, so it is already non-null when QuickPay
		// receives it here.
		p = new QuickPay(this, handler);

		initButton();
	}

	private void initButton() {
		tv_paymentmethod = (TextView) this
				.findViewById(R.id.my_pay_paymentmethod_tv);
		tv_ordernum = (TextView) this.findViewById(R.id.my_pay_ordernum_tv);
		tv_amount = (TextView) this.findViewById(R.id.my_pay_amount_tv);

		iv_zhifubao = (ImageView) this.findViewById(R.id.my_pay_zhifubao_iv);
		iv_zhifubao.setOnClickListener(this);
		iv_weixin = (ImageView) this.findViewById(R.id.my_pay_weixin_iv);
		iv_weixin.setOnClickListener(this);

		ll_zhifubao = (LinearLayout) this.findViewById(R.id.my_pay_zhifubao_ll);
		ll_weixin = (LinearLayout) this.findViewById(R.id.my_pay_weixin_ll);
		ll_pay = (LinearLayout) this.findViewById(R.id.my_pay_pay_ll);
		ll_pay.setOnClickListener(this);

		tv_ordernum.setText(sorder_number);
		// The total is shown exactly as received after a yuan sign; it is not parsed or formatted.
		tv_amount.setText("¥" + sumprice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_pay_zhifubao_iv:
			paymentZhifubao();
			break;
		case R.id.my_pay_weixin_iv:
			paymentWeixin();
			break;
		case R.id.my_pay_pay_ll:
			pay();
			break;
		}
	}

	private void paymentZhifubao() {
		// The selected row gets the first shape and the other row gets shape1, so exactly one
		// option looks active.
		ll_zhifubao.setBackgroundResource(R.drawable.mdl_my_pay_shape);
		ll_weixin.setBackgroundResource(R.drawable.mdl_my_pay_shape1);
		paytype = 1;
	}

	private void paymentWeixin() {
		ll_zhifubao.setBackgroundResource(R.drawable.mdl_my_pay_shape1);
		ll_weixin.setBackgroundResource(R.drawable.mdl_my_pay_shape);
		paytype = 2;
	}

	private void pay() {
		if (paytype == 1) {
			// The strings are passed through unchanged; the amount is not validated or converted
			// here.
			p.pay(sorder_number,sproduct_name,sproduct_id,sumprice,"http://test.shop.example/qappx/Alipay_shop.aspx");
		}
		
		if (paytype == 2) {
			Intent intent = new Intent(MyPayActivity.this, PayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sorder_number", sorder_number);
			bundle.putString("sproduct_name", sproduct_name);
			bundle.putString("sproduct_id", sproduct_id);
			bundle.putString("sumprice", sumprice);
			intent.putExtras(bundle);
			startActivity(intent);
			// Closing this chooser means going back from PayActivity skips it.
			finish();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With only a default case, every message falls through to the base Handler.
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
}
