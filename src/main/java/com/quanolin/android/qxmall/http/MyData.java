/*
 * Sends account, order, address, message and refund requests as POST form maps, and turns the
 * replies into model objects, flags or message strings. Each request method builds a HashMap of
 * fields, posts it with NetWorkHelper.downloadTextByPost, parses the reply into CommonJsonResult
 * with the shared Gson, treats a success value of "Y" as success, and then parses the envelope's
 * content into a typed list. In this class only login writes GlobalParams.TOKEN, and most other
 * calls read it back as the stoken field, so they depend on an earlier successful login. Login and
 * getPerson copy the profile into GlobalParams, many list reads download pictures into
 * GlobalParams.LOCAL_SAVE_PATH before returning, and three methods upload image files.
 */
package com.quanolin.android.qxmall.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.db.TParamsLargeDao;
import com.quanolin.android.qxmall.model.ChkupdateInfo;
import com.quanolin.android.qxmall.model.CityInfo;
import com.quanolin.android.qxmall.model.CommonCounts;
import com.quanolin.android.qxmall.model.CommonJsonResult;
import com.quanolin.android.qxmall.model.ExtensionInfo;
import com.quanolin.android.qxmall.model.FootprintsInfo;
import com.quanolin.android.qxmall.model.GoldRecordInfo;
import com.quanolin.android.qxmall.model.InformationInfo;
import com.quanolin.android.qxmall.model.IntegralInfo;
import com.quanolin.android.qxmall.model.MessageInfo;
import com.quanolin.android.qxmall.model.MessagesDetailInfo;
import com.quanolin.android.qxmall.model.MyCollectionListItem;
import com.quanolin.android.qxmall.model.MyOrderDetailInfo;
import com.quanolin.android.qxmall.model.MyOrderInfo;
import com.quanolin.android.qxmall.model.MyOrderReturnsApplyInfo;
import com.quanolin.android.qxmall.model.MyOrderReturnsDetailInfo;
import com.quanolin.android.qxmall.model.MyOrderReturnsInfo;
import com.quanolin.android.qxmall.model.MyPersonalData;
import com.quanolin.android.qxmall.model.OrdersInfo;
import com.quanolin.android.qxmall.model.RebateInfo;
import com.quanolin.android.qxmall.model.ShipadrsInfo;
import com.quanolin.android.qxmall.util.UploadUtil;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyData {
	/**
	 * Log tag shared by every catch block below; the per-request response logs use their own
	 * literal tags instead.
	 */
	private String TAG = "我模块网络接口";
	/**
	 * One Gson instance serves every parse in the class; each request parses twice, first the
	 * envelope and then its content.
	 */
	private Gson gson;
	/**
	 * DAO handle fetched once per instance from the context given to the constructor.
	 */
	private TParamsLargeDao ldao;

	/**
	 * The context is only handed to TParamsLargeDao.getDao; the request methods take no context of
	 * their own.
	 */
	public MyData(Context context) {
		gson = new Gson();
		ldao = TParamsLargeDao.getDao(context);
	}
	
	//登录
	public String login(String name, String pass) {
		// Returns "Y" on success, the server's message when success is anything else, and the
		// fixed fallback string on any exception. Callers therefore compare against "Y" rather
		// than test for null.
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			// The username and password go as ordinary form values next to the fixed code and nid
			// fields.
			map.put("code", "android");
			map.put("nid", "ID-0304");
			map.put("username", name);
			map.put("password", pass);

			// The call hands back the whole reply text before parsing starts; a failure here or in
			// either parse drops straight to the catch block.
			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Query.ashx", map);
			
			Log.v("resp", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			// A null success value makes equals throw, which also ends in the catch block and the
			// fallback string.
			if (CommonResult.getSuccess().equals("Y")) {
				// The token is stored before the profile is parsed, so it stays set even when the
				// profile content is empty or fails to parse and the method returns the fallback
				// string.
				GlobalParams.TOKEN = CommonResult.getMsg();
				
				// The content is read as a JSON array of profiles; only its first element is used.
				List<MyPersonalData> p = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<MyPersonalData>>() {
						}.getType());
				
				if(p != null && p.size() > 0) {
					// Copies each profile field into the static GlobalParams fields; later calls
					// in this class read them back, e.g. ReplacePhone sends SPHONE and EditPerinfo
					// and getDefaultAddress send PKID.
					GlobalParams.PKID = p.get(0).getPkid();
					GlobalParams.SUSER_NAME = p.get(0).getSuser_name();
					GlobalParams.SNICK_NAME = p.get(0).getSnick_name();
					GlobalParams.SHEAD_IMG = p.get(0).getShead_img();
					GlobalParams.SREAL_NAME = p.get(0).getSreal_name();
					GlobalParams.SEX = p.get(0).getSex();
					GlobalParams.SBRITHDAY = p.get(0).getSbrithday();
					GlobalParams.SCONSTELLATION = p.get(0).getSconstellation();
					GlobalParams.SEMAIL = p.get(0).getSemail();
					GlobalParams.SPHONE = p.get(0).getSphone();
					GlobalParams.STELPHONE = p.get(0).getStelphone();
					GlobalParams.SQQ = p.get(0).getSqq();
					GlobalParams.SLIVE_COUNTRY = p.get(0).getSlive_country();
					GlobalParams.SLIVE_PROVINCE = p.get(0).getSlive_province();
					GlobalParams.SLIVE_CITY = p.get(0).getSlive_city();
					GlobalParams.SLIVE_AREA = p.get(0).getSlive_area();
					GlobalParams.SHOME_COUNTRY = p.get(0).getShome_country();
					GlobalParams.SHOME_PROVINCE = p.get(0).getShome_province();
					GlobalParams.SHOME_CITY = p.get(0).getShome_city();
					GlobalParams.SHOME_AREA = p.get(0).getShome_area();
					GlobalParams.SADDRESS = p.get(0).getSaddress();
					GlobalParams.NUSER_LEVEL = p.get(0).getNuser_level();
					GlobalParams.NUSER_SCORE = p.get(0).getNuser_score();
					GlobalParams.NCOIN = p.get(0).getNcoin();
					GlobalParams.NTOTAL_AMOUNT = p.get(0).getNtotal_amount();
					GlobalParams.ZJCOUNT = p.get(0).getZjcount();
					
					// The head picture is fetched only when a path is present, and the download
					// finishes before the method returns, so login also waits for it.
					if(!TextUtils.isEmpty(p.get(0).getShead_img()))
					NetWorkHelper.downLoadPicture(
							"http://upl.mall-host.example",
							p.get(0).getShead_img(),
							GlobalParams.LOCAL_SAVE_PATH);
				}
				
				// Reached even when the profile list is empty, so "Y" means the server accepted
				// the login, not that a profile was stored.
				result = "Y";
	
			}else {
				// Any non-Y reply passes the server's message through as the result.
				result = CommonResult.getMsg().toString();
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, e.toString());
			Log.v(TAG, "登录接口返问失败！");
			// Network, parse and null-value failures all collapse into this one string.
			result = "未知错误";
		}
	
		return result;
	}
	
	//获取个人资料
	public String getPerson() {
		// Refreshes the cached profile with the current token and uses the same result contract as
		// login: "Y", the server message, or the fallback string. Unlike login it leaves
		// GlobalParams.TOKEN untouched.
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0801");
			// The token is read at call time, so login must already have stored it.
			map.put("stoken", GlobalParams.TOKEN);
			
			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Query.ashx", map);
			
			Log.v("resp", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
	
			if (CommonResult.getSuccess().equals("Y")) {
				List<MyPersonalData> p = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<MyPersonalData>>() {
						}.getType());
				
				if(p != null && p.size() > 0) {
					// Same field-by-field copy as in login; a field added to MyPersonalData has to
					// be copied in both methods to keep them in step.
					GlobalParams.PKID = p.get(0).getPkid();
					GlobalParams.SUSER_NAME = p.get(0).getSuser_name();
					GlobalParams.SNICK_NAME = p.get(0).getSnick_name();
					GlobalParams.SHEAD_IMG = p.get(0).getShead_img();
					GlobalParams.SREAL_NAME = p.get(0).getSreal_name();
					GlobalParams.SEX = p.get(0).getSex();
					GlobalParams.SBRITHDAY = p.get(0).getSbrithday();
					GlobalParams.SCONSTELLATION = p.get(0).getSconstellation();
					GlobalParams.SEMAIL = p.get(0).getSemail();
					GlobalParams.SPHONE = p.get(0).getSphone();
					GlobalParams.STELPHONE = p.get(0).getStelphone();
					GlobalParams.SQQ = p.get(0).getSqq();
					GlobalParams.SLIVE_COUNTRY = p.get(0).getSlive_country();
					GlobalParams.SLIVE_PROVINCE = p.get(0).getSlive_province();
					GlobalParams.SLIVE_CITY = p.get(0).getSlive_city();
					GlobalParams.SLIVE_AREA = p.get(0).getSlive_area();
					GlobalParams.SHOME_COUNTRY = p.get(0).getShome_country();
					GlobalParams.SHOME_PROVINCE = p.get(0).getShome_province();
					GlobalParams.SHOME_CITY = p.get(0).getShome_city();
					GlobalParams.SHOME_AREA = p.get(0).getShome_area();
					GlobalParams.SADDRESS = p.get(0).getSaddress();
					GlobalParams.NUSER_LEVEL = p.get(0).getNuser_level();
					GlobalParams.NUSER_SCORE = p.get(0).getNuser_score();
					GlobalParams.NCOIN = p.get(0).getNcoin();
					GlobalParams.NTOTAL_AMOUNT = p.get(0).getNtotal_amount();
					GlobalParams.ZJCOUNT = p.get(0).getZjcount();
					
					// As in login, the picture download runs inside this call and only for a
					// non-empty path.
					if(!TextUtils.isEmpty(p.get(0).getShead_img()))
					NetWorkHelper.downLoadPicture(
							"http://upl.mall-host.example",
							p.get(0).getShead_img(),
							GlobalParams.LOCAL_SAVE_PATH);
				}
				
				result = "Y";
	
			}else {
				result = CommonResult.getMsg().toString();
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, e.toString());
			// Reuses the login failure text, so the log alone does not tell the two methods apart.
			Log.v(TAG, "登录接口返问失败！");
			result = "未知错误";
		}
	
		return result;
	}
	
	//获取短信验证码
	public Boolean getShortMessage(String phone) {
		// Returns true only for a "Y" reply; a rejection and a network or parse failure both give
		// false, so the caller cannot tell them apart.
		Boolean result = false;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0822");
			// No token is sent, so this request does not depend on login state.
			map.put("phone", phone);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Query.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				result = true;
			}else {
				result = false;
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, e.toString());
			Log.v(TAG, "获取短信接口返问失败！");
			result = false;
		}
	
		return result;
	}
	
	//注册
	public String Registered(String phone, String code, String name, String pwd, String tjphone) {
		// Returns "Y" on success, the server message otherwise, and a fixed network-error string
		// on any exception.
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0823");
			map.put("phone", phone);
			map.put("code", code);
			map.put("name", name);
			map.put("pwd", pwd);
			// tjphone is sent as given, empty or not; nothing here checks it.
			map.put("tjphone", tjphone);

			// Posted to a different endpoint from login and the profile reads.
			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Add.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
			
			// Logs the message before success is checked, so it runs for both outcomes.
			Log.v("commonResult", CommonResult.getMsg());

			if (CommonResult.getSuccess().equals("Y")) {
				// getSuccess() is "Y" at this point, so the returned value equals the literal that
				// login returns.
				result = CommonResult.getSuccess();
			}else {
				result = CommonResult.getMsg();
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, e.toString());
			Log.v(TAG, "注册接口返问失败！");
			result = "网络异常";
		}
	
		return result;
	}
	
	//修改密码
	public Boolean changePassword(String opwd, String npwd) {
		// Old and new passwords are sent together with the current token; true only when the
		// server answers "Y", false for a rejection or any exception.
		Boolean result = false;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0819");
			map.put("opwd", opwd);
			map.put("npwd", npwd);
			// Depends on GlobalParams.TOKEN from login; the password change is tied to that
			// session.
			map.put("stoken", GlobalParams.TOKEN);
		
			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Query.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				result = true;
			}else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, e.toString());
			Log.v(TAG, "修改密码接口返问失败！");
			result = false;
		}

		return result;
	}

	//找回密码
	public Boolean findPassword(String codes, String phone) {
		// Sends the code and phone without a token, so it does not depend on login; any non-Y
		// reply or exception yields false.
		Boolean result = false;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0824");
			// The key codes carries the caller's code and is a separate field from the fixed code
			// value.
			map.put("codes", codes);
			map.put("phone", phone);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Query.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				result = true;
			}else {
				result = false;
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, e.toString());
			Log.v(TAG, "找回密码接口返问失败！");
			result = false;
		}
	
		return result;
	}

	//上传位置记录
	public boolean uploadLocaction() {
        // Sends the position currently held in the GlobalParams LOCATION_* fields, so they must be
        // filled before this call; returns false on a rejection or any exception.
        boolean result = false;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("code", "android");
                map.put("nid", "ID-0415");
                map.put("stoken", GlobalParams.TOKEN);
                // Each value is read from GlobalParams at call time and sent as is, with no check
                // for missing coordinates.
                map.put("longitude", GlobalParams.LOCATION_LONGITUDE);
                map.put("latitude", GlobalParams.LOCATION_LATITUDE);
                map.put("country", GlobalParams.LOCATION_COUNTRY);
                map.put("province", GlobalParams.LOCATION_PROVINCE);
                map.put("city", GlobalParams.LOCATION_CITY);
                map.put("address", GlobalParams.LOCATION_ADDRESS);

                String resp = NetWorkHelper.downloadTextByPost("http://test.mall-host.example/qappx/Query.ashx", map);

                CommonJsonResult CommonResult = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
                }.getType());

                if (CommonResult.getSuccess().equals("Y")) {
                        result = true;
                }
                
        }catch (Exception e) {
                e.printStackTrace();
                Log.v(TAG, e.toString());
                Log.v(TAG, "定位记录接口返问失败！");
        }
        return result;
	}
	
	//我的足迹
	public List<FootprintsInfo> getFootprints(int Index, int Size) {
		// Returns a non-empty list or null; an empty page, a rejection and an exception all become
		// null, so a caller cannot tell the end of the list from a failure.
		List<FootprintsInfo> Footprints = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			// Only nid, token and the page values are sent here, with no code field.
			map.put("nid", "ID-0803");
			map.put("stoken", GlobalParams.TOKEN);
			// Index and Size are sent as Integer values with no range check; the server decides
			// what a page number means.
			map.put("pageIndex", Index);
			map.put("pageSize", Size);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/QueryByPage.ashx", map);
			
			Log.v("resp", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				Footprints = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<FootprintsInfo>>() {
						}.getType());
				
				// Each item's picture is downloaded in turn before the list is returned, so the
				// call time grows with the page size, and a failure on any one download discards
				// the whole page through the catch block.
				if(Footprints != null && Footprints.size() > 0) {
					for (int i = 0; i < Footprints.size(); i++) {
						NetWorkHelper.downLoadPicture(
								"http://upl.mall-host.example",
								Footprints.get(i).getSpicture(),
								GlobalParams.LOCAL_SAVE_PATH);
					}
				} else {
					// Empty lists are reported as null to match the failure case.
					Footprints = null;
				}
            }
		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, "我的足迹返回失败");
			Footprints = null;
		} 
	    return Footprints;
	}
	
	//清空足迹
	public boolean ClearFootprints() {
        // Sends only nid and the token; true only for a "Y" reply, false for a rejection or any
        // exception.
        boolean result = false;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("nid", "ID-080301");
                map.put("stoken", GlobalParams.TOKEN);

                String resp = NetWorkHelper.downloadTextByPost("http://test.mall-host.example/qappx/DeleteAll.ashx", map);
                
                Log.v("resp", resp);

                CommonJsonResult CommonResult = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
                }.getType());

                if (CommonResult.getSuccess().equals("Y")) {
                        result = true;
                }
        }catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "清空足迹返回失败");
        }
        return result;
	}
	
	//我的收藏
	public List<MyCollectionListItem> getMyCollection(int Index, int Size) {
		// Same contract as getFootprints: a non-empty list with its pictures already downloaded,
		// or null for an empty page, a rejection or any exception.
		List<MyCollectionListItem> Mycollectionlist = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0814");
			map.put("stoken", GlobalParams.TOKEN);
			map.put("pageIndex", Index);
			map.put("pageSize", Size);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/QueryByPage.ashx", map);
			
			Log.v("resp", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				Mycollectionlist = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<MyCollectionListItem>>() {
						}.getType());
				
				// Pictures are fetched one by one inside the call; one failed download makes the
				// whole method return null.
				if (Mycollectionlist != null && Mycollectionlist.size() > 0) {
					for (int i = 0; i < Mycollectionlist.size(); i++) {
						NetWorkHelper.downLoadPicture(
								"http://upl.mall-host.example",
								Mycollectionlist.get(i).getSpicture(),
								GlobalParams.LOCAL_SAVE_PATH);
					}
				} else {
					// An empty page is turned into null, the same value as a failure.
					Mycollectionlist = null;
				}
	        }
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, e.toString());
			Log.v(TAG, "我的收藏接口返问失败！");
			Mycollectionlist = null;
		} 
	    return Mycollectionlist;
	}
	
	//删除收藏
	public boolean deleteCollection(String id) {
        // Removes one entry by its pkid with the current token; false covers both a rejection and
        // an exception.
        boolean result = false;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("code", "android");
                map.put("nid", "ID-0815");
                map.put("stoken", GlobalParams.TOKEN);
                map.put("pkid", id);

                String resp = NetWorkHelper.downloadTextByPost("http://test.mall-host.example/qappx/Delete.ashx", map);

                CommonJsonResult CommonResult = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
                }.getType());

                if (CommonResult.getSuccess().equals("Y")) {
                        result = true;
                }
        }catch (Exception e) {
                e.printStackTrace();
                Log.v(TAG, e.toString());
                Log.v(TAG, "删除收藏接口返问失败！");
        } 
        return result;
	}
	
	//修改手机号码
	public String ReplacePhone(String phone) {
        // Returns the server's message whether or not the change succeeded, and null only on an
        // exception, so the caller has to read the message to learn the outcome.
        String result = null;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("code", "android");
                map.put("nid", "ID-0820");
                // The old number comes from GlobalParams.SPHONE as set by login or getPerson; this
                // method does not update SPHONE after a change.
                map.put("ophone", GlobalParams.SPHONE);
                map.put("nphone", phone);
                map.put("stoken", GlobalParams.TOKEN);

                String resp = NetWorkHelper.downloadTextByPost("http://test.mall-host.example/qappx/Query.ashx", map);
                
                Log.v("修改手机号码", resp);
                
                CommonJsonResult CommonResult = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
                }.getType());
                
                result = CommonResult.getMsg();
        } catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "修改手机号码返回失败");
        }
        return result;
	}
	
	//金币记录
	public List<GoldRecordInfo> getGoldRecord(int Index, int Size, String type) {
		// An empty reply array comes back as an empty list, and only a rejection or exception
		// gives null; unlike the footprint and collection reads, no pictures are fetched.
		List<GoldRecordInfo> GoldRecordlist = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0405");
			map.put("stoken", GlobalParams.TOKEN);
			map.put("pageIndex", Index);
			map.put("pageSize", Size);
			// type is passed through unchanged.
			map.put("type", type);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/QueryByPage.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				GoldRecordlist = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<GoldRecordInfo>>() {
						}.getType());
	        }
		} catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "获取金币记录返回失败");
		} 
	    return GoldRecordlist;
	}
	
	//积分记录
	public List<IntegralInfo> getIntegral(int Index, int Size, String type) {
		// Same contract as getGoldRecord: the parsed list, possibly empty, or null on a rejection
		// or exception.
		List<IntegralInfo> Integrallist = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0409");
			map.put("stoken", GlobalParams.TOKEN);
			map.put("pageIndex", Index);
			map.put("pageSize", Size);
			map.put("type", type);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/QueryByPage.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				Integrallist = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<IntegralInfo>>() {
						}.getType());
	        }
		} catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "获取积分记录返回失败");
		} 
	    return Integrallist;
	}
	
	//积分兑换
	public boolean exchangeIntegral(int score) {
        // The score is sent as lscore with no local check for zero or negative values; the
        // server's "Y" is the only success signal.
        boolean result = false;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("code", "android");
                map.put("nid", "ID-0411");
                map.put("stoken", GlobalParams.TOKEN);
                map.put("lscore", score);

                String resp = NetWorkHelper
                                .downloadTextByPost("http://test.mall-host.example/qappx/Add.ashx", map);

                CommonJsonResult CommonResult = gson.fromJson(resp,
                                new TypeToken<CommonJsonResult>() {
                                }.getType());

                if (CommonResult.getSuccess().equals("Y")) {
                        result = true;
                }
        }catch (Exception e) {
        	Log.v(TAG, e.toString());
            Log.v(TAG, "积分兑换返回失败");
        }
        return result;
	}
	
	//充值
	public String Recharge(int money, String name) {
        // Returns the server message only on success; a rejection and an exception both return
        // null, so null alone does not say which happened.
        String result = null;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("code", "android");
                map.put("nid", "ID-0406");
                map.put("stoken", GlobalParams.TOKEN);
                // money is an int and is sent without any local range check.
                map.put("money", money);
                map.put("userName", name);

                String resp = NetWorkHelper
                                .downloadTextByPost("http://test.mall-host.example/qappx/Add.ashx", map);

                CommonJsonResult CommonResult = gson.fromJson(resp,
                                new TypeToken<CommonJsonResult>() {
                                }.getType());

                if (CommonResult.getSuccess().equals("Y")) {
                	result = CommonResult.getMsg();
                }
        }catch (Exception e) {
        	Log.v(TAG, e.toString());
            Log.v(TAG, "充值返回失败");
        }
        return result;
	}
	
	//资讯
	public List<InformationInfo> getInformation(int Index, int Size, String type) {
		// Needs no token. Each item's picture path comes from getNurl and is fetched before
		// return; a null content or any failed download sends the method to the catch block, which
		// returns null.
		List<InformationInfo> Informationlist = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0407");
			map.put("pageIndex", Index);
			map.put("pageSize", Size);
			map.put("type", type);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/QueryByPage.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				Informationlist = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<InformationInfo>>() {
						}.getType());
				
				for (int i = 0; i < Informationlist.size(); i++) {
					NetWorkHelper.downLoadPicture(
							"http://upl.mall-host.example",
							Informationlist.get(i).getNurl(),
							GlobalParams.LOCAL_SAVE_PATH);
				}
	        }
		} catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "资讯返回失败");
            Informationlist = null;
		} 
	    return Informationlist;
	}
	
	//资讯详情
	public String getInformationDetail(String pkid) {
		// Returns the raw reply body without envelope parsing, or null on an exception, so the
		// caller gets whatever text the page produces.
		String str = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			// Sends the same nid value as getInformation, together with the pkid.
			map.put("nid", "ID-0407");
			map.put("pkid", pkid);

			str = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Z0408.aspx", map);
			
		} catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "资讯详情返回失败");
		} 
	    return str;
	}
	
	//消息
	public List<MessageInfo> getMessage(int pageIndex, int pageSize) {
		// Returns the parsed page, possibly empty, or null on a rejection or any exception; no
		// pictures are fetched.
		List<MessageInfo> Messagelist = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0413");
			map.put("stoken", GlobalParams.TOKEN);
			map.put("pageIndex", pageIndex);
			map.put("pageSize", pageSize);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/QueryByPage.ashx", map);
			
			
			Log.v("resp", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				Messagelist = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<MessageInfo>>() {
						}.getType());
	        }
		} catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "消息返回失败");
		} 
	    return Messagelist;
	}
	
	//消息详情
	public List<MessagesDetailInfo> getMessageDetail(String pkid) {
		// Returns the whole parsed list, not its first element, even though it is looked up by a
		// single pkid; null on a rejection or exception.
		List<MessagesDetailInfo> MessagesDetailInfolist = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0414");
			map.put("stoken", GlobalParams.TOKEN);
			map.put("pkid", pkid);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/QueryDetail.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				MessagesDetailInfolist = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<MessagesDetailInfo>>() {
						}.getType());
	        }
		} catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "消息返回失败");
		} 
	    return MessagesDetailInfolist;
	}
	
	//清空消息
	public boolean clearMessage(String pkid) {
        // Sends the given pkid with the token; true only for a "Y" reply.
        boolean result = false;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("code", "android");
                map.put("nid", "ID-041401");
                map.put("stoken", GlobalParams.TOKEN);
                map.put("pkid", pkid);

                String resp = NetWorkHelper.downloadTextByPost("http://test.mall-host.example/qappx/DeleteAll.ashx", map);
                
                Log.v("resp", resp);

                CommonJsonResult CommonResult = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
                }.getType());

                if (CommonResult.getSuccess().equals("Y")) {
                        result = true;
                }
        }catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "删除消息返回失败");
        }
        return result;
	}
	
	//我的推广
	public List<ExtensionInfo> getExtension(int pageIndex, int pageSize) {
		// Returns the parsed page, possibly empty, or null on a rejection or exception.
		List<ExtensionInfo> Extensionlist = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0827");
			map.put("stoken", GlobalParams.TOKEN);
			map.put("pageIndex", pageIndex);
			map.put("pageSize", pageSize);
			
			// Debug log of the code, nid and page values joined by dots, written before the
			// request is sent.
			Log.v("aa", "android." + "ID-0827." + pageIndex
					+ "." + pageSize);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/QueryByPage.ashx", map);
			
			
			Log.v("resp", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				Extensionlist = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<ExtensionInfo>>() {
						}.getType());
	        }
		} catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "我的推广返回失败");
		} 
	    return Extensionlist;
	}
	
	//我的返利
	public List<RebateInfo> getRebate(int pageIndex, int pageSize) {
		// Same contract as getExtension: the parsed page or null on a rejection or exception.
		List<RebateInfo> Rebatelist = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0828");
			map.put("stoken", GlobalParams.TOKEN);
			map.put("pageIndex", pageIndex);
			map.put("pageSize", pageSize);
			
			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/QueryByPage.ashx", map);
			
			
			Log.v("resp", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				Rebatelist = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<RebateInfo>>() {
						}.getType());
	        }
		} catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "我的返利返回失败");
		} 
	    return Rebatelist;
	}
	
	//获得省市区
	public List<CityInfo> getCity(String type, String city) {
		// No token is needed; type and city pass through as given, and the list comes back as
		// parsed, or null on a rejection or exception.
		List<CityInfo> Citylist = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("code", "android");
			map.put("nid", "ID-0831");
			map.put("type", type);
			map.put("city", city);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Query.ashx", map);
			
			
			Log.v("resp", resp);
			
			CommonJsonResult commonJsonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (commonJsonResult.getSuccess().equals("Y")) {
				Citylist = gson.fromJson(
						commonJsonResult.getContent(),
						new TypeToken<List<CityInfo>>() {
						}.getType());
	        }
		} catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "获得省市区返回失败");
		} 
	    return Citylist;
	}
	
	//收货地址列表
	public List<ShipadrsInfo> AddressList() {
		// Returns the parsed list, possibly empty, or null on a rejection or exception.
		List<ShipadrsInfo> Shipadrslist = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("nid", "ID-0705");
			// Always requests page 1 with 20 rows; nothing here asks for a later page.
			map.put("pageIndex", 1);
			map.put("pageSize", 20);
			map.put("stoken", GlobalParams.TOKEN);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/QueryByPage.ashx", map);
			
			Log.v("resp", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				Shipadrslist = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<ShipadrsInfo>>() {
						}.getType());
	        }
				
		} catch (Exception e) {
		    Log.v(TAG, e.toString());
		    Log.v(TAG, "收货地址返回失败");
		} 
		return Shipadrslist;
	}
	
	//新增收货地址
	public boolean AddAddress(String province, String city, String area, String addr, String linkman, String tel, String phone, String isdefault) {
	    // All values are sent as the strings given, including isdefault; the area goes under the
	    // key district. True only for a "Y" reply.
	    boolean result = false;
	    try {
	    	Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("nid", "ID-0707");
			map.put("province", province);
			map.put("city", city);
			map.put("district", area);
			map.put("address", addr);
			map.put("contactname", linkman);
			map.put("telphone", tel);
			map.put("sphone", phone);
			map.put("isdef", isdefault);
			map.put("stoken", GlobalParams.TOKEN);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Add.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				    result = true;
			}
	    	
	    	
	    } catch (Exception e) {
	        Log.v(TAG, e.toString());
	        Log.v(TAG, "新增收货地址返回失败");
	    } 
	    return result;
	}
	
	//修改收货地址
	public boolean ReplaceAddress(String pkid, String linkman, String phone, String province, String city, String area, String tel, String addr, String Default) {
	    // The parameter order differs from AddAddress, so callers must match each signature by
	    // position; here the area is sent under sdistrict rather than district.
	    boolean result = false;
	    try {
	    	Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("nid", "ID-0708");
			map.put("stoken", GlobalParams.TOKEN);
			map.put("pkid", pkid);
			map.put("contactname", linkman);
			map.put("sphone", phone);
			map.put("province", province);
			map.put("city", city);
			map.put("sdistrict", area);
			map.put("telphone", tel);
			map.put("address", addr);
			map.put("isdef", Default);
			
			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Edit.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				result = true;
	        }	
	    } catch (Exception e) {
	        Log.v(TAG, e.toString());
	        Log.v(TAG, "修改收货地址返回失败");
	    } 
	    return result;
	}
	
	//删除收货地址
	public boolean DeleteAddress(String pkid) {
	    // Only nid and pkid are sent, with no token; true only for a "Y" reply.
	    boolean result = false;
	    try {
	    	Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("nid", "ID-0710");
			map.put("pkid", pkid);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Delete.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				result = true;
	        }
	    } catch (Exception e) {
	        Log.v(TAG, e.toString());
	        Log.v(TAG, "删除收货地址返回失败");
	    } 
	    return result;
	}
	
	//收货地址详情，无 id 时取默认收货地址
	public ShipadrsInfo getDefaultAddress(String id) {
		// Returns one address or null; null covers an empty reply, a rejection and an exception
		// alike.
		ShipadrsInfo Shipadrs = null;
	    try {
	    	Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("nid", "ID-0709");
			
			// An empty or null id switches the lookup to the user's own id: getDefaultAddress("")
			// sends uid = GlobalParams.PKID, while getDefaultAddress("15") sends pkid = 15. Only
			// one of the two keys is ever sent.
			if(!TextUtils.isEmpty(id))
				map.put("pkid", id);
			else
				map.put("uid", GlobalParams.PKID);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Query.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				List<ShipadrsInfo> p = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<ShipadrsInfo>>() {
						}.getType());
				
				// Only the first element is kept; an empty array leaves the result null.
				if(p != null && p.size() > 0)
					Shipadrs = p.get(0);
	        }
	    } catch (Exception e) {
	        Log.v(TAG, e.toString());
	        Log.v(TAG, "获取收货地址详情返回失败");
	    } 
	    return Shipadrs;
	}
	
	//意见反馈
	public boolean Feedback(String content, String stype) {
		// Sent with no token; content and stype pass through unchanged, and true only for a "Y"
		// reply.
		boolean result = false;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("nid", "ID-0821");
			map.put("content", content);
			map.put("stype", stype);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Add.ashx", map);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				result = true;
	        }
		} catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "意见反馈返回失败");
		} 
	    return result;
	}
	
	//订单列表
	public List<MyOrderInfo> getOrderList(int type, int Index, int Size) {
        // Returns the parsed orders with all their product pictures already downloaded, or null on
        // a rejection or any exception.
        List<MyOrderInfo> Orderlist = null;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("nid", "ID-0804");
                // The int type goes out under the key stype.
                map.put("stype", type);
                map.put("pageIndex", Index);
                map.put("pageSize", Size);
                map.put("stoken", GlobalParams.TOKEN);

                String resp = NetWorkHelper .downloadTextByPost("http://test.mall-host.example/qappx/QueryByPage.ashx", map);
                
                Log.v("resp", resp);

                CommonJsonResult CommonResult = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
                }.getType());

                if (CommonResult.getSuccess().equals("Y")) {
                        Orderlist = gson.fromJson(CommonResult.getContent(),
                                        new TypeToken<List<MyOrderInfo>>() {
                                        }.getType());
                        
                	// Walks each order's items and downloads every product picture before
                	// returning; if the parsed list or any order's item list is null, or a
                	// download throws, the catch returns null and the whole page is lost.
                	for (int i = 0; i < Orderlist.size(); i++) {
						for (int j = 0; j < Orderlist.get(i).getOrders().size(); j++) {
							NetWorkHelper.downLoadPicture(
									"http://upl.mall-host.example",
									Orderlist.get(i).getOrders().get(j).getSproduct_pic(),
									GlobalParams.LOCAL_SAVE_PATH);
						}
					}
                }
        } catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "订单列表返回失败");
            Orderlist = null;
        } 
        return Orderlist;
	}
	
	//订单详情
	public MyOrderDetailInfo getOrderDetail(String pkid) {
        // Takes only the first element of the content array and downloads its items' pictures; no
        // token is sent. Null covers an empty reply, a rejection and an exception.
        MyOrderDetailInfo OrderDetail = null;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("nid", "ID-0715");
                map.put("pkid", pkid);

                String resp = NetWorkHelper .downloadTextByPost("http://test.mall-host.example/qappx/QueryDetail.ashx", map);
                
                Log.v("resp", resp);

                CommonJsonResult CommonResult = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
                }.getType());

                if (CommonResult.getSuccess().equals("Y")) {
                	List<MyOrderDetailInfo> MyOrderDetailInfo_s = gson.fromJson(CommonResult.getContent(),
                                    new TypeToken<List<MyOrderDetailInfo>>() {
                                    }.getType());
                	
                	if (MyOrderDetailInfo_s != null &&
                			MyOrderDetailInfo_s.size() > 0) {
                		OrderDetail = MyOrderDetailInfo_s.get(0);
                		// A null item list on the order throws here, and the catch then discards
                		// the detail as well.
                		for (OrdersInfo t : OrderDetail.getOrders()) {
							NetWorkHelper.downLoadPicture(
									"http://upl.mall-host.example",
									t.getSproduct_pic(),
									GlobalParams.LOCAL_SAVE_PATH);
						}
					}
                }
        } catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "订单详情返回失败");
            OrderDetail = null;
        } 
        return OrderDetail;
	}
	
	//取消订单
	public boolean CancelOrder(String pkid, int type) {
        // type goes out as stype next to pkid and the token; true only for a "Y" reply.
        boolean result = false;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("nid", "ID-0714");
                map.put("pkid", pkid);
                map.put("stype", type);
                map.put("stoken", GlobalParams.TOKEN);

                String resp = NetWorkHelper .downloadTextByPost("http://test.mall-host.example/qappx/Edit.ashx", map);
                
                Log.v("resp", resp);

                CommonJsonResult CommonResult = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
                }.getType());

                if (CommonResult.getSuccess().equals("Y")) {
                        result = true;
                }
        } catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "取消订单返回失败");
        } 
        return result;
	}
	
	//删除订单
	public boolean DelOrder(String pkid) {
        // Sends pkid and token; false covers both a rejection and an exception.
        boolean result = false;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("nid", "ID-0808");
                map.put("pkid", pkid);
                map.put("stoken", GlobalParams.TOKEN);

                String resp = NetWorkHelper .downloadTextByPost("http://test.mall-host.example/qappx/Delete.ashx", map);
                
                Log.v("resp", resp);

                CommonJsonResult CommonResult = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
                }.getType());

                if (CommonResult.getSuccess().equals("Y")) {
                        result = true;
                }
        } catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "删除订单返回失败");
        } 
        return result;
	}
	
	//提醒发货
	public boolean RemindOrder(String pkid) {
        // Sends pkid and token; false covers both a rejection and an exception.
        boolean result = false;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("nid", "ID-0805");
                map.put("pkid", pkid);
                map.put("stoken", GlobalParams.TOKEN);

                String resp = NetWorkHelper .downloadTextByPost("http://test.mall-host.example/qappx/Edit.ashx", map);
                
                Log.v("resp", resp);

                CommonJsonResult CommonResult = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
                }.getType());

                if (CommonResult.getSuccess().equals("Y")) {
                        result = true;
                }
        } catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "提醒发货返回失败");
        } 
        return result;
	}
	
	//确认收货
	public boolean ReceivingOrder(String pkid) {
		// Sends pkid and token with a fixed type string that the caller cannot change; true only
		// for a "Y" reply.
		boolean result = false;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("nid", "ID-0806");
			map.put("pkid", pkid);
			map.put("type", "待评价");
			map.put("stoken", GlobalParams.TOKEN);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Query.ashx", map);
			
			Log.v("resp", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
	
			if (CommonResult.getSuccess().equals("Y")) {
					result = true;
			}
		} catch (Exception e) {
	        Log.v(TAG, e.toString());
	        Log.v(TAG, "确认收货返回失败");
		} 
		return result;
	}
	
	//商品评价（数组）
	public boolean AddAssessord(
			String productid,
			String content, 
			String assess, 
			int star_produce, int star_express, int star_service,
			String isanonymous, String orderid,
			List<List<String>> imagelist
			) {
		// Runs in two phases: the review fields are posted first, then each group's images are
		// uploaded one by one against ids from the reply. The result becomes true as soon as the
		// post succeeds, but any exception during the uploads resets it to false, even though the
		// post was already accepted.
		boolean result = false;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("nid", "ID-0807");
			map.put("proid", productid);
			map.put("content", content);
			map.put("eva", assess);
			// The three star values are ints sent under package, speed and pservice; no range is
			// checked here.
			map.put("package", star_produce);
			map.put("speed", star_express);
			map.put("pservice", star_service);
			map.put("cis", isanonymous);
			map.put("orderid", orderid);
			map.put("stoken", GlobalParams.TOKEN);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Add.ashx", map);
			
			Log.v("resp", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
	
			if (CommonResult.getSuccess().equals("Y")) {
					result = true;
			} else {
				// A rejected post returns false before any upload starts.
				return result;
			}
			
			// On success the message carries ids separated by |, and the loop below pairs them
			// with imagelist groups by index.
			String pkids = CommonResult.getMsg();
			Log.v("msg", pkids);
			
			// split takes a regular expression, so the pipe has to be escaped; an unescaped |
			// would match the empty string and split between every character.
			String ar[] = pkids.split("\\|");
			
			// Example: groups [[a.jpg, add], [b.jpg, c.jpg, add]] with message "7|9" upload a.jpg
			// to pkid 7 with norder 1, then b.jpg and c.jpg to pkid 9 with norder 1 and 2. More
			// groups than ids raises an index error that the catch turns into false.
			for (int i = 0; i < imagelist.size(); i++) {
				for (int j = 0; j < imagelist.get(i).size(); j++) {
					// Only a trailing "add" entry is skipped; the break leaves the current group
					// and the outer loop goes on with the next one.
					if(j == (imagelist.get(i).size() - 1) && 
							imagelist.get(i).get(j).equals("add")) {
						break;
					}
						
					Log.v("pkid", ar[i]);
				    Log.v("图片", imagelist.get(i).get(j));
				    // The upload target carries nid, token, the 1-based position in the group and
				    // the group's id in its query string.
				    String Location = "http://test.mall-host.example/qappx/" + 
							"Edit.ashx?nid=ID-080701&stoken=" + GlobalParams.TOKEN + "&norder=" + (j + 1) + "&pkid=" + ar[i];
					// The upload's return value is ignored; only an exception changes the result.
					UploadUtil.uploadFile(new File(
							imagelist.get(i).get(j)), Location);
				}
			}
			
		} catch (Exception e) {
	        Log.v(TAG, e.toString());
	        Log.v(TAG, "商品评价返回失败");
	        result = false;
		} 
		return result;
	}
	
	//退款列表
	public List<MyOrderReturnsInfo> getReturnsList(int Index, int Size, String selval) {
        // selval passes through unchanged. Every entry's picture is fetched before return, and any
        // failure, including a null parsed list, returns null for the whole page.
        List<MyOrderReturnsInfo> Returnslist = null;
        try {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("nid", "ID-0809");
                map.put("stoken", GlobalParams.TOKEN);
                map.put("pageIndex", Index);
                map.put("pageSize", Size);
                map.put("selval", selval);

                String resp = NetWorkHelper
                                .downloadTextByPost(
                                                "http://test.mall-host.example/qappx/QueryByPage.ashx",
                                                map);
                
                Log.v("resp", resp);

                CommonJsonResult CommonResult = gson.fromJson(resp,
                                new TypeToken<CommonJsonResult>() {
                                }.getType());

                if (CommonResult.getSuccess().equals("Y")) {
                        Returnslist = gson.fromJson(CommonResult.getContent(),
                                        new TypeToken<List<MyOrderReturnsInfo>>() {
                                        }.getType());
                	for (int i = 0; i < Returnslist.size(); i++) {
						NetWorkHelper.downLoadPicture(
								"http://upl.mall-host.example",
								Returnslist.get(i).getSproduct_pic(),
								GlobalParams.LOCAL_SAVE_PATH);
					}
                }
        } catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "退款列表返回失败");
            Returnslist = null;
        } 
        return Returnslist;
	}
	
	//退款详情
	public MyOrderReturnsDetailInfo getReturnsDetail(String pkid) {
        // Takes the first element and downloads up to three pictures, each only when its path is
        // non-empty; null covers an empty reply, a rejection and an exception.
        MyOrderReturnsDetailInfo OrderReturnsDetailInfo = null;
        try {
        	Map<String, Object> map = new HashMap<String, Object>();

            map.put("nid", "ID-0813");
            map.put("stoken", GlobalParams.TOKEN);
            map.put("pkid", pkid);
        	
        	String resp = NetWorkHelper .downloadTextByPost("http://test.mall-host.example/qappx/QueryDetail.ashx", map);
        	
        	Log.v("resp", resp);

        	CommonJsonResult CommonResult = gson.fromJson(resp, new TypeToken<CommonJsonResult>() {
        	}.getType());

        	if (CommonResult.getSuccess().equals("Y")) {
        		List<MyOrderReturnsDetailInfo> Infolist = gson.fromJson(CommonResult.getContent(),
                        new TypeToken<List<MyOrderReturnsDetailInfo>>() {
                        }.getType());
        		
        		if(Infolist != null && Infolist.size() > 0) {
        			OrderReturnsDetailInfo = Infolist.get(0);
            		if(!TextUtils.isEmpty(Infolist.get(0).getPic1())) {
            			NetWorkHelper.downLoadPicture(
                                "http://upl.mall-host.example",
                                Infolist.get(0).getPic1(),
                                GlobalParams.LOCAL_SAVE_PATH);
            		}
            		if(!TextUtils.isEmpty(Infolist.get(0).getPic2())) {
            			NetWorkHelper.downLoadPicture(
                                "http://upl.mall-host.example",
                                Infolist.get(0).getPic2(),
                                GlobalParams.LOCAL_SAVE_PATH);
            		}
            		if(!TextUtils.isEmpty(Infolist.get(0).getPic3())) {
            			NetWorkHelper.downLoadPicture(
                                "http://upl.mall-host.example",
                                Infolist.get(0).getPic3(),
                                GlobalParams.LOCAL_SAVE_PATH);
            		}
				}
        	}
        
        } catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "退款详情返回失败");
            OrderReturnsDetailInfo = null;
        } 
        return OrderReturnsDetailInfo;
	}
	
	//可退款列表
	public List<MyOrderReturnsApplyInfo> getReturnsApply(int Index, int Size, String selval) {
        // Like getReturnsList but guarded: an empty page comes back as an empty list with no
        // downloads, and only a rejection or exception gives null.
        List<MyOrderReturnsApplyInfo> MyOrderReturnsApplyInfo_s = null;
        try {
        	Map<String, Object> map = new HashMap<String, Object>();

            map.put("nid", "ID-0810");
            map.put("stoken", GlobalParams.TOKEN);
            map.put("pageIndex", Index);
            map.put("pageSize", Size);
            map.put("selval", selval);

            String resp = NetWorkHelper .downloadTextByPost(
            		"http://test.mall-host.example/qappx/QueryByPage.ashx", map);
            
            Log.v("resp", resp);

            CommonJsonResult CommonResult = gson.fromJson(resp,
                            new TypeToken<CommonJsonResult>() {
                            }.getType());

            if (CommonResult.getSuccess().equals("Y")) {
            	MyOrderReturnsApplyInfo_s = gson.fromJson(CommonResult.getContent(),
                                new TypeToken<List<MyOrderReturnsApplyInfo>>() {
                                }.getType());
            	
            	if (MyOrderReturnsApplyInfo_s != null && 
            			MyOrderReturnsApplyInfo_s.size() > 0) {
            		// Pictures are fetched one by one inside the call; one failed download returns
            		// null for the whole page.
            		for (int i = 0; i < MyOrderReturnsApplyInfo_s.size(); i++) {
    					NetWorkHelper.downLoadPicture(
    							"http://upl.mall-host.example",
    							MyOrderReturnsApplyInfo_s.get(i).getSproduct_pic(),
    							GlobalParams.LOCAL_SAVE_PATH);
    				}
				}
            	
            }
    } catch (Exception e) {
        Log.v(TAG, e.toString());
        Log.v(TAG, "可退款列表返回失败");
        MyOrderReturnsApplyInfo_s = null;
    } 
    return MyOrderReturnsApplyInfo_s;
	}
	
	//申请退款综合接口（无数组）
	public boolean ReturnsApply(String orderid, String productid, 
			String rtype, String sreason, String sprice, String remark, List<String> imagest) {
		// Posts the refund fields, then uploads the images against the single id in the reply
		// message. The result becomes true only after every upload call returns, so any exception,
		// including a null imagest, gives false even though the post was accepted.
		boolean result = false;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("nid", "ID-0812");
			map.put("stoken", GlobalParams.TOKEN);
			map.put("orderid", orderid);
			map.put("proid", productid);
			map.put("rtype", rtype);
			map.put("sreason", sreason);
			map.put("sprice", sprice);
			map.put("remark", remark);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Add.ashx", map);
			
			Log.v("resp", resp);
			
			CommonJsonResult commonJsonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());
	
			if (commonJsonResult.getSuccess().equals("Y")) {
				// Unlike AddAssessord, the message is used whole as one id and is not split.
				String pkid = commonJsonResult.getMsg();
					
				// Example: ["x.jpg", "y.jpg", "add"] uploads x.jpg with norder 1 and y.jpg with
				// norder 2, then stops at the trailing "add" entry.
				for (int i = 0; i < imagest.size(); i++) {
					if(i == (imagest.size() - 1) && 
							imagest.get(i).equals("add")) {
						break;
					}
					
					Log.v("pkid", pkid);
				    Log.v("图片", imagest.get(i));
					
				    String Location = "http://test.mall-host.example/qappx/" + 
				    		"Edit.ashx?nid=ID-081201&stoken=" + 
				    		GlobalParams.TOKEN +
				    		"&norder=" + (i + 1) + "&pkid=" + pkid;
				    
					// The upload's return value is ignored; only an exception changes the outcome.
					UploadUtil.uploadFile(new File(imagest.get(i)), Location);
				}
					
     			result =  true;
			}
		} catch (Exception e) {
            Log.v(TAG, e.toString());
            Log.v(TAG, "申请退款返回失败");
		} 
	
		return result;
	}
	
	//订单数量
	public List<CommonCounts> getOrderQuantity() {
		// Returns a non-empty list or null; an empty list, a rejection and an exception all reach
		// the final return null.
		List<CommonCounts> quantitys = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("nid", "ID-080401");
			map.put("stoken", GlobalParams.TOKEN);

			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Query.ashx", map);
			
			Log.v(" 订单类型数量", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				quantitys = gson.fromJson(
						CommonResult.getContent(),
						new TypeToken<List<CommonCounts>>() {
						}.getType());
				
				if (quantitys != null && quantitys.size() > 0)
						return quantitys;
	        }
	
		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, " 订单类型数量接口返回失败");
		} 
	    return null;
	}
	
	//修改个人资料
	public boolean EditPerinfo(
			String realname, String email, 
			String sex, String province, 
			String city, String area, 
			String address, String nickname) {
		// pkid and token come from GlobalParams, so login must have set both. True only for a "Y"
		// reply.
		boolean result = false;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("nid", "ID-0816");
			map.put("pkid", GlobalParams.PKID);
			map.put("stoken", GlobalParams.TOKEN);
			
			// Null or empty arguments are left out of the request instead of being sent blank, so
			// passing "" for a field omits it.
			if(!TextUtils.isEmpty(realname))
				map.put("realname", realname);
			if(!TextUtils.isEmpty(email))
				map.put("email", email);
			if(!TextUtils.isEmpty(sex))
				map.put("sex", sex);
			if(!TextUtils.isEmpty(province))
				map.put("province", province);
			if(!TextUtils.isEmpty(city))
				map.put("city", city);
			if(!TextUtils.isEmpty(area))
				map.put("area", area);
			if(!TextUtils.isEmpty(address))
				map.put("address", address);
			// The nickname goes under snickname; every other key matches its parameter name.
			if(!TextUtils.isEmpty(nickname))
				map.put("snickname", nickname);

			String resp = NetWorkHelper
					.downloadTextByPost("http://test.mall-host.example/qappx/Edit.ashx", map);
			
			Log.v("修改个人资料", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
					result = true;
	        }
	
		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, " 修改个人资料接口返回失败");
		} 
	    return result;
	}
	
	//修改头像
	public String EditImg(List<String> imagelist) {
		// Uploads each listed file to the same target and overwrites result each time, so the
		// returned value is that of the last upload. An empty list, or one holding only the
		// trailing "add", returns null without any request; any exception also gives null.
		String result = null;
		try {
			for (int i = 0; i < imagelist.size(); i++) {
				// Example: ["p.jpg", "add"] uploads p.jpg once, skips the trailing "add", and
				// returns that upload's result.
				if(i == (imagelist.size() - 1) && 
						imagelist.get(i).equals("add")) {
					break;
				}
				
				Log.v("图片", imagelist.get(i));
				
				// No norder is sent, unlike the review and refund uploads; pkid is the user's own
				// id from GlobalParams.
				String Location = "http://test.mall-host.example/qappx/" + 
						"Edit.ashx?nid=ID-081601&stoken=" + GlobalParams.TOKEN + "&pkid=" + GlobalParams.PKID;
				
				result = UploadUtil.uploadFile(new File(imagelist.get(i)), Location);
			}
	
		} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, " 修改头像接口返回失败");
			result = null;
		} 
	    return result;
	}
	
	//检查更新
	public ChkupdateInfo getVersion() {
		// Sends app rather than code and no token, so it does not depend on login; returns the
		// first record, or null for an empty, rejected or failed reply.
		ChkupdateInfo Version = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("nid", "ID-0303");
			map.put("app", "android");
			
			String resp = NetWorkHelper.downloadTextByPost(
					"http://test.mall-host.example/qappx/Query.ashx", map);
			
			Log.v(" 检查更新", resp);
			
			CommonJsonResult CommonResult = gson.fromJson(resp,
					new TypeToken<CommonJsonResult>() {
					}.getType());

			if (CommonResult.getSuccess().equals("Y")) {
				List<ChkupdateInfo> Versions = gson.fromJson(
                        CommonResult.getContent(),
                        new TypeToken<List<ChkupdateInfo>>() {
                        }.getType());
				
				if (Versions != null && Versions.size() > 0)
					Version = Versions.get(0);
	        }
	
	} catch (Exception e) {
			Log.v(TAG, e.toString());
			Log.v(TAG, " 检查更新接口返回失败");
		} 
	    return Version;
	}
}
