/*
 * Lists the signed-in user's orders whose state is "已完成". onCreate reads the user id from the
 * "MyUserInfo" preferences and initView requests the list. onResume requests it again, so a fresh
 * start sends two requests and a return from the details screen reloads. Each successful response
 * builds a new Order list for an OrderAdapter, and item taps open OrderContextActivity with that
 * order's id in the "orderid" extra.
 */
package com.wk.order;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.R;
import com.wk.adapter.OrderAdapter;
import com.wk.entity.Order;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单管理
 */
public class OrderFinishListActivity extends Activity {

    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();
    private ListView order_lv;
    private List<Order> list;
    private OrderAdapter adapter;

    /**
     * Read once in onCreate from key "id"; an empty string is used and sent when nothing is
     * stored.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ExitApplication.getInstance().addActivity(this);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        userid = settings.getString("id", "");

        initView();
    }

    private void initView() {
        order_lv = (ListView) findViewById(R.id.order_lv);
        supplier_add();
    }

    /**
     * Refreshes the list each time the screen comes back, so an order confirmed on the details
     * screen shows up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        supplier_add();
    }

    /**
     * 已完成订单加载
     */
    private void supplier_add() {
        // Sends MemID and the fixed state "已完成" to the order-list endpoint. A failure while
        // building the URL is printed and the request is still sent.
        Map<String, String> params = new HashMap<String, String>();
        String url = "";
        try {
            url = myApp.getNewURL() + HttpToPc.getorder;
            params.put("MemID", userid);
            params.put("OrderyState", "已完成");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        DataOfString data = new DataOfString(getApplicationContext(), url);
        data.setVolleyCallBck(new VolleyCallBck() {
            @Override
            public void getStringFromVolley(String response) {
                try {
                    // A new empty list is made before parsing, so a non-success flag shows an
                    // empty list rather than stale rows.
                    list = new ArrayList<Order>();
                    JSONObject jsonone = new JSONObject(response);
                    if (jsonone.getString("flag").equals("0")) {
                        JSONArray jsonarray = jsonone.getJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            Order order = new Order();
                            JSONObject json = jsonarray.getJSONObject(i);
                            // "shoporderid" fills both the navigation id and the displayed order
                            // number.
                            order.setId(json.getString("shoporderid"));
                            order.setOrder_money(json.getString("ordertotalmoney")); // 总金额
                            order.setOrder_number(json.getString("count")); // 商品数量
                            order.setOrder_time(json.getString("ordertime"));
                            order.setOrder_type(json.getString("orderystate")); // 订单状态
                            // 商铺名字
                            order.setShop_name(json.getString("supplier"));
                            order.setOrder_num(json.getString("shoporderid")); // 订单编号
                            list.add(order);
                        }
                        adapter = new OrderAdapter(OrderFinishListActivity.this, list);
                        order_lv.setAdapter(adapter);
                        // The tapped item is cast to Order, relying on OrderAdapter to return the
                        // Order objects it holds.
                        order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                Intent it = new Intent();
                                it.setClass(OrderFinishListActivity.this, OrderContextActivity.class);
                                it.putExtra("orderid", ((Order) arg0.getItemAtPosition(arg2)).getId());
                                startActivity(it);
                            }
                        });
                    } else {
                        // On a non-zero flag the list is emptied, then the URL-decoded "messgin"
                        // text is toasted.
                        adapter = new OrderAdapter(OrderFinishListActivity.this, list);
                        order_lv.setAdapter(adapter);
                        String mess = URLDecoder.decode(jsonone.getString("messgin"), "UTF-8");
                        Toast.makeText(OrderFinishListActivity.this, mess, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A malformed response or missing key is only printed; an adapter set earlier
                    // stays as it was.
                    e.printStackTrace();
                }
            }
        });
        data.StringFromAndPutNet(params);
    }
}
