package com.quanolin.android.qxmall.util;

import android.content.Context;
import android.util.Log;

import com.quanolin.android.qxmall.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区数据（地区选择滚轮用），读取 res/raw/citys.txt：
 * 每行一个城市，以空格分隔 "省 市 区 区 ..."，省份按首次出现的顺序排列
 */
public class CityDatas {

	private String[] provinces;// 省份
	private Map<String, String[]> citys = new HashMap<String, String[]>();// 省份 -> 城市
	private Map<String, String[]> areas = new HashMap<String, String[]>();// 城市 -> 区县

	public CityDatas(Context context) {
		List<String> plist = new ArrayList<String>();
		Map<String, List<String>> clist = new HashMap<String, List<String>>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context
					.getResources().openRawResource(R.raw.citys), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split("\\s+");
				if (parts.length < 2) {
					continue;
				}
				if (!clist.containsKey(parts[0])) {
					plist.add(parts[0]);
					clist.put(parts[0], new ArrayList<String>());
				}
				clist.get(parts[0]).add(parts[1]);
				areas.put(parts[1], Arrays.copyOfRange(parts, 2, parts.length));
			}
			reader.close();
		} catch (Exception e) {
			Log.v("省市区数据", e.toString());
		}
		provinces = plist.toArray(new String[plist.size()]);
		for (String p : plist) {
			citys.put(p, clist.get(p).toArray(new String[0]));
		}
	}

	public String[] getProvinces() {
		return provinces;
	}

	public Map<String, String[]> getCitys() {
		return citys;
	}

	public Map<String, String[]> getAreas() {
		return areas;
	}
}
