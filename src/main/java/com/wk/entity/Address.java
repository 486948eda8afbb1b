/*
 * Holds one delivery address as a mutable bean of String fields: contact, phone, street text,
 * house number, and the province, city and district codes with their names. Every getter returns
 * its field as stored, and every setter overwrites it with no check, so null, empty or malformed
 * text passes through unchanged. equals and hashCode are not overridden, so two instances with the
 * same id are still different objects to a collection.
 */
package com.wk.entity;

/**
 * 本地地址实体
 */
public class Address{
	/**
	 * Both adr_flag and ismr describe default status as free text, and nothing in this class keeps
	 * the two in step, so code that sets one must set the other itself.
	 */
	private String adr_flag;          //是否是默认地址标识
	private String address;           //地址
	private String shop_name;         //门牌
	private String man;               //联系人
	private String phone;             //联系电话
	private String ismr;              //是否默认
	private String id;                //地址ID
	/**
	 * These six fields start with a capital letter, so their setters can assign without this.; the
	 * lowercase parameter names do not shadow them.
	 */
	private String StoreIDInProvinceID;           //  省份ID
	private String StoreIDInCityID;                //   城市ID
	private String StoreIDInDistrictID;            //  县城ID
	private String StoreIDInProvinceName;           //  省份名字
	private String StoreIDInCityName;                //   城市名字
	private String StoreIDInDistrictName;            //  县城名字
	

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMan() {
		return man;
	}
	public void setMan(String man) {
		this.man = man;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getIsmr() {
		return ismr;
	}
	public void setIsmr(String ismr) {
		this.ismr = ismr;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getAdr_flag() {
		return adr_flag;
	}
	public void setAdr_flag(String adr_flag) {
		this.adr_flag = adr_flag;
	}
	public String getStoreIDInProvinceID() {
		return StoreIDInProvinceID;
	}
	public void setStoreIDInProvinceID(String storeIDInProvinceID) {
		StoreIDInProvinceID = storeIDInProvinceID;
	}
	public String getStoreIDInCityID() {
		return StoreIDInCityID;
	}
	public void setStoreIDInCityID(String storeIDInCityID) {
		StoreIDInCityID = storeIDInCityID;
	}
	public String getStoreIDInDistrictID() {
		return StoreIDInDistrictID;
	}
	public void setStoreIDInDistrictID(String storeIDInDistrictID) {
		StoreIDInDistrictID = storeIDInDistrictID;
	}
	public String getStoreIDInProvinceName() {
		return StoreIDInProvinceName;
	}
	public void setStoreIDInProvinceName(String storeIDInProvinceName) {
		StoreIDInProvinceName = storeIDInProvinceName;
	}
	public String getStoreIDInCityName() {
		return StoreIDInCityName;
	}
	public void setStoreIDInCityName(String storeIDInCityName) {
		StoreIDInCityName = storeIDInCityName;
	}
	public String getStoreIDInDistrictName() {
		return StoreIDInDistrictName;
	}
	public void setStoreIDInDistrictName(String storeIDInDistrictName) {
		StoreIDInDistrictName = storeIDInDistrictName;
	}
	
	
}
