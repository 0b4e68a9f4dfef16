/*
 * Fetches category, product list, product detail, review, recommendation, app info and cart data
 * from a remote shop service, and turns each JSON reply into model objects. Every method builds a
 * parameter map whose nid entry selects the query and posts it with
 * NetWorkHelper.downloadTextByPost. It parses the reply as a CommonJsonResult and, only when its
 * success field equals "Y", parses the content string into a typed list. Several methods then
 * download the pictures named in that list to GlobalParams.LOCAL_SAVE_PATH before returning, so a
 * call does not return until every picture request has finished. Failures are swallowed: object
 * and list getters return null, the boolean getter false and the string getters an empty string,
 * while methods that send stoken read GlobalParams.TOKEN at call time.
 */
package com.quanolin.android.qxmall.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.db.TParamsLargeDao;
import com.quanolin.android.qxmall.model.AppInfo;
import com.quanolin.android.qxmall.model.AssessInfo;
import com.quanolin.android.qxmall.model.CommonCounts;
import com.quanolin.android.qxmall.model.CommonJsonResult;
import com.quanolin.android.qxmall.model.ProdetailInfo;
import com.quanolin.android.qxmall.model.ProdetailMaylikeInfo;
import com.quanolin.android.qxmall.model.ProdetailPicture;
import com.quanolin.android.qxmall.model.ProlistBirthInfo;
import com.quanolin.android.qxmall.model.ProlistInfo;
import com.quanolin.android.qxmall.model.ProlistSortsInfo;
import com.quanolin.android.qxmall.model.ProlistVarietyInfo;
import com.quanolin.android.qxmall.model.ProsorSortInfo;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络接口:分类 商品列表 商品详情数据接口
 */
public class SclassData {

	/**
	 * Log tag used by every catch block; the success-path logs pass their own tags instead.
	 */
	private String TAG = "分类模块网络接口";

	/**
	 * DAO obtained from the constructor's context; one reference is held per SclassData instance.
	 */
	private TParamsLargeDao ldao;

	public SclassData(Context context) {

		ldao = TParamsLargeDao.getDao(context);

	}

	/**
	 * One Gson instance serves all methods of this object and parses both the envelope and the
	 * content of every reply.
	 */
	Gson gson = new Gson();

	/*
	 * 商家分类
	 */
	public List<ProsorSortInfo> getSclassData(String pkid) {

		String url = "http://api.shop.example/qappx/Query.ashx";
		List<ProsorSortInfo> list = null;
		try {

			// The nid entry alone picks the server query; pkid is forwarded exactly as given, null
			// included.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nid", "ID-050103");
			map.put("pkid", pkid);

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			Log.v("resp", resp);

			// The reply is parsed twice: first into the CommonJsonResult envelope, then its
			// content string into the typed list. A null envelope or success flag raises a
			// NullPointerException that the catch below turns into a null result.
			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {
				list = gson.fromJson(status.getContent(),
						new TypeToken<List<ProsorSortInfo>>() {
						}.getType());
				// An empty list is handled like a failure: control falls through to return null,
				// so callers cannot tell an empty category list from an error.
				if (list != null && list.size() > 0) {

					for (ProsorSortInfo pinfo : list) {

						// Both picture names must be non-empty; an entry with only spicture set
						// downloads neither image. For example, three entries where the second
						// lacks spicture2 produce four downloads, two each for entries one and
						// three.
						if (!TextUtils.isEmpty(pinfo.getSpicture())
								&& !TextUtils.isEmpty(pinfo.getSpicture2())) {

							NetWorkHelper
									.downLoadPNGPicture(
											"http://img.shop.example",
											pinfo.getSpicture(),
											GlobalParams.LOCAL_SAVE_PATH);

							NetWorkHelper
									.downLoadPNGPicture(
											"http://img.shop.example",
											pinfo.getSpicture2(),
											GlobalParams.LOCAL_SAVE_PATH);

						}

					}

					// Reached only after every download has run; an exception from any download
					// skips this return, and the caller gets null even though the list parsed.
					return list;

				}

			}

		} catch (Exception e) {

			// Only the exception text and a fixed message are logged; the stack trace is not kept.
			Log.v(TAG, e.toString());
			Log.v(TAG, "分类列表接口返回失败");

		}
		return null;

	}

	/*
	 * 按条件查询商品列表
	 */
	public List<ProlistInfo> getProlist(String classid, int pageIndex,
			int pageSize, String nstorage_num, String price, String keyword,
			String saddress, String shot_point, String order) {

		String url = "http://api.shop.example/qappx/QueryByPage.ashx";
		List<ProlistInfo> list = null;
		try {

			// Paging and filter values go straight into the request map; pageIndex and pageSize
			// are boxed Integers, and null filter strings are stored unchanged.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nid", "ID-0502");
			map.put("classid", classid);
			map.put("pageIndex", pageIndex);
			map.put("pageSize", pageSize);
			map.put("nstorage_num", nstorage_num);
			map.put("price", price);
			map.put("keyword", keyword);
			map.put("saddress", saddress);
			map.put("shot_point", shot_point);
			map.put("order", order);

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {
				list = gson.fromJson(status.getContent(),
						new TypeToken<List<ProlistInfo>>() {
						}.getType());
				if (list != null && list.size() > 0) {

					for (ProlistInfo pinfo : list) {

						// Entries without a picture name are skipped rather than failing the page.
						// With pageSize 20 and five blank pictures, fifteen downloads run and all
						// twenty entries are returned.
						if (!TextUtils.isEmpty(pinfo.getSpicture())) {

							NetWorkHelper
									.downLoadPNGPicture(
											"http://img.shop.example",
											pinfo.getSpicture(),
											GlobalParams.LOCAL_SAVE_PATH);

						}

					}

					return list;

				}

			}

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, "商品列表接口返回失败");

		}
		return null;

	}

	/*
	 * 获取产地列表
	 */
	public List<ProlistBirthInfo> getBirthInfo() {

		String url = "http://api.shop.example/qappx/Query.ashx";
		List<ProlistBirthInfo> list = null;
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			// Takes no arguments; the nid alone selects the list, and no pictures are downloaded
			// for it.
			map.put("nid", "ID-050101");

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {
				list = gson.fromJson(status.getContent(),
						new TypeToken<List<ProlistBirthInfo>>() {
						}.getType());
				if (list != null && list.size() > 0) {

					return list;

				}

			}

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, "产地列表接口返回失败");

		}
		return null;

	}

	/*
	 * 获取热点列表
	 */
	public List<ProlistVarietyInfo> getVarietyInfo() {

		String url = "http://api.shop.example/qappx/Query.ashx";
		List<ProlistVarietyInfo> list = null;
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nid", "ID-050102");

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {
				list = gson.fromJson(status.getContent(),
						new TypeToken<List<ProlistVarietyInfo>>() {
						}.getType());
				// As with the origin list, an empty result is reported as null rather than as an
				// empty list.
				if (list != null && list.size() > 0) {

					return list;

				}

			}

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, "热点列表接口返回失败");

		}
		return null;

	}

	/*
	 * 获取类别列表
	 */
	public List<ProlistSortsInfo> getSortsInfo() {

		String url = "http://api.shop.example/qappx/Query.ashx";
		List<ProlistSortsInfo> list = null;
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			// Posted to the same endpoint as the category, origin and hot-spot queries, differing
			// from them only in nid.
			map.put("nid", "ID-0403");

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {
				list = gson.fromJson(status.getContent(),
						new TypeToken<List<ProlistSortsInfo>>() {
						}.getType());
				if (list != null && list.size() > 0) {

					return list;

				}

			}

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, "类别列表接口返回失败");

		}
		return null;

	}

	/*
	 * 获取单个商品详情
	 */
	public ProdetailInfo getDetailInfo(String pkid) {

		String url = "http://api.shop.example/qappx/QueryDetail.ashx";

		ProdetailInfo info = null;
		List<ProdetailInfo> list = null;

		try {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nid", "ID-0503");
			map.put("pkid", pkid);
			// The token is attached only when one is set, so a request without a token simply
			// omits stoken.
			if (!TextUtils.isEmpty(GlobalParams.TOKEN)) {
				map.put("stoken", GlobalParams.TOKEN);
			}

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			Log.v("resp", resp);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {
				list = gson.fromJson(status.getContent(),
						new TypeToken<List<ProdetailInfo>>() {
						}.getType());
				if (list != null && list.size() > 0) {

					// Only the first element is used: its picture is fetched and it becomes the
					// result, and any further elements are ignored.
					if (!TextUtils.isEmpty(list.get(0).getSpicture())) {

						NetWorkHelper
								.downLoadPNGPicture(
										"http://img.shop.example", list
												.get(0).getSpicture(),
										GlobalParams.LOCAL_SAVE_PATH);

					}
					info = list.get(0);
				}

			}

			// Returns null when success is not "Y" or the list is empty, the same value the
			// exception path gives.
			return info;

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, "商品详情接口返回失败");

		}
		return null;

	}

	/*
	 * 获取单个商品图片
	 */
	public List<ProdetailPicture> getDetailPicture(String pkid) {

		String url = "http://api.shop.example/qappx/QueryDetail.ashx";
		List<ProdetailPicture> list = null;
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nid", "ID-050301");
			map.put("pkid", pkid);

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			Log.v("商品图片", resp);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {
				list = gson.fromJson(status.getContent(),
						new TypeToken<List<ProdetailPicture>>() {
						}.getType());
				if (list != null && list.size() > 0) {

					for (ProdetailPicture pinfo : list) {

						// Here the picture name comes from getSname, not getSpicture as in the
						// other loops.
						if (!TextUtils.isEmpty(pinfo.getSname())) {

							NetWorkHelper
									.downLoadPNGPicture(
											"http://img.shop.example",
											pinfo.getSname(),
											GlobalParams.LOCAL_SAVE_PATH);

						}

					}

					return list;

				}

			}

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, "商品图片接口返回失败");

		}
		return null;

	}

	/*
	 * 获取商品评价数量
	 */
	public List<CommonCounts> getAssessCounts(String pkid) {

		String url = "http://api.shop.example/qappx/QueryDetail.ashx";
		List<CommonCounts> list = null;
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nid", "ID-050501");
			map.put("pkid", pkid);

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			Log.v("商品评价数量", resp);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {
				list = gson.fromJson(status.getContent(),
						new TypeToken<List<CommonCounts>>() {
						}.getType());
				if (list != null && list.size() > 0) {

					// The whole count list is returned; getShoppingcartCounts parses the same type
					// but keeps only its first element.
					return list;

				}

			}

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, "商品评价数量接口返回失败");

		}
		return null;

	}

	/*
	 * 获取商品评价
	 */
	public List<AssessInfo> getAssessInfo(String pkid, int pageIndex,
			int pageSize, int stype) {

		String url = "http://api.shop.example/qappx/QueryByPage.ashx";
		List<AssessInfo> list = null;
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nid", "ID-0505");
			map.put("pkid", pkid);
			map.put("pageIndex", pageIndex);
			map.put("pageSize", pageSize);
			// stype is forwarded as an int alongside the paging values.
			map.put("stype", stype);

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			Log.v("商品评价", resp);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {
				list = gson.fromJson(status.getContent(),
						new TypeToken<List<AssessInfo>>() {
						}.getType());
				if (list != null && list.size() > 0) {

					for (AssessInfo pinfo : list) {

						// Each entry triggers six downloads in this order: head image, then spic1
						// through spic5, with names passed as parsed. A page of 10 reviews
						// therefore makes 60 download calls, and an exception from any of them
						// returns null for the whole page.
						NetWorkHelper.downLoadPNGPicture(
								"http://img.shop.example",
								pinfo.getShead_img(),
								GlobalParams.LOCAL_SAVE_PATH);
						NetWorkHelper.downLoadPNGPicture(
								"http://img.shop.example",
								pinfo.getSpic1(),
								GlobalParams.LOCAL_SAVE_PATH);
						NetWorkHelper.downLoadPNGPicture(
								"http://img.shop.example",
								pinfo.getSpic2(),
								GlobalParams.LOCAL_SAVE_PATH);
						NetWorkHelper.downLoadPNGPicture(
								"http://img.shop.example",
								pinfo.getSpic3(),
								GlobalParams.LOCAL_SAVE_PATH);
						NetWorkHelper.downLoadPNGPicture(
								"http://img.shop.example",
								pinfo.getSpic4(),
								GlobalParams.LOCAL_SAVE_PATH);
						NetWorkHelper.downLoadPNGPicture(
								"http://img.shop.example",
								pinfo.getSpic5(),
								GlobalParams.LOCAL_SAVE_PATH);

					}

					return list;

				}

			}

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, "商品评价接口返回失败");

		}
		return null;

	}

	/*
	 * 获取猜你喜欢
	 */
	public List<ProdetailMaylikeInfo> getMaylikeInfo() {

		String url = "http://api.shop.example/qappx/Query.ashx";
		List<ProdetailMaylikeInfo> list = null;
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nid", "ID-050302");

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			Log.v("猜你喜欢", resp);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {
				list = gson.fromJson(status.getContent(),
						new TypeToken<List<ProdetailMaylikeInfo>>() {
						}.getType());
				if (list != null && list.size() > 0) {

					for (ProdetailMaylikeInfo pinfo : list) {

						// Same picture handling as the product list: blank names are skipped and
						// the full list is still returned.
						if (!TextUtils.isEmpty(pinfo.getSpicture())) {

							NetWorkHelper
									.downLoadPNGPicture(
											"http://img.shop.example",
											pinfo.getSpicture(),
											GlobalParams.LOCAL_SAVE_PATH);

						}

					}

					return list;

				}

			}

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, "猜你喜欢接口返回失败");

		}
		return null;

	}

	/*
	 * 获取软件版本ViewInfo
	 */
	public AppInfo getAppInfo(String type) {

		String url = "http://api.shop.example/qappx/Query.ashx";
		AppInfo info = null;
		List<AppInfo> list = null;

		try {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nid", "ID-0412");
			// type is forwarded unchanged; only the first returned AppInfo is kept.
			map.put("type", type);

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			Log.v("resp", resp);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {
				list = gson.fromJson(status.getContent(),
						new TypeToken<List<AppInfo>>() {
						}.getType());
				if (list != null && list.size() > 0) {

					info = list.get(0);

				}

			}

			// Null here means either a non-"Y" reply or an empty list; exceptions also end in null
			// below.
			return info;

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, " App消息接口返回失败");

		}
		return null;

	}

	/*
	 * 添加商品收藏
	 */
	public boolean AddCollect(String pkid) {

		String url = "http://api.shop.example/qappx/Delete.ashx";
		boolean mresult = false;
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nid", "ID-0507");
			// stoken is sent even when TOKEN is empty or null, unlike getDetailInfo, which omits
			// it in that case.
			map.put("stoken", GlobalParams.TOKEN);
			map.put("pkid", pkid);

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			Log.v("resp", resp);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {

				// Any other success value, and any exception, leaves the result false, so false
				// does not separate a refused request from a failed one.
				mresult = true;

			}

			return mresult;

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, "添加收藏接口返回失败");

		}
		return mresult;

	}

	/*
	 * 立即购买
	 */
	public String Purchase(String proid, int num) {

		String url = "http://api.shop.example/qappx/Add.ashx";
		String mresult = "";
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			// Purchase and AddShoppingcart build the same map and differ only in nid.
			map.put("nid", "ID-0509");

			map.put("proid", proid);
			map.put("num", num);
			map.put("stoken", GlobalParams.TOKEN);

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			Log.v("resp", resp);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {

				// The server message becomes the return value on success. A failed reply or an
				// exception yields "", so a successful reply with an empty message looks the same
				// to the caller as a failure.
				mresult = status.getMsg();

			}

			return mresult;

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, "立即购买接口返回失败");

		}
		return "";

	}

	/*
	 * 加入购物车
	 */
	public String AddShoppingcart(String proid, int num) {

		String url = "http://api.shop.example/qappx/Add.ashx";
		String mresult = "";
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			// Shares the endpoint and parameters with Purchase; only this nid differs.
			map.put("nid", "ID-0508");

			map.put("proid", proid);
			map.put("num", num);
			map.put("stoken", GlobalParams.TOKEN);

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			Log.v("resp", resp);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {

				// The message from a "Y" reply is the only way success is signalled to the caller.
				mresult = status.getMsg();

			}

			return mresult;

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, "加入购物车接口返回失败");

		}
		return "";

	}

	/*
	 * 获取购物车数量
	 */
	public CommonCounts getShoppingcartCounts() {

		String url = "http://api.shop.example/qappx/Query.ashx";
		CommonCounts info = null;
		List<CommonCounts> list = null;
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nid", "ID-0510");

			// Counts are requested for the current token only; no other argument is sent.
			map.put("stoken", GlobalParams.TOKEN);

			String resp = NetWorkHelper.downloadTextByPost(url, map);

			Log.v(" 购物车数量", resp);

			CommonJsonResult status = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (status.getSuccess().equals("Y")) {
				list = gson.fromJson(status.getContent(),
						new TypeToken<List<CommonCounts>>() {
						}.getType());
				if (list != null && list.size() > 0) {
					// Only the first count record is returned; null covers a non-"Y" reply, an
					// empty list and exceptions alike.
					info = list.get(0);
				}

			}

			return info;

		} catch (Exception e) {

			Log.v(TAG, e.toString());
			Log.v(TAG, " 购物车数量接口返回失败");

		}
		return null;

	}

}
