/*
 * Lists orders, showing shop, status, total, item count, time and order number, plus action
 * buttons picked by status. The completed-order and awaiting-acceptance buttons both fetch the
 * order's goods from the shopinfo endpoint, build a ShopProduct list and open MerchantActivity;
 * they differ only in the "type" extra, "0" or "1". The accepted-order button asks for
 * confirmation through CommomDelDialog, then posts the completed status and updates the row
 * locally. Orders awaiting payment get a pay button that launches PaymentActivity_ for a result.
 * The context must be an Activity with a parent Activity, because dialogs and toasts use
 * getParent(). One ProgressDialog is shared by all loads.
 */
package com.wk.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.PaymentActivity_;
import com.wk.activity.scpf.R;
import com.wk.entity.Order;
import com.wk.order.CommomDelDialog;
import com.wk.order.OrderListActivity;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;
import com.wk.shopingcar.MerchantActivity;
import com.wk.shopingcar.mode.ShopProduct;
import com.wk.unit.MD5;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference. del_order changes an entry's status in place.
     */
    private List<Order> list;
    private Context context;
    private static final String PREFS_NAME = "MyUserInfo";
    /**
     * Read once from the "id" preference, or "" when it is absent. Sent as MemID on shopinfo
     * requests.
     */
    private String userid;
    /**
     * Null until the first showProgressDialog call, then reused for every later load.
     */
    private ProgressDialog progressDialog;
    private MyApplication myApp = MyApplication.getInstance();

    public OrderAdapter(Context context, List<Order> list) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        userid = settings.getString("id", "");
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {


        Holder holder = null;

        // Recycling pattern: a fresh view is inflated and its Holder stored in the tag; a reused
        // view takes the Holder from its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.order_item, null);
            holder = new Holder();
            holder.shop_name = (TextView) view.findViewById(R.id.shop_name);
            holder.order_type = (TextView) view.findViewById(R.id.order_type);
            holder.order_money = (TextView) view.findViewById(R.id.order_money);
            holder.order_number = (TextView) view.findViewById(R.id.order_number);
            holder.order_time = (TextView) view.findViewById(R.id.order_time);
            holder.order_num = (TextView) view.findViewById(R.id.order_num);
            holder.other_order = (TextView) view.findViewById(R.id.other_order);
            holder.get_order = (TextView) view.findViewById(R.id.get_order);
            holder.edit_order = (TextView) view.findViewById(R.id.edit_order);
            holder.outPayment = (TextView) view.findViewById(R.id.outPayment);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.shop_name.setText(list.get(position).getShop_name());

        holder.order_type.setText(list.get(position).getOrder_type());

        // Each value is shown as its getter returns it, after a fixed caption, with no number
        // formatting.
        holder.order_money.setText("合计 ￥" + list.get(position).getOrder_money());

        holder.order_number.setText("商品数量 " + list.get(position).getOrder_number());

        holder.order_time.setText("下单时间 " + list.get(position).getOrder_time());

        holder.order_num.setText("订单号  " + list.get(position).getOrder_num());

        // getOrder_type must be non-null. "已完成" shows other_order, "待接单" shows edit_order, "已接单"
        // shows get_order, and any other status hides all three. Every branch sets all three
        // buttons, so a recycled row never keeps the previous order's buttons.
        if (list.get(position).getOrder_type().equals("已完成")) {
            holder.other_order.setVisibility(View.VISIBLE);
            holder.get_order.setVisibility(View.GONE);
            holder.edit_order.setVisibility(View.GONE);
        } else if (list.get(position).getOrder_type().equals("待接单")) {
            holder.get_order.setVisibility(View.GONE);
            holder.other_order.setVisibility(View.GONE);
            holder.edit_order.setVisibility(View.VISIBLE);
        } else if (list.get(position).getOrder_type().equals("已接单")) {
            holder.get_order.setVisibility(View.VISIBLE);
            holder.other_order.setVisibility(View.GONE);
            holder.edit_order.setVisibility(View.GONE);
        } else {
            holder.get_order.setVisibility(View.GONE);
            holder.other_order.setVisibility(View.GONE);
            holder.edit_order.setVisibility(View.GONE);
        }


        // Payment state is a separate field. The constant is on the left, so a null getOrderystate
        // simply hides the button.
        if ("待支付".equals(list.get(position).getOrderystate())) {
            holder.outPayment.setVisibility(View.VISIBLE);
            holder.outPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The context must be an OrderListActivity; otherwise the
                        // ClassCastException is caught, printed, and nothing opens. Request code
                        // 1024 routes the result back to that activity's onActivityResult.
                        OrderListActivity orderListActivity = (OrderListActivity) context;
                        Intent intent = new Intent(context, PaymentActivity_.class);
                        // The payload is a fastjson object with a fixed detail label, price set to
                        // the order total and value set to the order id. It is passed as one
                        // string extra, "data".
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("detail", "支付订单");
                        jsonObject.put("price",list.get(position).getOrder_money());
                        jsonObject.put("value",list.get(position).getId());
                        intent.putExtra("data", jsonObject.toString());
                        orderListActivity.startActivityForResult(intent, 1024);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            holder.outPayment.setVisibility(View.GONE);
        }


        // The blocking progress dialog is shown before the request. supplier_add hides it on every
        // response path, including exceptions.
        holder.other_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog("提示", "正在加载......");
                supplier_add(list.get(position).getId());
            }
        });

        holder.edit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog("提示", "正在加载......");
                order_edit(list.get(position).getId());
            }
        });
        holder.get_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the parent activity. Only a confirm calls del_order with
                // status "已完成" and dismisses it; a cancel does nothing here.
                new CommomDelDialog(((Activity) context).getParent(), R.style.dialog_no, "1", new CommomDelDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            del_order("已完成", list.get(position).getId(), position);
                            dialog.dismiss();
                        }
                    }
                }).setTitle("你确定要确认收货么?").show();
            }
        });

        return view;
    }

    /**
     * Caches a row's ten TextViews. They are assigned once, when the row is inflated.
     */
    class Holder {
        TextView shop_name, order_type, order_money, order_number, order_time, order_num, other_order, get_order, edit_order, outPayment;
    }


    /**
     * Fetches the goods of order orderid from shopinfo and opens MerchantActivity with type "0".
     * The request is unsigned: only ShopOrderID and MemID are sent, with no time or token.
     */
    private void supplier_add(final String orderid) {

        String url = "";
        Map<String, String> map = new HashMap<String, String>();
        try {
            url = myApp.getNewURL() + HttpToPc.shopinfo;
            map.put("ShopOrderID", orderid);
            map.put("MemID", userid);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        DataOfString mDataOfString = new DataOfString(context, url);
        mDataOfString.setVolleyCallBck(new VolleyCallBck() {
            @Override
            public void getStringFromVolley(String result) {
                try {

                    com.alibaba.fastjson.JSONObject jso = JSONObject.parseObject(result);
                    if (jso.getString("flag").equals("0")) {

                        List<ShopProduct> listShopProdcut = new ArrayList<ShopProduct>();
                        com.alibaba.fastjson.JSONArray array = jso.getJSONArray("data");
                        // Each element of "data" becomes one ShopProduct, and "unit" is copied
                        // into both type and unit. "goodnum" must parse as an integer; otherwise
                        // NumberFormatException ends the callback in the catch, which hides the
                        // dialog without navigating.
                        for (int i = 0; i < array.size(); i++) {
                            com.alibaba.fastjson.JSONObject jsonObject = array.getJSONObject(i);
                            ShopProduct shopProduct = new ShopProduct();
                            shopProduct.setId(jsonObject.getString("goodid"));
                            shopProduct.setPrice(jsonObject.getString("price"));
                            shopProduct.setGoods(jsonObject.getString("GoodName"));
                            shopProduct.setType(jsonObject.getString("unit"));
                            shopProduct.setPicture(jsonObject.getString("ImageUrl"));
                            shopProduct.setStandard(jsonObject.getString("standard"));
                            shopProduct.setGoodflag(jsonObject.getString("goodflag"));
                            shopProduct.setUnit(jsonObject.getString("unit"));
                            shopProduct.setPaytype(jsonObject.getString("pricetype"));
                            shopProduct.setLimitmaxnum(jsonObject.getString("limitmaxnum"));
                            shopProduct.setLimitminnum(jsonObject.getString("limitminnum"));
                            shopProduct.setNumber(Integer.valueOf(jsonObject.getString("goodnum")));
                            shopProduct.setAllCount(jsonObject.getString("totalnum"));
                            shopProduct.setMonthCount(jsonObject.getString("monthnum"));
                            shopProduct.setGoodcode(jsonObject.getString("goodcode"));
                            listShopProdcut.add(shopProduct);
                        }

                        Intent intent = new Intent();
                        intent.setClass(context, MerchantActivity.class);
                        // Response fields isyh and firstreduce go under the keys "isfrist" and
                        // "fristmoney". The ArrayList is cast to Serializable so the whole product
                        // list travels as one extra.
                        intent.putExtra("isfrist", jso.getString("isyh"));
                        intent.putExtra("fristmoney", jso.getString("firstreduce"));
                        intent.putExtra("isfirstyh", jso.getString("isfirstyh"));
                        intent.putExtra("listobj", (Serializable) listShopProdcut);
                        intent.putExtra("shop_id", jso.getString("supplierid"));
                        intent.putExtra("shop_name", jso.getString("supplier"));
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("type", "0");
                        context.startActivity(intent);

                    } else {
                        // For any flag other than "0", the URL-decoded "messgin" text is toasted
                        // on the parent activity and nothing opens.
                        String messgin = URLDecoder.decode(jso.getString("messgin"), "UTF-8");
                        Toast.makeText(((Activity) context).getParent(), messgin, Toast.LENGTH_SHORT).show();
                    }
                    // Called after both branches, and again in the catch, so the dialog is
                    // dismissed even when the response cannot be parsed.
                    hideProgressDialog();
                } catch (Exception ex) {
                    hideProgressDialog();
                    ex.printStackTrace();
                }
            }

        });

        mDataOfString.StringFromAndPutNet(map);
    }

    /**
     * Sends the same shopinfo request and builds the same product list and extras as supplier_add.
     * It differs only in the "type" extra.
     */
    private void order_edit(final String orderid) {

        String url = "";
        Map<String, String> map = new HashMap<String, String>();
        try {
            url = myApp.getNewURL() + HttpToPc.shopinfo;
            map.put("ShopOrderID", orderid);
            map.put("MemID", userid);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        DataOfString mDataOfString = new DataOfString(context, url);
        mDataOfString.setVolleyCallBck(new VolleyCallBck() {
            @Override
            public void getStringFromVolley(String result) {
                try {

                    com.alibaba.fastjson.JSONObject jso = JSONObject.parseObject(result);
                    if (jso.getString("flag").equals("0")) {

                        List<ShopProduct> listShopProdcut = new ArrayList<ShopProduct>();
                        com.alibaba.fastjson.JSONArray array = jso.getJSONArray("data");
                        for (int i = 0; i < array.size(); i++) {
                            com.alibaba.fastjson.JSONObject jsonObject = array.getJSONObject(i);
                            ShopProduct shopProduct = new ShopProduct();
                            shopProduct.setId(jsonObject.getString("goodid"));
                            shopProduct.setPrice(jsonObject.getString("price"));
                            shopProduct.setGoods(jsonObject.getString("GoodName"));
                            shopProduct.setType(jsonObject.getString("unit"));
                            shopProduct.setPicture(jsonObject.getString("ImageUrl"));
                            shopProduct.setStandard(jsonObject.getString("standard"));
                            shopProduct.setGoodflag(jsonObject.getString("goodflag"));
                            shopProduct.setUnit(jsonObject.getString("unit"));
                            shopProduct.setPaytype(jsonObject.getString("pricetype"));
                            shopProduct.setLimitmaxnum(jsonObject.getString("limitmaxnum"));
                            shopProduct.setLimitminnum(jsonObject.getString("limitminnum"));
                            shopProduct.setNumber(Integer.valueOf(jsonObject.getString("goodnum")));
                            shopProduct.setAllCount(jsonObject.getString("totalnum"));
                            shopProduct.setMonthCount(jsonObject.getString("monthnum"));
                            shopProduct.setGoodcode(jsonObject.getString("goodcode"));
                            listShopProdcut.add(shopProduct);
                        }

                        Intent intent = new Intent();
                        intent.setClass(context, MerchantActivity.class);
                        intent.putExtra("isfrist", jso.getString("isyh"));
                        intent.putExtra("fristmoney", jso.getString("firstreduce"));
                        intent.putExtra("isfirstyh", jso.getString("isfirstyh"));
                        intent.putExtra("listobj", (Serializable) listShopProdcut);
                        intent.putExtra("shop_id", jso.getString("supplierid"));
                        intent.putExtra("shop_name", jso.getString("supplier"));
                        intent.putExtra("orderid", orderid);
                        // "1" is the only value that tells MerchantActivity this launch apart from
                        // supplier_add's "0".
                        intent.putExtra("type", "1");
                        context.startActivity(intent);

                    } else {
                        String messgin = URLDecoder.decode(jso.getString("messgin"), "UTF-8");
                        Toast.makeText(((Activity) context).getParent(), messgin, Toast.LENGTH_SHORT).show();
                    }
                    hideProgressDialog();
                } catch (Exception ex) {
                    hideProgressDialog();
                    ex.printStackTrace();
                }
            }

        });

        mDataOfString.StringFromAndPutNet(map);
    }

    /**
     * Posts status type for orderid to the OrderStatus endpoint. The token is MD5.md5 of orderid +
     * type + time + MD5.my, with time in seconds. No progress dialog is shown for this request.
     */
    private void del_order(final String type, final String orderid, final int position) {

        String url = "";
        Map<String, String> map = new HashMap<String, String>();
        try {
            url = myApp.getNewURL() + HttpToPc.OrderStatus;
            map.put("ShopOrderID", orderid);
            map.put("OrderyState", type);
            String time = (System.currentTimeMillis() / 1000) + "";
            map.put("time", time);
            map.put("token", MD5.md5(orderid + type + time + MD5.my));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        DataOfString mDataOfString = new DataOfString(context, url);
        mDataOfString.setVolleyCallBck(new VolleyCallBck() {
            @Override
            public void getStringFromVolley(String result) {
                try {

                    com.alibaba.fastjson.JSONObject jso = JSONObject.parseObject(result);
                    if (jso.getString("flag").equals("0")) {
                        // Only the row's order_type changes, so the redraw picks the buttons for
                        // the new status. After "已完成", for example, other_order replaces
                        // get_order.
                        list.get(position).setOrder_type(type);
                        notifyDataSetChanged();
                    }
                    // The message is decoded and shown whether or not the flag was "0".
                    String messgin = URLDecoder.decode(jso.getString("messgin"), "UTF-8");
                    Toast.makeText(((Activity) context).getParent(), messgin, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
        mDataOfString.StringFromAndPutNet(map);
    }


    /**
     * 显示加载框
     */
    public void showProgressDialog(String title, String message) {

        // The first call creates and shows the dialog with ProgressDialog.show, indeterminate and
        // not cancelable. Back cannot close it, so hideProgressDialog must follow.
        if (null == progressDialog) {
            progressDialog = ProgressDialog.show(((Activity) context).getParent(), title, message, true, false);
        } else {
            // On later calls the title and message change only while the dialog is showing. A
            // hidden dialog is shown again with its previous text.
            if (progressDialog.isShowing()) {
                progressDialog.setTitle(title);
                progressDialog.setMessage(message);
            }
        }
        progressDialog.show();
    }

    /**
     * 隐藏加载框
     */
    public void hideProgressDialog() {

        // Does nothing when the dialog was never created or is already hidden, so every response
        // path can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
