/*
 * Collects two independent two-way choices for an order: payment (online or on delivery) and
 * delivery method (express or visit). Each choice is a boolean taken from the intent, true when
 * absent, and drives the styling of its pair of rows. Tapping a row changes its flag only when
 * that row isn't already selected, then restyles the pair. Confirming reads the label text of the
 * two selected rows and returns it with both flags.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;

public class ShopcartConfirmordPaycarwayActivity extends CommonActivity
		implements OnClickListener {

	private LinearLayout ll_online, ll_delivery, ll_express, ll_visit;
	private TextView tv_online, tv_delivery, tv_express, tv_visit;
	private Button bt_determine;

	/**
	 * Payment_Status true means online and false means delivery; Methods_Status true means express
	 * and false means visit.
	 */
	private boolean Payment_Status = true, Methods_Status = true;

	private String Payment, Methods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_shopcart_confirmord_paycarway);

		Payment_Status = getIntent().getBooleanExtra("Payment_Status", true);
		Methods_Status = getIntent().getBooleanExtra("Methods_Status", true);

		initButton();

		// Must run after initButton, since both methods style the views found there.
		PaymentMethod();
		MethodsMethod();
	}

	private void initButton() {
		ll_online = (LinearLayout) findViewById(R.id.shopcart_confirmord_paycarway_online_ll);
		ll_delivery = (LinearLayout) findViewById(R.id.shopcart_confirmord_paycarway_delivery_ll);
		ll_express = (LinearLayout) findViewById(R.id.shopcart_confirmord_paycarway_express_ll);
		ll_visit = (LinearLayout) findViewById(R.id.shopcart_confirmord_paycarway_visit_ll);

		tv_online = (TextView) findViewById(R.id.shopcart_confirmord_paycarway_online_tv);
		tv_delivery = (TextView) findViewById(R.id.shopcart_confirmord_paycarway_delivery_tv);
		tv_express = (TextView) findViewById(R.id.shopcart_confirmord_paycarway_express_tv);
		tv_visit = (TextView) findViewById(R.id.shopcart_confirmord_paycarway_visit_tv);

		bt_determine = (Button) findViewById(R.id.shopcart_confirmord_paycarway_determine_bt);

		ll_online.setOnClickListener(this);
		ll_delivery.setOnClickListener(this);
		ll_express.setOnClickListener(this);
		ll_visit.setOnClickListener(this);
		bt_determine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopcart_confirmord_paycarway_online_ll:
			// The guard skips restyling when the tapped option is already the selected one.
			if (!Payment_Status) {
				Payment_Status = true;
				PaymentMethod();
			}
			break;
		case R.id.shopcart_confirmord_paycarway_delivery_ll:
			if (Payment_Status) {
				Payment_Status = false;
				PaymentMethod();
			}
			break;
		case R.id.shopcart_confirmord_paycarway_express_ll:
			if (!Methods_Status) {
				Methods_Status = true;
				MethodsMethod();
			}
			break;
		case R.id.shopcart_confirmord_paycarway_visit_ll:
			if (Methods_Status) {
				Methods_Status = false;
				MethodsMethod();
			}
			break;
		case R.id.shopcart_confirmord_paycarway_determine_bt:
			// The returned strings are the labels shown on the chosen rows, so they follow the
			// layout text, not fixed values.
			Payment = Payment_Status ? tv_online.getText().toString() : tv_delivery.getText().toString();
			Methods = Methods_Status ? tv_express.getText().toString() : tv_visit.getText().toString();			
			Log.v("支付及配送", Payment + ":" + Methods);
			ResultMethod(Payment, Methods);
			break;
		}
	}

	/**
	 * Both rows are restyled on each call. The selected row gets the highlighted background and
	 * the tone color, the other the gray stroke and dark gray text, so only one row looks
	 * selected.
	 */
	private void PaymentMethod() {
		ll_online.setBackgroundResource(Payment_Status ? R.drawable.mdlmyaccs_slctbtn_bg_dcs
				: R.drawable.common_stroke_graywhite);
		ll_delivery
				.setBackgroundResource(!Payment_Status ? R.drawable.mdlmyaccs_slctbtn_bg_dcs
						: R.drawable.common_stroke_graywhite);

		tv_online
				.setTextColor(Payment_Status ? getResources().getColor(R.color.common_tone)
						: getResources().getColor(R.color.mdlcmmn_block_darkgray));
		tv_delivery
				.setTextColor(Payment_Status ? getResources().getColor(R.color.mdlcmmn_block_darkgray)
						: getResources().getColor(R.color.common_tone));
	}

	/**
	 * Same styling scheme as PaymentMethod, applied to the express and visit pair.
	 */
	private void MethodsMethod() {
		ll_express
				.setBackgroundResource(Methods_Status ? R.drawable.mdlmyaccs_slctbtn_bg_dcs
						: R.drawable.common_stroke_graywhite);
		ll_visit.setBackgroundResource(!Methods_Status ? R.drawable.mdlmyaccs_slctbtn_bg_dcs
				: R.drawable.common_stroke_graywhite);

		tv_express
				.setTextColor(Methods_Status ? getResources().getColor(R.color.common_tone)
						: getResources().getColor(R.color.mdlcmmn_block_darkgray));
		tv_visit.setTextColor(Methods_Status ? getResources().getColor(R.color.mdlcmmn_block_darkgray)
				: getResources().getColor(R.color.common_tone));
	}

	/**
	 * The flags use the same extra names that onCreate reads, so a caller passing them back
	 * reopens this screen with the same selection.
	 */
	private void ResultMethod(String Payment, String Methods) {
		Intent intent = new Intent();
		intent.putExtra("Payment", Payment);
		intent.putExtra("Methods", Methods);
		intent.putExtra("Payment_Status", Payment_Status);
		intent.putExtra("Methods_Status", Methods_Status);
		setResult(RESULT_OK, intent);
		finish();
	}
}
