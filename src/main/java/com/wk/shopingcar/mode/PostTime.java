/*
 * Plain holder for one delivery time slot; TimeAdapter shows name as the row text and uses tpye to
 * pick the day label.
 */
package com.wk.shopingcar.mode;

/**
 * 送达时间段；tpye "0" 无日期，"1" 今天，"2" 明天
 */
public class PostTime {
	private String name;
	private String tpye;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTpye() { return tpye; }
	public void setTpye(String tpye) { this.tpye = tpye; }
}
