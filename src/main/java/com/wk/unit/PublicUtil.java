/*
 * Shared OkHttp client, plus small helpers for building form-encoded text, debug logging under one
 * tag and short toasts.
 */
package com.wk.unit;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.OkHttpClient;

public class PublicUtil {
	public static OkHttpClient okHttpClient = new OkHttpClient();

	//k=v&k2=v2，值按 UTF-8 编码
	public static String mapToString(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			try {
				// Keys are appended as given and only values are encoded, so {a: "x y"} gives
				// a=x+y. Entries follow the map's iteration order, and a null value throws.
				sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static void logd(String msg) {
		Log.d("PublicUtil", msg);
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
