/*
 * Lists all of the logged-in member's orders ("全部") and opens the detail screen for a tapped row;
 * OrderTabMenu adds it as the first tab, index 0. onCreate loads the member id from the
 * "MyUserInfo" preferences, binds the ListView and fetches through supplier_add. onResume fetches
 * again, so the list refreshes each time the tab or activity returns. supplier_add passes the
 * member id and state to DataOfString, and its callback turns the reply into Order rows and a
 * fresh OrderAdapter. This copy also logs the first rows of each reply and fills the Order's
 * orderystate field.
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
import com.wk.unit.PublicUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * *订单列表
 */
public class OrderListActivity extends Activity {
    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();
    private ListView order_lv;
    private OrderAdapter adapter;
    private List<Order> list;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ExitApplication.getInstance().addActivity(this);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The member id saved under "id" is read once at creation and reused for every later
        // fetch.
        userid = settings.getString("id", "");
        initView();
    }

    private void initView() {
        order_lv = (ListView) findViewById(R.id.order_lv);
        // The ListView has to exist before supplier_add, because the response callback calls
        // setAdapter on it.
        supplier_add();
    }
    @Override
    public void onResume() {
        super.onResume();
       // Runs on every return to the foreground, so an order changed on the detail screen shows
       // its new state when the user comes back.
       supplier_add();
    }
    //更新界面在实现
    private void supplier_add() {
        Map<String, String> param = new HashMap<String, String>();
        String URL = "";
        try {
            // If building the URL or the map throws, the error is only printed and the request is
            // still created with URL as assigned so far.
            URL = myApp.getNewURL() + HttpToPc.getorder;
            param.put("MemID", userid);
            // "全部" asks for every state, whereas the sibling tabs send a single state such as
            // "已接单" or "待接单".
            param.put("OrderyState", "全部");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        DataOfString dataOfString = new DataOfString(
                getApplicationContext(), URL);
        dataOfString.setVolleyCallBck(new VolleyCallBck() {
            @Override
            public void getStringFromVolley(String result) {
                try {
                    list = new ArrayList<Order>();
                    JSONObject root = new JSONObject(result);
                    // Success is the string "0" in "flag"; any other value empties the list and
                    // shows the server message.
                    if (root.getString("flag").equals("0")) {
                        JSONArray bookArr = root.getJSONArray("data");
                        for (int i = 0; i < bookArr.length(); i++) {
                            Order order = new Order();
                            JSONObject value = bookArr.getJSONObject(i);
                            // Only elements 0, 1 and 2 are logged, so a long reply does not flood
                            // the log. The log comes before the field reads, so one of those rows
                            // is printed even if it then fails to parse.
                            if(i<3){
                                PublicUtil.logd("jb: " + value.toString());
                            }
                            order.setId(value.getString("shoporderid"));
                            order.setOrder_money(value.getString("ordertotalmoney"));
                            order.setOrder_number(value.getString("count"));
                            order.setOrder_time(value.getString("ordertime"));
                            order.setOrder_type(value.getString("orderystate"));
                            order.setShop_name(value.getString("supplier"));
                            order.setOrder_num(value.getString("shoporderid"));
                            // The same "orderystate" value goes to both the order type and
                            // orderystate. Among the lists here, only this one calls
                            // setOrderystate, and its rows mix every state.
                            order.setOrderystate(value.getString("orderystate"));
                            list.add(order);
                        }
                        // The adapter is replaced only after the whole array parsed, so a bad row
                        // keeps the previous list on screen.
                        adapter = new OrderAdapter(OrderListActivity.this, list);
                        order_lv.setAdapter(adapter);
                        order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                                Intent intent = new Intent();
                                intent.setClass(OrderListActivity.this, OrderContextActivity.class);
                                // The detail screen gets the tapped row's id, which holds
                                // "shoporderid", under the "orderid" extra.
                                intent.putExtra("orderid", ((Order) parent.getItemAtPosition(postion)).getId());
                                startActivity(intent);
                            }
                        });
                    } else {
                        //null值，没有数据：显示空列表
                        adapter = new OrderAdapter(OrderListActivity.this, list);
                        order_lv.setAdapter(adapter);
                        String msg2 = root.getString("messgin");
                        // The message is URL-encoded and decoded as UTF-8. A missing "messgin"
                        // throws after the list was already cleared, so the user sees an empty
                        // list with no toast.
                        msg2 = URLDecoder.decode(msg2, "UTF-8");
                        Toast.makeText(OrderListActivity.this, msg2, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                    // Malformed JSON, or a missing "flag" or "data" key, leaves the adapter from the
                    // earlier response in place.
                    e.printStackTrace();
                }
            }
        });
        dataOfString.StringFromAndPutNet(param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
}
