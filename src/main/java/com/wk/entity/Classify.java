/*
 * Plain holder for one industry category, an id and a display name, both kept as strings with no
 * checks in the setters.
 */
package com.wk.entity;

/**
 * 行业分类
 */
public class Classify {
	private String classify_id;		//分类ID
	private String classify_name;		//分类名

	public String getClassify_id() {
		return classify_id;
	}
	public void setClassify_id(String classify_id) {
		this.classify_id = classify_id;
	}
	public String getClassify_name() {
		return classify_name;
	}
	public void setClassify_name(String classify_name) {
		this.classify_name = classify_name;
	}
}
