/*
 * Plain holder for one row of the per-product delivery statistics; TjNumberActivity fills every
 * field from one JSON object of the server's data array and hands the list to its adapter.
 */
package com.wk.entity;

/**
 * 商品统计
 */
public class GoodsForTj {
	private String url;		//图片
	private String name;		//商品名
	private String number;		//合计数量
	private String unit;		//单位
	private String guige;		//规格
	/**
	 * Nothing here derives the average from all_money and number; all three come straight from the
	 * response.
	 */
	private String price;		//均价
	private String all_money;		//合计金额

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getAll_money() {
		return all_money;
	}
	public void setAll_money(String all_money) {
		this.all_money = all_money;
	}
}
