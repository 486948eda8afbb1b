package com.wk.unit;

import android.content.Context;
import android.content.pm.PackageManager;

import com.wk.Application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Static helpers that read this app's version from the package manager and make a blocking HTTP
 * GET against the base address held by the application object.
 */
public class Common {

	//当前版本号
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
	}

	//当前版本名
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	//同步 GET 服务器地址 + path，返回内容（UTF-8），须在子线程调用
	public static String getdelorderr(String path) throws Exception {
		String base = MyApplication.getInstance().getNewURL();
		// One leading slash is dropped, so "/a" and "a" both join as base plus "a". The base is
		// used as is, so it needs its own trailing slash to form a path.
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		try {
			// getInputStream throws on HTTP error statuses, so the caller gets an exception
			// instead of an error body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// The whole body is buffered in memory and decoded as UTF-8, whatever charset the
			// response declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
