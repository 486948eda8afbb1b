/*
 * Plain holder for one line item of an order; quantity and unit price are kept as strings exactly
 * as received, so any arithmetic needs parsing first.
 */
package com.wk.entity;

/**
 * 订单中的商品
 */
public class Goods {
	/**
	 * No field has a default, so each getter returns null until its setter has been called.
	 */
	private String id;		//商品ID
	private String name;		//商品名
	private String imageurl;		//图片
	private String number;		//数量
	private String price;		//单价
	private String unit;		//单位
	private String guige;		//规格

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getGuige() {
		return guige;
	}
	public void setGuige(String guige) {
		this.guige = guige;
	}
}
