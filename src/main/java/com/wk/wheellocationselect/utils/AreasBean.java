/*
 * Read-only tree node holding an id, a name and a child list of the same type; nothing in this
 * class sets the fields.
 */
package com.wk.wheellocationselect.utils;

import java.util.List;

/**
 * 省市区，subarea 为下一级
 */
public class AreasBean {

	private String id;
	private String name;
	private List<AreasBean> subarea;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<AreasBean> getSubarea() {
		return subarea;
	}
}
