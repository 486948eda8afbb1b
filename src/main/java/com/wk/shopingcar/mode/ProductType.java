/*
 * Plain holder for a first-level category, keeping its numeric id and its display name, both
 * filled through setters.
 */
package com.wk.shopingcar.mode;

/**
 * 一级分类
 */
public class ProductType {
	private int id;       //分类ID（促销 -3，热销 -1，买过 -2）
	private String type;  //分类名称

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
