/*
 * Mutable bean for one good as listed and counted in the cart. Every field is set and read through
 * plain accessors, with no checks and no derived values. Prices, limits and sales counts are kept
 * as strings, so callers must parse them. The variants of a main good sit in a nested list of the
 * same type, and that list must itself be serializable for the whole object to serialize.
 */
package com.wk.shopingcar.mode;

import java.io.Serializable;
import java.util.List;

/**
 * 商品（购物车条目）；放进 Intent 传递，所以可序列化。字符串字段在 set 之前为 null。
 */
public class ShopProduct implements Serializable {
	private String id;            //商品ID
	private String goods;         //商品名称
	private String price;         //价格
	private String type;          //单位（显示为 "/"+type）
	private String picture;       //图片地址
	private String standard;      //规格
	private String goodflag;      //状态：下架/缺货…
	private String unit;          //单位
	private String paytype;       //计价方式
	private String limitmaxnum;   //限购，"0" 不限
	private String limitminnum;   //起送，"0" 或 "" 不限
	/**
	 * Primitive, so it starts at 0 instead of null; it is the only numeric field that needs no
	 * parsing.
	 */
	private int number;           //购物车数量
	private String allCount;      //总销量
	private String monthCount;    //月销量
	/**
	 * Kept as a string and only stored here; no grouping or comparison is done in this class.
	 */
	private String goodcode;      //同一主商品的规格分组
	private String yuanjia;       //原价
	private String isHaveSun;     //"是" 有规格的主商品，"一" 单品
	private String context;       //商品描述
	private String goodtypeid;    //一级分类ID
	private String jinjia;        //进货价
	/**
	 * Null until set, and each nested item may carry its own list, so code walking the tree should
	 * expect null at any level.
	 */
	private List<ShopProduct> shopproductlist; //规格（子商品）

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getGoods() { return goods; }
	public void setGoods(String goods) { this.goods = goods; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getPicture() { return picture; }
	public void setPicture(String picture) { this.picture = picture; }
	public String getStandard() { return standard; }
	public void setStandard(String standard) { this.standard = standard; }
	public String getGoodflag() { return goodflag; }
	public void setGoodflag(String goodflag) { this.goodflag = goodflag; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	/**
	 * paytype has a setter but no getter in this class, so its value is only stored.
	 */
	public void setPaytype(String paytype) { this.paytype = paytype; }
	public String getLimitmaxnum() { return limitmaxnum; }
	public void setLimitmaxnum(String limitmaxnum) { this.limitmaxnum = limitmaxnum; }
	public String getLimitminnum() { return limitminnum; }
	public void setLimitminnum(String limitminnum) { this.limitminnum = limitminnum; }
	public int getNumber() { return number; }
	public void setNumber(int number) { this.number = number; }
	/**
	 * allCount has a setter but no getter here either, so its value is likewise only stored.
	 */
	public void setAllCount(String allCount) { this.allCount = allCount; }
	public String getMonthCount() { return monthCount; }
	public void setMonthCount(String monthCount) { this.monthCount = monthCount; }
	public String getGoodcode() { return goodcode; }
	public void setGoodcode(String goodcode) { this.goodcode = goodcode; }
	public String getYuanjia() { return yuanjia; }
	public void setYuanjia(String yuanjia) { this.yuanjia = yuanjia; }
	public String getIsHaveSun() { return isHaveSun; }
	public void setIsHaveSun(String isHaveSun) { this.isHaveSun = isHaveSun; }
	public String getContext() { return context; }
	public void setContext(String context) { this.context = context; }
	public String getGoodtypeid() { return goodtypeid; }
	public void setGoodtypeid(String goodtypeid) { this.goodtypeid = goodtypeid; }
	public String getJinjia() { return jinjia; }
	public void setJinjia(String jinjia) { this.jinjia = jinjia; }
	public List<ShopProduct> getShopproductlist() { return shopproductlist; }
	public void setShopproductlist(List<ShopProduct> shopproductlist) { this.shopproductlist = shopproductlist; }
}
