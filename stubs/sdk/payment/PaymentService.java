package payment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the payment services (Alipay, WeChat Pay): billing services that can't be had here.
 * It answers unpaid. Only a test's own call to {@link #setPaid(boolean)} changes that; then it
 * tells the shop's notify URL that the order was paid, as a payment service does.
 */
public final class PaymentService {

	public static final String PAID = "9000";
	public static final String UNPAID = "6001";

	private static volatile boolean paid;

	private PaymentService() {
	}

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/**
	 * Pays an order through a channel ("alipay" or "wechat").
	 *
	 * @return {@link #PAID} or {@link #UNPAID}
	 */
	public static String pay(String channel, String orderNo, String amount, String notifyUrl) {
		// The channel is ignored and nothing is charged, unlike Alipay or WeChat Pay.
		if (!paid) {
			return UNPAID;
		}
		if (notifyUrl != null) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				OutputStream os = conn.getOutputStream();
				os.write(("out_trade_no=" + URLEncoder.encode(orderNo, "UTF-8")
						+ "&total_fee=" + URLEncoder.encode(amount, "UTF-8")
						+ "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
				os.close();
				conn.getInputStream().close();
				conn.disconnect();
			} catch (Exception e) {
				return UNPAID;
			}
		}
		return PAID;
	}
}
