/*
 * Pairs a second-level merchant category id with its name as plain String bean fields, set and
 * read without validation.
 */
package com.wk.entity;

/**
 * 商家二级分类实体
 */
public class SupplierTwoType {
	private String SuppTwoType_id; //商家二级分类ID
	private String SuppTwoType_name; //商家二级分类名称
	public String getSuppTwoType_id() {
		return SuppTwoType_id;
	}
	public void setSuppTwoType_id(String suppTwoType_id) {
		SuppTwoType_id = suppTwoType_id;
	}
	public String getSuppTwoType_name() {
		return SuppTwoType_name;
	}
	public void setSuppTwoType_name(String suppTwoType_name) {
		SuppTwoType_name = suppTwoType_name;
	}
	
	
}
