/*
 * Plain holder for one delivery address used when placing an order: an id, contact name, phone and
 * address text, all strings with no checks in the setters.
 */
package com.wk.shopingcar.mode;

/**
 * 下单用的收货地址
 */
public class Address {
	private String id;       //地址ID
	private String name;     //联系人
	private String phone;    //联系电话
	private String address;  //地址

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
}
