/*
 * Holds the values needed to start one WeChat app payment, as returned by the server; the class
 * only stores them and does no signing or checking.
 */
package com.wk.entity;

/**
 * 微信支付参数（fastjson）
 */
public class WechatPayBean {
	private String appId;		//应用ID
	private String partnerId;		//商户号
	private String prepayId;		//预支付ID
	/**
	 * Named packageStr because package is a Java keyword; it carries the pay request's package
	 * value.
	 */
	private String packageStr;		//扩展字段(package)
	private String nonceStr;		//随机串
	private String timeStamp;		//时间戳
	/**
	 * The signature covers the other values, so it has to be passed on together with them
	 * unchanged.
	 */
	private String sign;		//签名

	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getPartnerId() {
		return partnerId;
	}
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	public String getPrepayId() {
		return prepayId;
	}
	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}
	public String getPackageStr() {
		return packageStr;
	}
	public void setPackageStr(String packageStr) {
		this.packageStr = packageStr;
	}
	public String getNonceStr() {
		return nonceStr;
	}
	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}
	public String getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
}
