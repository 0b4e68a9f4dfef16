package com.quanolin.android.yhlibs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络工具：网络状态、表单提交、图片下载
 */
public class NetWorkHelper {

	private static final int TIMEOUT = 15000;

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 以表单(POST)方式提交参数，返回响应文本
	 */
	public static String downloadTextByPost(String url, Map<String, Object> params)
			throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 下载图片：host + path 保存到 saveDir + path（没有路径时不下载）
	 */
	public static void downLoadPicture(String host, String path, String saveDir)
			throws Exception {
		if (path == null || path.length() == 0) {
			return;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(host + path).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			byte[] data = readAll(conn.getInputStream());
			File file = new File(saveDir + path);
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 下载PNG图片
	 */
	public static void downLoadPNGPicture(String host, String path, String saveDir)
			throws Exception {
		downLoadPicture(host, path, saveDir);
	}

	private static byte[] readAll(InputStream is) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		is.close();
		return out.toByteArray();
	}
}
