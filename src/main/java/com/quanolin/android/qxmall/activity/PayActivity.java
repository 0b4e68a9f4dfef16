/*
 * Displays the order number, product name and amount passed in the intent extras. A tap runs
 * PaymentService.pay with the "wechat" channel on a background thread. The returned status reaches
 * the handler as msg.obj. Only a value equal to PaymentService.PAID counts as success; anything
 * else, including null, shows the failure text.
 */
package com.quanolin.android.qxmall.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.util.T;

import payment.PaymentService;

/**
 * 微信支付：显示订单及金额，经支付服务付款，并显示支付结果
 */
@SuppressLint("HandlerLeak")
public class PayActivity extends CommonActivity implements View.OnClickListener {

	private String sorder_number, sproduct_name, sumprice;
	private TextView tv_ordernum, tv_sproduct_name, tv_amount, tv_result;
	private Button bt_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_pay);

		// The caller must supply sorder_number, sproduct_name and sumprice as extras; with no
		// extras at all, getExtras returns null.
		Bundle bundle = this.getIntent().getExtras();
		sorder_number = bundle.getString("sorder_number");
		sproduct_name = bundle.getString("sproduct_name");
		sumprice = bundle.getString("sumprice");

		initButton();
	}

	private void initButton() {
		tv_ordernum = (TextView) this.findViewById(R.id.pay_ordernum_tv);
		tv_sproduct_name = (TextView) this.findViewById(R.id.pay_sproduct_name_tv);
		tv_amount = (TextView) this.findViewById(R.id.pay_amount_tv);
		tv_result = (TextView) this.findViewById(R.id.pay_result_tv);
		bt_pay = (Button) this.findViewById(R.id.pay_pay_bt);
		bt_pay.setOnClickListener(this);

		tv_ordernum.setText(sorder_number);
		tv_sproduct_name.setText(sproduct_name);
		// sumprice is shown exactly as passed, and the same string is sent as the payment amount.
		tv_amount.setText("¥" + sumprice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_pay_bt:
			new Thread(Pay).start();
			break;
		}
	}

	/** 微信支付，结果通知商城的支付通知地址 */
	Runnable Pay = new Runnable() {
		@Override
		public void run() {
			// The last argument is the notification address that the payment service reports the
			// result to.
			String status = PaymentService.pay("wechat", sorder_number, sumprice,
					"http://test.shop.example/qappx/Alipay_shop.aspx");
			// sendToTarget queues the status on the main thread, so the handler can update
			// tv_result there.
			handler.obtainMessage(HandlerKeys.COMMON_PAY_CALLBACK, status).sendToTarget();
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 支付结果
			case HandlerKeys.COMMON_PAY_CALLBACK:
				String answer = PaymentService.PAID.equals(msg.obj) ? "支付成功" : "支付失败";
				tv_result.setText(answer);
				T.showShort(getApplicationContext(), answer);
				break;
			}
			super.handleMessage(msg);
		}
	};
}
