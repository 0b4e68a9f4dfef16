/*
 * Creates an order through the app's own ShoppingData request, as checkout would. It then opens
 * MyPayActivity with the extras the cart passes and tries both payment channels against the test
 * PaymentService. Both channels fail and leave the order pending. Once the service is set to
 * answer paid, a WeChat retry moves the order to awaiting shipment.
 */
package com.quanolin.android.qxmall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MyPayActivity;
import com.quanolin.android.qxmall.activity.PayActivity;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.http.ShoppingData;
import com.quanolin.android.qxmall.model.CommonJsonResult;
import com.quanolin.android.qxmall.model.ShopcartInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import payment.PaymentService;

/** Paying an order: MyPayActivity (Alipay through QuickPay) and PayActivity (WeChat). */
public class PayTest extends CartTestCase {

	/** An order made from the cart through the app's own ShoppingData, as checkout submits it. */
	private String order() {
		buyer("101", "2", "103", "1");
		address("张三", "Y");
		ShoppingData data = new ShoppingData(RuntimeEnvironment.getApplication());
		List<ShopcartInfo> cart = data.getShopcartList();
		String addressid = new MyData(RuntimeEnvironment.getApplication()).getDefaultAddress("").getPkid();
		// The cart line ids are joined with a comma and sent with 3 items and the 16.90 product
		// sum. The returned message is used as the order number.
		CommonJsonResult c = data.AddOrder(cart.get(0).getPkid() + "," + cart.get(1).getPkid(), 3, "16.90",
				addressid, "在线支付", "送货上门", "纸质发票", "", "不开发票", "", "0", "1");
		assertEquals("Y", c.getSuccess());
		return c.getMsg();
	}

	/**
	 * Reads the order's status straight from the backend, not through the app.
	 */
	private String status(String number) {
		return backend.shop().order(number).nstatus_id;
	}

	@Test
	public void bothChannelsAnswerUnpaid() {
		String number = order();
		// 购物车结算后 ShopcartFragment.pay 传的四个参数
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPayActivity.class);
		intent.putExtra("sorder_number", number);
		intent.putExtra("sproduct_name", "新鲜菠菜x2,西兰花x1");
		intent.putExtra("sproduct_id", "101,103");
		intent.putExtra("sumprice", "26.9");
		MyPayActivity myPay = Robolectric.buildActivity(MyPayActivity.class, intent).setup().get();
		assertEquals(number, text(myPay, R.id.my_pay_ordernum_tv));
		// The amount is shown as passed in the sumprice extra, "26.9", with no decimals added.
		assertEquals("¥26.9", text(myPay, R.id.my_pay_amount_tv));

		// 支付宝（默认）
		click(myPay, R.id.my_pay_pay_ll);
		waitUntil(() -> "支付失败".equals(lastToast()));
		assertEquals("待付款", status(number));

		// 微信
		click(myPay, R.id.my_pay_weixin_iv);
		click(myPay, R.id.my_pay_pay_ll);
		PayActivity pay = next(myPay, PayActivity.class);
		// Choosing WeChat hands the order to PayActivity and finishes MyPayActivity.
		assertTrue(myPay.isFinishing());
		assertEquals(number, text(pay, R.id.pay_ordernum_tv));
		assertEquals("新鲜菠菜x2,西兰花x1", text(pay, R.id.pay_sproduct_name_tv));
		assertEquals("¥26.9", text(pay, R.id.pay_amount_tv));
		click(pay, R.id.pay_pay_bt);
		waitUntil(() -> "支付失败".equals(text(pay, R.id.pay_result_tv)));
		assertEquals("支付失败", lastToast());
		assertEquals("待付款", status(number));

		// 支付服务答已付时，商城收到通知
		PaymentService.setPaid(true);
		try {
			click(pay, R.id.pay_pay_bt);
			waitUntil(() -> "支付成功".equals(text(pay, R.id.pay_result_tv)));
			assertEquals("待发货", status(number));
		} finally {
			PaymentService.setPaid(false);
		}
	}
}
