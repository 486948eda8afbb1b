/*
 * Carries a merchant's profile as a mutable bean: identity, description, region, contacts, licence
 * data, the printer terminal id, and delivery and ordering settings. All twenty-seven fields are
 * Strings, including money amounts, flags and deadlines, so callers must parse them and decide
 * what null or empty means. Each getter returns the stored value, and each setter replaces it
 * without validation or conversion. The class links no fields to each other, such as checking an
 * amount against limitMoney or SendMoney, and applies no such rule itself.
 */
package com.wk.entity;

/*
 * 商家信息实体类
 */

public class Shop {
	private String shop_id;          //商家ID
	private String shop_name;        //商家名字
	private String shop_content;     //商家描述
	private String shop_collection;  //售后电话
	private String shop_image;       //商家图片
	private String shop_agentId;    //所属代理商
	private String shop_province;  //省份
	private String shop_city;      //城市
	private String shop_district;  //县城
	private String shop_linkcall;   //联系号码
	private String shop_lindadr;    //联系地址
	private String shop_psdesc;     //平台费用说明
	private String shop_tradeLicense; //营业照
	private String shop_elseLicense; 	  //其他执照
	private String shop_tradedeadline;  //营业执照期限
	/**
	 * shop_limitMoney and the later limitMoney are separate fields with separate accessors, so
	 * writing one leaves the other untouched.
	 */
	private String shop_limitMoney;   //行业准入资金
	private String shop_stateflag;    //入网状态
	private String shop_printer;    //打印机终端id
	/**
	 * The flag is stored exactly as given; only the two codes named in this comment are
	 * documented, and the setter does not reject other values.
	 */
	private String shop_cusorderflag; //客户点单标识  0：一键下单  1：选择产品下单
	private String shop_c_man_name;  	//商家联系人
	private String shop_c_man_phone; 	//商家联系人电话
	private String shop_cood;        // 商品详情
	/**
	 * Stored as raw text, so a caller comparing it with String.equals must match the documented
	 * words exactly, including case, and a null value matches neither.
	 */
	private String isonlinepayment;//是否关闭在线支付   close      open
	/**
	 * PSDesc, SendMoney and limitMoney hold the delivery terms, again as unparsed text; an amount
	 * such as a minimum order arrives as a string that the caller must convert before comparing it
	 * with a total.
	 */
	private String PSDesc;//配送描述
	private String SendMoney;//满多少配送多少钱
	private String limitMoney;//订单起送
	/**
	 * Kept as text like the other flags, so 0 and 1 arrive as strings rather than numbers or
	 * booleans, and null is distinct from both.
	 */
	private String supplier_is_open;//商家是否营业 0 未开  1已开

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_content() {
		return shop_content;
	}

	public void setShop_content(String shop_content) {
		this.shop_content = shop_content;
	}

	public String getShop_collection() {
		return shop_collection;
	}

	public void setShop_collection(String shop_collection) {
		this.shop_collection = shop_collection;
	}

	public String getShop_image() {
		return shop_image;
	}

	public void setShop_image(String shop_image) {
		this.shop_image = shop_image;
	}

	public String getShop_agentId() {
		return shop_agentId;
	}

	public void setShop_agentId(String shop_agentId) {
		this.shop_agentId = shop_agentId;
	}

	public String getShop_province() {
		return shop_province;
	}

	public void setShop_province(String shop_province) {
		this.shop_province = shop_province;
	}

	public String getShop_city() {
		return shop_city;
	}

	public void setShop_city(String shop_city) {
		this.shop_city = shop_city;
	}

	public String getShop_district() {
		return shop_district;
	}

	public void setShop_district(String shop_district) {
		this.shop_district = shop_district;
	}

	public String getShop_linkcall() {
		return shop_linkcall;
	}

	public void setShop_linkcall(String shop_linkcall) {
		this.shop_linkcall = shop_linkcall;
	}

	public String getShop_lindadr() {
		return shop_lindadr;
	}

	public void setShop_lindadr(String shop_lindadr) {
		this.shop_lindadr = shop_lindadr;
	}

	public String getShop_psdesc() {
		return shop_psdesc;
	}

	public void setShop_psdesc(String shop_psdesc) {
		this.shop_psdesc = shop_psdesc;
	}

	public String getShop_tradeLicense() {
		return shop_tradeLicense;
	}

	public void setShop_tradeLicense(String shop_tradeLicense) {
		this.shop_tradeLicense = shop_tradeLicense;
	}

	public String getShop_elseLicense() {
		return shop_elseLicense;
	}

	public void setShop_elseLicense(String shop_elseLicense) {
		this.shop_elseLicense = shop_elseLicense;
	}

	public String getShop_tradedeadline() {
		return shop_tradedeadline;
	}

	public void setShop_tradedeadline(String shop_tradedeadline) {
		this.shop_tradedeadline = shop_tradedeadline;
	}

	public String getShop_limitMoney() {
		return shop_limitMoney;
	}

	public void setShop_limitMoney(String shop_limitMoney) {
		this.shop_limitMoney = shop_limitMoney;
	}

	public String getShop_stateflag() {
		return shop_stateflag;
	}

	public void setShop_stateflag(String shop_stateflag) {
		this.shop_stateflag = shop_stateflag;
	}

	public String getShop_printer() {
		return shop_printer;
	}

	public void setShop_printer(String shop_printer) {
		this.shop_printer = shop_printer;
	}

	public String getShop_cusorderflag() {
		return shop_cusorderflag;
	}

	public void setShop_cusorderflag(String shop_cusorderflag) {
		this.shop_cusorderflag = shop_cusorderflag;
	}

	public String getShop_c_man_name() {
		return shop_c_man_name;
	}

	public void setShop_c_man_name(String shop_c_man_name) {
		this.shop_c_man_name = shop_c_man_name;
	}

	public String getShop_c_man_phone() {
		return shop_c_man_phone;
	}

	public void setShop_c_man_phone(String shop_c_man_phone) {
		this.shop_c_man_phone = shop_c_man_phone;
	}

	public String getShop_cood() {
		return shop_cood;
	}

	public void setShop_cood(String shop_cood) {
		this.shop_cood = shop_cood;
	}

	public String getSendMoney() {
		return SendMoney;
	}
	public String getIsonlinepayment() {
		return isonlinepayment;
	}
	public void setIsonlinepayment(String isonlinepayment) {
		this.isonlinepayment = isonlinepayment;
	}

	/**
	 * SendMoney starts with a capital letter, so the lowercase parameter does not shadow it and no
	 * this. is needed. JavaBeans introspection still names this property sendMoney, because the
	 * second letter is lowercase.
	 */
	public void setSendMoney(String sendMoney) {
		SendMoney = sendMoney;
	}

	public String getLimitMoney() {
		return limitMoney;
	}

	public void setLimitMoney(String limitMoney) {
		this.limitMoney = limitMoney;
	}

	/**
	 * The first two letters after get are both capitals, so JavaBeans introspection keeps the
	 * property name as PSDesc and does not lowercase it to pSDesc. This matters wherever values
	 * are bound by property name.
	 */
	public String getPSDesc() {
		return PSDesc;
	}

	public void setPSDesc(String psDesc) {
		PSDesc = psDesc;
	}

	public String getSupplier_is_open() {
		return supplier_is_open;
	}

	public void setSupplier_is_open(String supplier_is_open) {
		this.supplier_is_open = supplier_is_open;
	}
}
