/*
 * Fetches one page of recommendation items from the QueryByPage.ashx endpoint. It uses the same
 * envelope scheme as HomeData: a CommonJsonResult whose content string is parsed into a list only
 * when success is "Y". For each returned item it downloads two PNG images before returning. A
 * failure, a non-"Y" reply or an empty page all come back as null.
 */
package com.quanolin.android.qxmall.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.db.TParamsLargeDao;
import com.quanolin.android.qxmall.model.CommonJsonResult;
import com.quanolin.android.qxmall.model.RcmendInfo;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐模块网络接口返回
 */
public class RecmendData {
	private String TAG = "推荐模块网络接口";
	private Gson gson = new Gson();
	private TParamsLargeDao ldao;

	public RecmendData(Context context) {
		ldao = TParamsLargeDao.getDao(context);
	}

	/**
	 * Same check as the HomeData helper: true only if a '/' or '\' separated segment equals "..",
	 * and false for null.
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
	 * 得到推荐页面列表
	 */
	public List<RcmendInfo> getRcmendList(String type, int pageIndex,
			int pageSize, int order, String sclass, String price, String address, String shot_point) {
		List<RcmendInfo> list = null;
		try {
			// Unlike the HomeData requests, no "code" key is sent. All eight arguments go into the
			// map unchanged, so null string filters are stored as null values.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("nid", "ID-0601");
			params.put("type", type);
			params.put("pageIndex", pageIndex);
			params.put("pageSize", pageSize);
			params.put("order", order);
			params.put("sclass", sclass);
			params.put("price", price);
			params.put("address", address);
			params.put("shot_point", shot_point);
			String result = NetWorkHelper
					.downloadTextByPost("http://test.shop.example/qappx/QueryByPage.ashx", params);
			// The raw reply is logged in full before parsing.
			Log.v("resp", result);
			CommonJsonResult entity = gson.fromJson(result,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			if (entity.getSuccess().equals("Y")) {
				list = gson.fromJson(entity.getContent(),
						new TypeToken<List<RcmendInfo>>() {
						}.getType());
				if (list != null && list.size() > 0) {
					// Each item can trigger two sequential downloads, its main picture and its
					// sext4 image. hasParentSegment decides each one independently, so one can be
					// skipped while the other runs.
					for (RcmendInfo fs : list) {
						if (!hasParentSegment(fs.getSpicture())) {
							NetWorkHelper.downLoadPNGPicture(
									"http://upl.shop.example", fs.getSpicture(),
									GlobalParams.LOCAL_SAVE_PATH);
						}
						if (!hasParentSegment(fs.getSext4())) {
							NetWorkHelper.downLoadPNGPicture(
									"http://upl.shop.example", fs.getSext4(),
									GlobalParams.LOCAL_SAVE_PATH);
						}
					}
				} else {
					// An empty page becomes null, which callers cannot tell apart from a failed
					// request.
					list = null;
				}
			}
		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, "抢购特卖列表接口返回失败");
			// Any exception, whether from the post, either parse or a picture download, discards
			// the whole page.
			list = null;
		}
		return list;
	}

}
