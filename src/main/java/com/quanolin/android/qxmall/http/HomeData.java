/*
 * Wraps the home-screen queries of the shop backend. Each public method puts a "nid" that picks
 * the query into a parameter map, posts it to the Query.ashx endpoint and parses the reply with
 * Gson as a CommonJsonResult envelope. Only when the envelope's success flag is "Y" is its content
 * string parsed again into a typed list, or its msg field returned. Most list methods then
 * download each item's image into GlobalParams.LOCAL_SAVE_PATH before returning, skipping paths
 * that hasParentSegment flags. Exceptions are caught and logged, and the caller sees null instead.
 */
package com.quanolin.android.qxmall.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.db.TParamsLargeDao;
import com.quanolin.android.qxmall.model.AdvertisementListItem;
import com.quanolin.android.qxmall.model.CommonJsonResult;
import com.quanolin.android.qxmall.model.FreshAndSellingListItem;
import com.quanolin.android.qxmall.model.HotCategoryInfo;
import com.quanolin.android.qxmall.model.SearchHotWordsListItem;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页相关接口返回
 */
public class HomeData {
	/**
	 * One Gson instance serves both the envelope parse and the nested content parse in every
	 * method.
	 */
	private Gson gson = new Gson();
	private String TAG = "产品模块网络接口";
	private TParamsLargeDao ldao;

	public HomeData(Context context) {
		ldao = TParamsLargeDao.getDao(context);
	}

	/**
	 * Returns true when any segment of path, split on either '/' or '\', is exactly "..". For
	 * example "img/../a.png" gives true while "a..b.png" gives false. A null path gives false, so
	 * a null picture name still reaches the download call.
	 */
	private static boolean hasParentSegment(String path) {
		if (path == null) {
			return false;
		}
		for (String part : path.split("[/\\\\]")) {
			if (part.equals("..")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 得到新鲜上市或则产品热销列表.
	 */
	public List<FreshAndSellingListItem> getFreshAndSelling(int type, int top, int indexs) {
		List<FreshAndSellingListItem> list = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("code", "android");
			params.put("nid", "ID-0402");
			params.put("type", type);
			params.put("top", top);
			params.put("indexs", indexs);
			String result = NetWorkHelper.downloadTextByPost("http://test.shop.example/qappx/Query.ashx",params);
			// Gson returns null for a null reply, and getSuccess below then throws into the catch,
			// so a missing reply also ends as null.
			CommonJsonResult entity = gson.fromJson(result,new TypeToken<CommonJsonResult>() {}.getType());
			if (entity.getSuccess().equals("Y")) {
				// The content field is itself a JSON string holding the array, hence this second
				// fromJson with a list TypeToken.
				list = gson.fromJson(entity.getContent(), new TypeToken<List<FreshAndSellingListItem>>() {}.getType());
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						// Images are fetched one after another before the list is returned, so the
						// call takes longer as the item count grows. An exception from any
						// download lands in the catch and discards the whole list.
						if (!hasParentSegment(list.get(i).getSpicture())) {
							NetWorkHelper.downLoadPicture("http://upl.shop.example", list.get(i).getSpicture(),GlobalParams.LOCAL_SAVE_PATH);
						}
					}
				} else {
					// An empty array is turned into null, so callers only need to test for null.
					list = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, e.toString());
			Log.v(TAG, "新鲜上市和热销产品接口返问失败！");
			list = null;
		}
		return list;
	}

	/**
	 * 得到热门分类列表.
	 */
	public List<HotCategoryInfo> getHotCategory() {
		List<HotCategoryInfo> list = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("code", "android");
			params.put("nid", "ID-0403");
			String result = NetWorkHelper.downloadTextByPost("http://test.shop.example/qappx/Query.ashx",params);
			CommonJsonResult entity = gson.fromJson(result,new TypeToken<CommonJsonResult>() {}.getType());
			if (entity.getSuccess().equals("Y")) {
				list = gson.fromJson(entity.getContent(), new TypeToken<List<HotCategoryInfo>>() {}.getType());
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						if (!hasParentSegment(list.get(i).getSpicture())) {
							// Hot categories use the PNG download variant rather than
							// downLoadPicture.
							NetWorkHelper.downLoadPNGPicture("http://upl.shop.example", list.get(i).getSpicture(),GlobalParams.LOCAL_SAVE_PATH);
						}
						// Logged for every item, including those whose download was skipped.
						Log.v("img", list.get(i).getSpicture());
					}
				} else {
					list = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, e.toString());
			Log.v(TAG, "热销分类接口返问失败！");
			list = null;
		}
		return list;
	}

	/**
	 * 得到广告列表
	 */
	public List<AdvertisementListItem> getAdvertisement(int top) {
		List<AdvertisementListItem> list = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("code", "android");
			params.put("nid", "ID-0401");
			params.put("top", top);
			String result = NetWorkHelper.downloadTextByPost("http://test.shop.example/qappx/Query.ashx",params);
			CommonJsonResult entity = gson.fromJson(result,new TypeToken<CommonJsonResult>() {}.getType());
			if (entity.getSuccess().equals("Y")) {
				list = gson.fromJson(entity.getContent(), new TypeToken<List<AdvertisementListItem>>() {}.getType());
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						// Advertisements take their image path from getBimageurl rather than
						// getSpicture.
						if (!hasParentSegment(list.get(i).getBimageurl())) {
							NetWorkHelper.downLoadPicture("http://upl.shop.example", list.get(i).getBimageurl(),GlobalParams.LOCAL_SAVE_PATH);
						}
					}
				} else {
					list = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, e.toString());
			Log.v(TAG, "广告接口返问失败！");
			list = null;
		}
		return list;
	}

	/**
	 * 得到消息条数
	 */
	public String getMsgQuantity() {
		String resultMsg = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("code", "android");
			params.put("nid", "ID-0404");
			// The token is read at call time, so the request carries whatever GlobalParams.TOKEN
			// holds when this method runs.
			params.put("stoken", GlobalParams.TOKEN);
			String result = NetWorkHelper.downloadTextByPost("http://test.shop.example/qappx/Query.ashx",params);
			CommonJsonResult entity = gson.fromJson(result,new TypeToken<CommonJsonResult>() {}.getType());
			if (entity.getSuccess().equals("Y")) {
				// Only msg is kept. The content field of this reply is ignored here.
				resultMsg = entity.getMsg();
			}
		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, "消息条数返回失败");
		}
		return resultMsg;
	}

	/**
	 * 得到消息数目。
	 */
	public CommonJsonResult getMsgCount() {
		CommonJsonResult cj = null;
		try {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("code", "android");
			params.put("nid", "ID-0404");
			params.put("stoken", GlobalParams.TOKEN);
			String result = NetWorkHelper.downloadTextByPost("http://test.shop.example/qappx/Query.ashx",params);
			// Sends the same ID-0404 request as getMsgQuantity but returns the whole envelope
			// whether or not success is "Y", leaving that check to the caller.
			cj = gson.fromJson(result, new TypeToken<CommonJsonResult>() {}.getType());
		} catch (Exception e) {
			Log.v(TAG, "取得消息数目");
			Log.v(TAG, e.toString());
		}
		return cj;
	}

	/**
	 * 通过ID取消息内容。
	 */
	public String getAPPMsg(String typeId) {
		String result = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("code", "android");
			params.put("nid", "ID-0412");
			// The caller's typeId string is sent under the key "type".
			params.put("type", typeId);
			String resultMsg = NetWorkHelper.downloadTextByPost("http://test.shop.example/qappx/Query.ashx",params);
			CommonJsonResult entity = gson.fromJson(resultMsg,new TypeToken<CommonJsonResult>() {}.getType());
			if (entity.getSuccess().equals("Y")) {
				result = entity.getMsg();
			}
		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, "APP消息返回失败");
		}
		return result;
	}

	/**
	 * 取搜索热词动态接口返问
	 */
	public List<SearchHotWordsListItem> getSearchHotWords(int top) {
		List<SearchHotWordsListItem> list = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("code", "android");
			params.put("nid", "ID-0825");
			params.put("top", top);
			String result = NetWorkHelper.downloadTextByPost("http://test.shop.example/qappx/Query.ashx",params);
			CommonJsonResult entity = gson.fromJson(result,new TypeToken<CommonJsonResult>() {}.getType());
			if (entity.getSuccess().equals("Y")) {
				list = gson.fromJson(entity.getContent(),
						new TypeToken<List<SearchHotWordsListItem>>() {
						}.getType());
				// A non-empty list is returned as is, and no images are fetched for hot words.
				if (list != null && list.size() > 0) {

				} else {
					list = null;
				}
			}
		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, "APP消息返回失败");
		}
		return list;
	}

}
