/*
 * Holds a member's account, merchant contact and location data as mutable String fields with plain
 * accessors. Balances, points and coordinates are text, so any arithmetic or distance calculation
 * needs parsing by the caller, and an empty or null value is kept as is.
 */
package com.wk.entity;

/**
 * 
 *会员信息实体
 */



public class User{
	
	private String userid;
	private String loginPhone;   //用户登录名
	/**
	 * The password is stored and returned exactly as set, and this class applies no hashing or
	 * masking, so any instance carries whatever value the caller placed here.
	 */
	private String loginPsswrd;  //用户密码
	private String nickName;     //用户昵称
	private String accMoney;     //用户现金账户
	private String mscore;       //用户平台积分
	private String tradeName;    //商家名称
	private String tradeAdr;     //商家联系地址
	private String tradeCall;    //商家联系电话
	private String tradeFlag;    //用户角色标识
	/**
	 * Longitude and latitude are separate Strings, so setting one does not update the other, and a
	 * pair may be half filled.
	 */
	private String jDValues;     //用户所在地经度
	private String wDValues;     //用户所在地纬度
	private String oPENID;       //用户微信开放平台标识
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLoginPhone() {
		return loginPhone;
	}

	public void setLoginPhone(String loginPhone) {
		this.loginPhone = loginPhone;
	}

	public String getLoginPsswrd() {
		return loginPsswrd;
	}

	public void setLoginPsswrd(String loginPsswrd) {
		this.loginPsswrd = loginPsswrd;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAccMoney() {
		return accMoney;
	}

	public void setAccMoney(String accMoney) {
		this.accMoney = accMoney;
	}

	public String getMscore() {
		return mscore;
	}

	public void setMscore(String mscore) {
		this.mscore = mscore;
	}

	public String getTradeName() {
		return tradeName;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	public String getTradeAdr() {
		return tradeAdr;
	}

	public void setTradeAdr(String tradeAdr) {
		this.tradeAdr = tradeAdr;
	}

	public String getTradeCall() {
		return tradeCall;
	}

	public void setTradeCall(String tradeCall) {
		this.tradeCall = tradeCall;
	}

	public String getTradeFlag() {
		return tradeFlag;
	}

	public void setTradeFlag(String tradeFlag) {
		this.tradeFlag = tradeFlag;
	}

	/**
	 * The accessor names keep the field's lowercase first letter, so JavaBeans introspection
	 * reports the property as jDValues; the same holds for wDValues and oPENID.
	 */
	public String getjDValues() {
		return jDValues;
	}

	public void setjDValues(String jDValues) {
		this.jDValues = jDValues;
	}

	public String getwDValues() {
		return wDValues;
	}

	public void setwDValues(String wDValues) {
		this.wDValues = wDValues;
	}

	public String getoPENID() {
		return oPENID;
	}

	public void setoPENID(String oPENID) {
		this.oPENID = oPENID;
	}
}
