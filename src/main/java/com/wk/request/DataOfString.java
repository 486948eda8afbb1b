/*
 * Wraps a Volley string request for one URL. A caller sets a VolleyCallBck, then calls
 * StringFromAndPutNet for a POST with form parameters or StringFromNet for a GET; both build the
 * request in send and add it to the shared MyApplication.mQueue. Successful bodies go to the
 * callback, failures are only logged with the URL.
 */
package com.wk.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.wk.Application.MyApplication;
import com.wk.unit.PublicUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley 字符串请求，走 MyApplication.mQueue；返回内容在主线程交给 VolleyCallBck
 */
public class DataOfString {
	private String url;
	/**
	 * A success response calls this directly, so it has to be set before the request is sent.
	 */
	private VolleyCallBck volleyCallBck;

	// ctx 保留给调用方的写法，队列用全局的 mQueue
	public DataOfString(Context ctx, String url) {
		this.url = url;
	}

	public void setVolleyCallBck(VolleyCallBck volleyCallBck) {
		this.volleyCallBck = volleyCallBck;
	}

	//POST 表单参数
	public void StringFromAndPutNet(Map<String, String> params) {
		send(Request.Method.POST, params);
	}

	//GET 无参数
	public void StringFromNet() {
		send(Request.Method.GET, null);
	}

	private void send(int method, final Map<String, String> params) {
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				volleyCallBck.getStringFromVolley(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors never reach the callback, so a caller gets no signal on timeouts or HTTP
				// errors.
				PublicUtil.logd(url + " : " + error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// For GET this is null and no form body is built.
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String str;
				try {
					// Uses the charset from the Content-Type header and falls back to UTF-8 when
					// none is given, instead of Volley's ISO-8859-1 default.
					str = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// An unknown charset name falls back to the platform default charset.
					str = new String(response.data);
				}
				return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		MyApplication.mQueue.add(request);
	}
}
