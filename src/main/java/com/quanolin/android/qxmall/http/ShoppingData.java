/*
 * Wraps the shopping-cart and order server calls. Each method builds a parameter map with an "nid"
 * request code, posts it through NetWorkHelper and parses the reply with Gson into a
 * CommonJsonResult envelope. The list methods then parse the envelope's content string a second
 * time as a JSON array. The cart-change methods reduce the reply to whether success equals "Y",
 * and AddOrder hands back the envelope itself. Failures are logged and turned into null or false
 * rather than thrown, so every caller must check the return value.
 */
package com.quanolin.android.qxmall.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.db.TParamsLargeDao;
import com.quanolin.android.qxmall.model.CommonJsonResult;
import com.quanolin.android.qxmall.model.MinimumQuotaInfo;
import com.quanolin.android.qxmall.model.OrderTimeInfo;
import com.quanolin.android.qxmall.model.ShopcartInfo;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物模块网络接口
 */
public class ShoppingData {

	/**
	 * Log tag used by the failure messages in every catch block.
	 */
	private String TAG = "购物模块网络接口";
	private TParamsLargeDao ldao;
	/**
	 * Shared by all methods for both the envelope parse and the content parse.
	 */
	private Gson gson = new Gson();

	public ShoppingData(Context mContext) {
		ldao = TParamsLargeDao.getDao(mContext);
	}

	/**
	 * 获取购物车列表接口
	 */
	public List<ShopcartInfo> getShopcartList() {
		// Stays null unless the server reports success and sends at least one item, so null stands
		// for network failure, bad JSON and an empty cart alike.
		List<ShopcartInfo> list = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("nid", "ID-0701");
			// The global token is read at call time, so a later login or logout affects the next
			// call without rebuilding this object.
			params.put("stoken", GlobalParams.TOKEN);

			String resp = NetWorkHelper.downloadTextByPost("http://api.shop.example/qappx/Query.ashx", params);
			Log.v("resp", resp);

			// The outer reply is parsed first; its content field carries the payload as a JSON
			// string that is parsed again below.
			CommonJsonResult commjson = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
			}.getType());

			// Only the exact string "Y" counts as success; a missing success field throws here and
			// ends in the catch, which returns null.
			if (commjson.getSuccess().equals("Y")) {
				list = gson.fromJson(commjson.getContent(), new TypeToken<List<ShopcartInfo>>() {
				}.getType());

				if (list != null && list.size() > 0) {
					// Images are fetched one after another before the method returns, so the wait
					// grows with the cart size; an exception from any download lands in the catch
					// and discards the whole list.
					for (ShopcartInfo info : list) {

						// 下载商品图片到本地
						NetWorkHelper.downLoadPNGPicture("http://img.shop.example", info.getSproduct_pic(),
								GlobalParams.LOCAL_SAVE_PATH);
					}
				} else {
					// An empty array is reported as null, never as an empty list.
					list = null;
				}
			} else {
				list = null;
			}

		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, "购物车列表接口返回失败");
			list = null;
		}

		return list;
	}

	/**
	 * 修改购物车数量接口
	 * @param pkid	ID
	 * @param count	数量
	 */
	public boolean ModifyQuantity(String pkid, int count) {

		// Becomes true only on a "Y" reply; network and parse errors both leave false, so the
		// caller cannot tell them apart.
		boolean flag = false;

		try {
			Log.v("pkid", pkid);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("nid", "ID-070101");
			params.put("stoken", GlobalParams.TOKEN);
			params.put("pkid", pkid);
			// The count is sent as given, with no check here for zero or negative values.
			params.put("count", count);

			String resp = NetWorkHelper.downloadTextByPost("http://api.shop.example/qappx/Edit.ashx", params);
			Log.v("resp", resp);

			CommonJsonResult comm = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
			}.getType());

			if (comm.getSuccess().equals("Y")) {
				flag = true;
			}

		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, "修改购物车数量接口返回失败");
		}

		return flag;
	}

	/**
	 * 删除购物车接口
	 */
	public boolean DeleteShopcar(String ids) {

		// Same pattern as ModifyQuantity: true only when the server answers "Y".
		boolean flag = false;

		try {
			Log.v("ids", ids);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("nid", "ID-070102");
			params.put("stoken", GlobalParams.TOKEN);
			// The ids value goes out as one string; this method neither splits nor validates it.
			params.put("ids", ids);

			String resp = NetWorkHelper.downloadTextByPost("http://api.shop.example/qappx/DeleteAll.ashx", params);
			Log.v("resp", resp);

			CommonJsonResult comm = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
			}.getType());

			if (comm.getSuccess().equals("Y")) {
				flag = true;
			}

		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, "删除购物车接口返回失败");
		}

		return flag;
	}

	/**
	 * 提交订单接口
	 */
	public CommonJsonResult AddOrder(String shopid, int sumcount, String sumprice, String addressid,	String payment, 
			String methods, String invoicetype, String invoicetitle, String invoicecontent, String rmsg, String gold, String timeid) {

		// Returned as parsed whatever its success flag, so the caller reads getSuccess and the
		// message itself; null means the request or the parse failed.
		CommonJsonResult commjson = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("nid", "ID-0711");
			params.put("stoken", GlobalParams.TOKEN);
			params.put("shopid", shopid);
			// The count is an int, but the price and gold amounts are passed through as strings
			// with no formatting or range check.
			params.put("sumcount", sumcount);
			params.put("sumprice", sumprice);
			params.put("addressid", addressid);
			params.put("payment", payment);
			params.put("methods", methods);
			params.put("invoicetype", invoicetype);
			params.put("invoicetitle", invoicetitle);
			params.put("invoicecontent", invoicecontent);
			params.put("rmsg", rmsg);
			params.put("gold", gold);
			params.put("timeid", timeid);

			String resp = NetWorkHelper.downloadTextByPost("http://api.shop.example/qappx/Add.ashx", params);
			Log.v("resp", resp);

			commjson = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
			}.getType());

		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, "提交订单接口返回失败");
			commjson = null;
		}

		return commjson;
	}
	
	/**
	 * 订单时间列表接口
	 */
	public List<OrderTimeInfo> getOrdertimeList() {
		// Same null rules as the cart list: failure, a non-"Y" reply and an empty array all give
		// null.
		List<OrderTimeInfo> list = null;

		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// Unlike the cart calls, no session token is added to this request.
			params.put("nid", "ID-0829");

			String resp = NetWorkHelper.downloadTextByPost("http://api.shop.example/qappx/Query.ashx", params);
			Log.v("resp", resp);

			CommonJsonResult commjson = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
			}.getType());

			if (commjson.getSuccess().equals("Y")) {
				list = gson.fromJson(commjson.getContent(), new TypeToken<List<OrderTimeInfo>>() {
				}.getType());

				// A non-empty list is kept as is; only the empty or null case is replaced.
				if (list != null && list.size() > 0) {
				} else {
					list = null;
				}
			} else {
				list = null;
			}

		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, "订单时间列表接口返回失败");
			list = null;
		}

		return list;
	}
	
	/**
	 * 最低配额列表接口
	 */
	public List<MinimumQuotaInfo> getMinimumquotaList(String money) {
		// Follows the same null rules as getOrdertimeList.
		List<MinimumQuotaInfo> list = null;

		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("nid", "ID-0830");
			// The money value is forwarded unchanged as the only filter besides the request code;
			// no session token is sent.
			params.put("money", money);

			String resp = NetWorkHelper.downloadTextByPost("http://api.shop.example/qappx/Query.ashx", params);
			Log.v("resp", resp);

			CommonJsonResult commjson = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
			}.getType());

			if (commjson.getSuccess().equals("Y")) {
				list = gson.fromJson(commjson.getContent(), new TypeToken<List<MinimumQuotaInfo>>() {
				}.getType());

				if (list != null && list.size() > 0) {
				} else {
					list = null;
				}
			} else {
				list = null;
			}

		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, "最低配额列表接口返回失败");
			list = null;
		}

		return list;
	}
}
