/*
 * Runs one payment per pay call. A new thread calls PaymentService.pay with the "alipay" channel,
 * and the result is then handled on the UI thread of the given activity. There, the status
 * compared against PaymentService.PAID picks the message shown, and the raw status goes to the
 * handler as the message object.
 */
package com.quanolin.android.qxmall.pay;

import android.app.Activity;
import android.os.Handler;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.util.T;

import payment.PaymentService;

/**
 * 支付宝支付：把订单交给支付服务，结果提示给用户，并以 HandlerKeys.COMMON_PAY_CALLBACK 回调 handler
 */
public class QuickPay {

	private Activity act;
	private Handler handler;

	public QuickPay(Activity act, Handler handler) {
		this.act = act;
		this.handler = handler;
	}

	/**
	 * @param orderNo 订单号
	 * @param subject 商品名称
	 * @param body 商品编号
	 * @param totalFee 金额
	 * @param notifyUrl 支付结果通知地址
	 */
	public void pay(final String orderNo, String subject, String body, final String totalFee,
			final String notifyUrl) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Called off the UI thread; runOnUiThread below brings the outcome back before any
				// view or handler work.
				final String status = PaymentService.pay("alipay", orderNo, totalFee, notifyUrl);
				act.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						T.showShort(act, PaymentService.PAID.equals(status) ? "支付成功" : "支付失败");
						handler.obtainMessage(HandlerKeys.COMMON_PAY_CALLBACK, status).sendToTarget();
					}
				});
			}
		}).start();
	}
}
