/*
 * Binds a list of Order records to order_item rows and connects each row's action buttons to
 * server requests. getView fills the text fields and shows at most one of three buttons, chosen by
 * the exact order_type text. Two of those buttons show the shared progress dialog and then call
 * supplier_add or order_edit. Both post the order id to the shopinfo endpoint, turn the returned
 * goods into ShopProduct beans and open MerchantActivity, then finish the hosting Activity. The
 * third button asks for confirmation, after which del_order posts a signed status change and, on
 * success, updates the row in place.
 */
package com.wk.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.R;
import com.wk.entity.Order;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Context passed in must be an Activity for the product-loading buttons, because their
 * callbacks cast it to Activity in order to finish it after starting MerchantActivity.
 */
public class OrderNewAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: del_order writes a new order_type into its elements, and
     * getCount and getView read it directly, so a caller that changes the list must call
     * notifyDataSetChanged.
     */
    private List<Order> list;
    private Context context;
    /**
     * Created lazily by showProgressDialog on first use and reused afterwards; one dialog serves
     * every row, so a second tap updates the same dialog instead of stacking another.
     */
    private ProgressDialog progressDialog;
    private MyApplication myApp = MyApplication.getInstance();

    public OrderNewAdapter(Context context, List<Order> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the list is reordered or
        // shortened.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;

        // Child views are looked up only when no recycled row is offered; a recycled row carries
        // its Holder in the tag set below, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);

            holder = new Holder();

            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.order_type = (TextView) convertView.findViewById(R.id.order_type);
            holder.order_money = (TextView) convertView.findViewById(R.id.order_money);
            holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
            holder.order_num = (TextView) convertView.findViewById(R.id.order_num);
            holder.other_order = (TextView) convertView.findViewById(R.id.other_order);
            holder.get_order = (TextView) convertView.findViewById(R.id.get_order);
            holder.edit_order = (TextView) convertView.findViewById(R.id.edit_order);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        // Every field is rewritten on each bind because a recycled row still shows the values of
        // the order it displayed last.
        holder.shop_name.setText(list.get(position).getShop_name());
        holder.order_type.setText(list.get(position).getOrder_type());
        holder.order_money.setText("合计 ￥" + list.get(position).getOrder_money());
        holder.order_number.setText("商品数量 " + list.get(position).getOrder_number());
        holder.order_time.setText("下单时间 " + list.get(position).getOrder_time());
        holder.order_num.setText("订单号  " + list.get(position).getOrder_num());

        // Button choice rests only on order_type: 已完成 shows other_order, 待接单 shows edit_order, 已接单
        // shows get_order, and any other text hides all three. Each branch sets all three buttons,
        // which recycled rows need, or a button from the previous order would stay visible.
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

        // Listeners are replaced on every bind and capture the final position, so a click acts on
        // the order this row view currently shows, not the one it was first inflated for.
        holder.other_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showProgressDialog("提示", "正在加载......");
                // The dialog shown above is dismissed inside supplier_add's callback on the
                // success path, the error-message path and the parse-failure path.
                supplier_add(list.get(position).getId());

            }
        });

        holder.edit_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showProgressDialog("提示", "正在加载......");
                order_edit(list.get(position).getId());
            }
        });

        // Receipt confirmation: only the positive button acts, passing 已完成 as the new status, so a
        // successful reply switches this row to the layout that shows other_order.
        holder.get_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(context)
                        .setTitle("系统提示")
                        .setMessage("您确定收货吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                del_order("已完成", list.get(position).getId(), position);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one order_item row; it is stored as the row's tag so recycled rows
     * skip the lookups.
     */
    class Holder {

        TextView shop_name;
        TextView order_type;
        TextView order_money;
        TextView order_number;
        TextView order_time;
        TextView order_num;
        TextView other_order;
        TextView get_order;
        TextView edit_order;
    }

    /**
     * Fetches the goods of one order and opens MerchantActivity with them, marked with type "0".
     * Only ShopOrderID is sent; the reply needs flag "0" and a data array, otherwise its decoded
     * messgin text is toasted.
     */
    private void supplier_add(final String orderid) {

        Map<String, String> map = new HashMap<String, String>();
        String zc = "";
        try {

            // If building the URL throws, the exception is only printed, zc stays the empty string
            // and the request below is still created and sent with it.
            zc = myApp.getNewURL() + HttpToPc.shopinfo;
            map.put("ShopOrderID", orderid);

        } catch (Exception e) {
            e.printStackTrace();
        }

        DataOfString dataOfString = new DataOfString(context, zc);

        // Runs when DataOfString delivers the response string; a JSON or parse error jumps to the
        // catch below, which hides the progress dialog so a malformed reply still closes it.
        dataOfString.setVolleyCallBck(new VolleyCallBck() {

            @Override
            public void getStringFromVolley(String respon) {

                try {

                    JSONObject jsonObject1 = new JSONObject(respon);

                    String flag1 = jsonObject1.getString("flag");

                    if (flag1.equals("0")) {

                        List<ShopProduct> listobj = new ArrayList<ShopProduct>();

                        JSONArray jsonArray = jsonObject1.getJSONArray("data");

                        // Each element of data becomes one ShopProduct. A missing key makes
                        // getString throw and abandons the whole list, and goodnum must parse as
                        // an integer: "3" gives 3, while "3.0" throws NumberFormatException.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                            ShopProduct bean = new ShopProduct();

                            String id = jsonObject2.getString("goodid");
                            String price = jsonObject2.getString("price");
                            String name1 = jsonObject2.getString("GoodName");
                            // Both type (here) and unit (further down) are filled from the same
                            // unit key.
                            String type1 = jsonObject2.getString("unit");
                            String picture = jsonObject2.getString("ImageUrl");
                            String standard = jsonObject2.getString("standard");
                            String GoodFlag = jsonObject2.getString("goodflag");
                            String Unit = jsonObject2.getString("unit");
                            String PriceType = jsonObject2.getString("pricetype");
                            String maxnum = jsonObject2.getString("limitmaxnum");
                            String minnum = jsonObject2.getString("limitminnum");
                            String GoodNum = jsonObject2.getString("goodnum");
                            String TotalNum = jsonObject2.getString("totalnum");
                            String MonthNum = jsonObject2.getString("monthnum");

                            bean.setId(id);
                            bean.setPrice(price);
                            bean.setGoods(name1);
                            bean.setType(type1);
                            bean.setPicture(picture);
                            bean.setStandard(standard);
                            bean.setGoodflag(GoodFlag);
                            bean.setUnit(Unit);
                            bean.setPaytype(PriceType);
                            bean.setLimitmaxnum(maxnum);
                            bean.setLimitminnum(minnum);
                            bean.setNumber(Integer.valueOf(GoodNum));
                            bean.setAllCount(TotalNum);
                            bean.setMonthCount(MonthNum);
                            bean.setGoodcode(jsonObject2.getString("goodcode"));

                            listobj.add(bean);

                        }

                        // Order-level fields from the reply root travel as extras, and the goods
                        // go as a Serializable ArrayList, so ShopProduct must be Serializable for
                        // the Intent to be delivered.
                        Intent intent = new Intent();
                        intent.setClass(context, MerchantActivity.class);
                        intent.putExtra("isfrist", jsonObject1.getString("isyh"));
                        intent.putExtra("fristmoney", jsonObject1.getString("firstreduce"));
                        intent.putExtra("isfirstyh", jsonObject1.getString("isfirstyh"));
                        intent.putExtra("listobj", (Serializable) listobj);
                        intent.putExtra("shop_id", jsonObject1.getString("supplierid"));
                        intent.putExtra("shop_name", jsonObject1.getString("supplier"));
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("type", "0");
                        // After the start, the hosting Activity is finished. If context is not an
                        // Activity, the cast throws after startActivity has already run, and the
                        // catch below only prints it and hides the dialog.
                        context.startActivity(intent);
                        ((Activity) context).finish();

                    } else {

                        // On the failure path messgin arrives URL-encoded as UTF-8 and is decoded
                        // before display; for example "a%20b" becomes "a b", and "+" also becomes
                        // a space.
                        String messgin = jsonObject1.getString("messgin");
                        String messg = URLDecoder.decode(messgin, "UTF-8");
                        Toast.makeText(context, messg, Toast.LENGTH_SHORT).show();
                    }

                    // Reached on both the success path and the error-message path, so the dialog
                    // closes either way when parsing succeeds.
                    hideProgressDialog();

                } catch (Exception e) {

                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        });

        dataOfString.StringFromAndPutNet(map);
    }

    /**
     * Same request, parsing and navigation as supplier_add, including the finish of the hosting
     * Activity; the only difference in what reaches MerchantActivity is the type extra "1" instead
     * of "0".
     */
    private void order_edit(final String orderid) {

        Map<String, String> map = new HashMap<String, String>();
        String zc = "";
        try {

            zc = myApp.getNewURL() + HttpToPc.shopinfo;
            map.put("ShopOrderID", orderid);

        } catch (Exception e) {
            e.printStackTrace();
        }

        DataOfString dataOfString = new DataOfString(context, zc);

        dataOfString.setVolleyCallBck(new VolleyCallBck() {

            @Override
            public void getStringFromVolley(String respon) {

                try {

                    JSONObject jsonObject1 = new JSONObject(respon);

                    String flag1 = jsonObject1.getString("flag");

                    if (flag1.equals("0")) {

                        List<ShopProduct> listobj = new ArrayList<ShopProduct>();

                        JSONArray jsonArray = jsonObject1.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                            ShopProduct bean = new ShopProduct();

                            String id = jsonObject2.getString("goodid");
                            String price = jsonObject2.getString("price");
                            String name1 = jsonObject2.getString("GoodName");
                            String type1 = jsonObject2.getString("unit");
                            String picture = jsonObject2.getString("ImageUrl");
                            String standard = jsonObject2.getString("standard");
                            String GoodFlag = jsonObject2.getString("goodflag");
                            String Unit = jsonObject2.getString("unit");
                            String PriceType = jsonObject2.getString("pricetype");
                            String maxnum = jsonObject2.getString("limitmaxnum");
                            String minnum = jsonObject2.getString("limitminnum");
                            String GoodNum = jsonObject2.getString("goodnum");
                            String TotalNum = jsonObject2.getString("totalnum");
                            String MonthNum = jsonObject2.getString("monthnum");

                            bean.setId(id);
                            bean.setPrice(price);
                            bean.setGoods(name1);
                            bean.setType(type1);
                            bean.setPicture(picture);
                            bean.setStandard(standard);
                            bean.setGoodflag(GoodFlag);
                            bean.setUnit(Unit);
                            bean.setPaytype(PriceType);
                            bean.setLimitmaxnum(maxnum);
                            bean.setLimitminnum(minnum);
                            bean.setNumber(Integer.valueOf(GoodNum));
                            bean.setAllCount(TotalNum);
                            bean.setMonthCount(MonthNum);
                            bean.setGoodcode(jsonObject2.getString("goodcode"));

                            listobj.add(bean);

                        }

                        Intent intent = new Intent();
                        intent.setClass(context, MerchantActivity.class);
                        intent.putExtra("isfrist", jsonObject1.getString("isyh"));
                        intent.putExtra("fristmoney", jsonObject1.getString("firstreduce"));
                        intent.putExtra("isfirstyh", jsonObject1.getString("isfirstyh"));
                        intent.putExtra("listobj", (Serializable) listobj);
                        intent.putExtra("shop_id", jsonObject1.getString("supplierid"));
                        intent.putExtra("shop_name", jsonObject1.getString("supplier"));
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("type", "1");
                        context.startActivity(intent);
                        ((Activity) context).finish();

                    } else {

                        String messgin = jsonObject1.getString("messgin");
                        String messg = URLDecoder.decode(messgin, "UTF-8");
                        Toast.makeText(context, messg, Toast.LENGTH_SHORT).show();
                    }

                    hideProgressDialog();

                } catch (Exception e) {

                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        });

        dataOfString.StringFromAndPutNet(map);
    }

    /**
     * Posts a status change for one order and, when the server accepts it, writes the new status
     * into the in-memory list and refreshes the view. order_num receives the order's getId()
     * value, which is sent as ShopOrderID. No progress dialog is involved here.
     */
    private void del_order(final String status, String order_num, final int position) {

        Map<String, String> map = new HashMap<String, String>();
        String zc = "";
        try {

            zc = myApp.getNewURL() + HttpToPc.OrderStatus;
            map.put("ShopOrderID", order_num);
            map.put("OrderyState", status);
            // time is the current Unix time in whole seconds, as a string; for example 12345678 ms
            // gives "12345". The same string is sent as a field and fed into the token, so both
            // come from this one value.
            String time = "" + System.currentTimeMillis() / 1000;
            map.put("time", time);
            // The token is MD5.md5 of order id, status, time and the constant MD5.my, concatenated
            // in that order with no separators; for example id "12", status S and time "345" hash
            // "12" + S + "345" + MD5.my.
            map.put("token", MD5.md5("" + order_num + status + time + MD5.my));

        } catch (Exception e) {
            e.printStackTrace();
        }

        DataOfString dataOfString = new DataOfString(context, zc);

        dataOfString.setVolleyCallBck(new VolleyCallBck() {

            @Override
            public void getStringFromVolley(String respon) {

                try {

                    JSONObject jsonObject1 = new JSONObject(respon);

                    String flag1 = jsonObject1.getString("flag");

                    // Only flag "0" updates the row. position is the one captured at click time,
                    // so the list must not be reordered or shortened before the reply arrives.
                    if (flag1.equals("0")) {

                        list.get(position).setOrder_type(status);

                        notifyDataSetChanged();
                    }

                    // The server's message is toasted whether the change was accepted or not; a
                    // parse error only prints the stack trace.
                    String messgin = jsonObject1.getString("messgin");
                    String messg = URLDecoder.decode(messgin, "UTF-8");
                    Toast.makeText(context, messg, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dataOfString.StringFromAndPutNet(map);
    }

    /**
     * The first call creates the dialog as indeterminate and not cancelable by the user. Later
     * calls change title and message only while it is still showing, so show() brings back a
     * dismissed dialog with its previous text.
     */
    public void showProgressDialog(String title, String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, title, message, true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        }

        progressDialog.show();
    }

    /**
     * Does nothing when no dialog has been created yet or when it is already hidden.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
