/*
 * Shows a shop's orders, filtered by order state through a row of tabs. Once the host activity
 * exists, it reads the user id from the MyUserInfo preferences, finds its views and wires a
 * RadioGroup whose five buttons each highlight one matching TextView bar and reload the orders for
 * one state string. supplier_add builds the request parameters (member id, the shop id from the
 * host activity's intent, the state), sends them through DataOfString and, in the callback, parses
 * the JSON data array into Order rows. It then installs a fresh OrderNewAdapter and opens
 * OrderContextActivity when a row is tapped. The list field is shared between calls, so a response
 * takes effect only if no later tab request has replaced it.
 */
package com.wk.shopingcar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.R;
import com.wk.adapter.OrderNewAdapter;
import com.wk.entity.Order;
import com.wk.order.OrderContextActivity;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 商家管理
 */
@SuppressWarnings("ALL")
public class BusinessFragment extends Fragment {
    /**
     * Application singleton, used here only to supply the base URL that wholeOrders is appended
     * to.
     */
    private MyApplication myApp = MyApplication.getInstance();
    private static final String PREFS_NAME = "MyUserInfo";
    RadioButton radio_button0;
    RadioButton radio_button1;

    RadioButton radio_button2;
    RadioButton radio_button3;
    RadioButton radio_button4;
    public RadioGroup radioGroup;
    public TextView tv_b1;
    public TextView tv_b2;
    public TextView tv_b3;
    public TextView tv_b4;
    public TextView tv_b5;
    private ListView order_lv;
    /**
     * Replaced by a new list on every supplier_add call; its identity marks which request is the
     * latest.
     */
    private List<Order> list;
    private OrderNewAdapter adapter;
    private String userid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acitvity_fram_h5, container, false);

    }

    /**
     * initView looks views up through getView(), so it must run after onCreateView has inflated
     * the layout, which is why the work happens here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // Read before initView because every supplier_add call sends it as MemID.
        userid = settings.getString("id", "");
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        tv_b1 = (TextView) getView().findViewById(R.id.tv_b1);
        tv_b2 = (TextView) getView().findViewById(R.id.tv_b2);
        tv_b3 = (TextView) getView().findViewById(R.id.tv_b3);
        tv_b4 = (TextView) getView().findViewById(R.id.tv_b4);
        tv_b5 = (TextView) getView().findViewById(R.id.tv_b5);
        radio_button0 = (RadioButton) getView().findViewById(R.id.radio_button0);
        // The checked-change listener is only attached further down, so this click just checks the
        // first button; the first load comes from the explicit supplier_add("全部") at the end of
        // initView.
        radio_button0.performClick();
        radio_button1 = (RadioButton) getView().findViewById(R.id.radio_button1);
        radio_button2 = (RadioButton) getView().findViewById(R.id.radio_button2);
        radio_button3 = (RadioButton)getView(). findViewById(R.id.radio_button3);
        radio_button4 = (RadioButton) getView().findViewById(R.id.radio_button4);
        radioGroup = (RadioGroup)getView(). findViewById(R.id.main_radio);
        order_lv = (ListView) getView().findViewById(R.id.order_lv);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                group.getResources().getDrawable(R.mipmap.test_bg);

                // Each case paints the bar under the chosen button with text_tab_color and the
                // other four white, then reloads with one state string: radio_button0→tv_b1 "全部",
                // 1→tv_b2 "待接单", 2→tv_b3 "已完成", 3→tv_b4 "已取消", 4→tv_b5 "已接单".
                switch (checkedId) {
                    case R.id.radio_button0:


                        tv_b1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.text_tab_color));

                        tv_b2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        supplier_add("全部");
                        break;
                    case R.id.radio_button1:

                        tv_b1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.text_tab_color));
                        tv_b3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

                        supplier_add("待接单");
                        break;
                    case R.id.radio_button2:

                        tv_b1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.text_tab_color));
                        tv_b4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        supplier_add("已完成");
                        break;
                    case R.id.radio_button3:

                        tv_b1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.text_tab_color));
                        tv_b5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        supplier_add("已取消");
                        break;
                    case R.id.radio_button4:

                        tv_b1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_b5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.text_tab_color));
                        supplier_add("已接单");
                        break;

                }
            }
        });
        // Loads the "全部" orders once on start, matching the first button checked above.
        supplier_add("全部");
    }

    private void supplier_add(String orderState){
        // Each request fills its own list; only the latest request's answer is shown.
        list = new ArrayList<Order>();
        // Final local copy captured by the callback, so the response can tell whether its own list
        // is still the current one. For example, tapping "待接单" and then "已完成" quickly creates two
        // lists; if the first answer arrives after the second call, its rows no longer equal list
        // and it is dropped.
        final List<Order> rows = list;
        Map<String,String> map=new HashMap<String, String>();
        String url="";
        // Any exception while building the URL or parameters is only printed; the request below is
        // still created and sent with whatever was filled in.
        try {
            url=myApp.getNewURL()+HttpToPc.wholeOrders;
            map.put("MemID",userid);
            // The shop comes from the hosting activity's intent extra "shop_id", not from this
            // fragment's arguments.
            map.put("SupplierID",getActivity().getIntent().getStringExtra("shop_id"));
            map.put("OrderyState",orderState);
        }catch (Exception e){
            e.printStackTrace();
        }
        DataOfString request=new DataOfString(getActivity(), url);
        request.setVolleyCallBck(new VolleyCallBck() {
            @Override
            public void getStringFromVolley(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    // Rows are parsed only when flag equals "0"; otherwise rows stays empty and,
                    // if still current, an empty adapter replaces whatever was shown.
                    if(object.getString("flag").equals("0")){
                        JSONArray array=object.getJSONArray("data");
                        // Any missing key in an element throws, which skips the rest of the loop
                        // and the adapter update, since the whole callback body shares one catch.
                        for(int i=0;i<array.length();i++){
                            Order order=new Order();
                            JSONObject object2=array.getJSONObject(i);
                            // shoporderid fills both the id, later sent to the detail screen, and
                            // the displayed order number.
                            order.setId(object2.getString("shoporderid"));
                            order.setOrder_money(object2.getString("ordertotalmoney"));
                            order.setOrder_number(object2.getString("count"));
                            order.setOrder_time(object2.getString("ordertime"));
                            order.setOrder_type(object2.getString("orderystate"));
                            order.setShop_name(object2.getString("supplier"));
                            order.setOrder_num(object2.getString("shoporderid"));
                            rows.add(order);
                        }
                    }
                    if (rows != list) return; // a later tab's request has replaced this one
                    // A new adapter and a new item-click listener are installed on every accepted
                    // response rather than updating the old adapter's data.
                    adapter=new OrderNewAdapter(getActivity(), rows);
                    order_lv.setAdapter(adapter);
                    order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Intent intent=new Intent();
                            intent.setClass(getActivity(), OrderContextActivity.class);
                            // the row shown at position; its id is sent to OrderContextActivity as
                            // the "orderid" extra.
                            intent.putExtra("orderid", ((Order) parent.getItemAtPosition(position)).getId());
                            startActivity(intent);

                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Sends the parameter map; the response is handled only in the getStringFromVolley
        // callback set above, so nothing on screen changes until it runs.
        request.StringFromAndPutNet(map);
    }
}
