/*
 * Every entry except UPDATESOFTADDRESS is a relative path under index.php/Login/ that callers
 * append to the base URL from MyApplication.getNewURL(), as LoginActivity does with login.
 * UPDATESOFTADDRESS is already a full URL and must be used as it is. The fields are public and not
 * final, so any code can reassign an endpoint at runtime, and later readers will see the new
 * value.
 */
package com.wk.Application;

public class HttpToPc {
    /**
     * The field name and the path differ here: fenleiFirsts requests fenleiFirstNewid, and
     * fenleiFirst further down requests fenleiFirstNew.
     */
    public static String fenleiFirsts = "index.php/Login/fenleiFirstNewid";//进入供货列表
    /**
     * This is a different endpoint from fenleiFirstTJ below, despite the similar name. Swapping
     * the two would call the wrong server action.
     */
    public static String fenleiFirstTJ1 = "index.php/Login/fenleiFirstTJ1";//进入团
    public static String tjinfo = "index.php/Login/tjinfo";//进入团详细
    public static String shopinfo = "index.php/Login/shopinfo";//进入货详细


    public static String login = "index.php/Login/login";//登录
    /**
     * This is an absolute URL. Prepending getNewURL() to it would put a second scheme and host in
     * front and give a broken address.
     */
    public static String UPDATESOFTADDRESS = "http://shop.example/Public/dgh.apk";//升级

    public static String InviteCode = "index.php/Login/InviteCode";//填写邀请码

    public static String SfenleiFirstId = "index.php/Login/SfenleiFirstId";//供货类别
    public static String SfenleiTwoId = "index.php/Login/SfenleiTwoId";//供货类别

    public static String AddfoodShopOrder = "index.php/Login/AddfoodShopOrder";//生成所有进货单
    public static String UPfoodShopOrder = "index.php/Login/UPfoodShopOrder";//修改所有进货单
    public static String Addaddress = "index.php/Login/Addaddress";//增加地址
    public static String Upaddress = "index.php/Login/Upaddress";//修改地址
    public static String UpaddressDefault = "index.php/Login/UpaddressDefault";//修改默认地址
    /**
     * The name does not match the path: wholeOrders requests getorders, which is not the same as
     * the getorder endpoint further down.
     */
    public static String wholeOrders = "index.php/Login/getorders";//订单总和
    public static String Maddress = "index.php/Login/Maddress";//进入地址管理
    public static String Delddress = "index.php/Login/Delddress";//删除地址
    public static String Bought = "index.php/Login/Bought";//我购买的
    public static String BoughtOfID = "index.php/Login/BoughtOfID";//我购买的全部

    public static String OrderStatus = "index.php/Login/OrderStatus";//修改订单状态



    public static String fenleiFirstTJ = "index.php/Login/fenleiFirstTJ";//货源列表
    public static String fenleiFirstTJOfID = "index.php/Login/fenleiFirstTJOfID";//货源列表全部

    public static String resets = "index.php/Login/resets";//重置密码
    public static String gethometitle = "index.php/Login/gethometitle";//轮播
    public static String GoodCont = "index.php/Login/GoodCont";
    public static String rexiao = "index.php/Login/rexiao";//热销
    public static String getsendtime = "index.php/Login/getsendtime";
    public static String fenleiFirst = "index.php/Login/fenleiFirstNew";//货源首页

    public static String fenleiFirstId = "index.php/Login/fenleiFirstId";//货源首页全部


    public static String getDetails = "index.php/Login/getDetails";//首页
    public static String verify = "index.php/Login/verify";//注册验证
    public static String register = "index.php/Login/register";//注册
    public static String register1 = "index.php/Login/register1";//供货商注册

    public static String json = "index.php/Login/json";//首页的消息
    public static String json1 = "index.php/Login/json1";//后台通知
    public static String likesupplier = "index.php/Login/likesupplier";//供货商查看信息
    public static String getorder = "index.php/Login/getorder";//订单
    public static String address = "index.php/Login/address";//查看订单详情出收货地址
    public static String getorderdetails = "index.php/Login/getorderdetails";//查看信息
    public static String getorderflag = "index.php/Login/getorderflag";//确认订货
    public static String likegood = "index.php/Login/likegood";//供货信息
    public static String getMemInfo = "index.php/Login/getMemInfo";//我的信息
    public static String deldgh = "index.php/Login/deldgh";//注销
    public static String isOpen = "index.php/Login/isOpen";
}
