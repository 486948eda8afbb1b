/*
 * Single-method callback that DataOfString calls with the decoded response body on success.
 */
package com.wk.request;

/**
 * 网络请求回调，主线程中收到返回内容
 */
public interface VolleyCallBck {
	void getStringFromVolley(String response);
}
