/*
 * Plain holder for one order as shown in an order list; every field, including the amount, item
 * count and time, is kept as a string.
 */
package com.wk.entity;

/**
 * 订单
 */
public class Order {
	private String id;		//订单ID
	/**
	 * Total amount and item count are stored as given and are not computed from any Goods list.
	 */
	private String order_money;		//总金额
	private String order_number;		//商品数量
	private String order_time;		//下单时间
	/**
	 * One of two status fields; this class does not link order_type to orderystate, so each is set
	 * and read on its own.
	 */
	private String order_type;		//订单状态
	private String shop_name;		//商铺名字
	private String order_num;		//订单编号
	private String orderystate;		//订单状态（待支付等）

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrder_money() {
		return order_money;
	}
	public void setOrder_money(String order_money) {
		this.order_money = order_money;
	}
	public String getOrder_number() {
		return order_number;
	}
	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getOrder_num() {
		return order_num;
	}
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
	public String getOrderystate() {
		return orderystate;
	}
	public void setOrderystate(String orderystate) {
		this.orderystate = orderystate;
	}
}
