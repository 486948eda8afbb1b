/*
 * Loads the delivery statistics for the logged-in member and lists them. onCreate reads the member
 * id from the MyUserInfo preferences, then tjinfo posts it as MemID; the Volley callback parses
 * the reply into GoodsForTj rows and sets a fresh TjNumberAdapter, or toasts the server's message
 * when flag is not "0".
 */
package com.wk.order;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.R;
import com.wk.adapter.TjNumberAdapter;
import com.wk.entity.GoodsForTj;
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
 * 配送统计：按商品汇总未取消订单的数量、均价、合计金额
 */
public class TjNumberActivity extends Activity {

    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();
    private String userid;
    private ListView tj_lv;
    private List<GoodsForTj> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tj_number);
        // Registering lets ExitApplication.exit() close this screen along with the others.
        ExitApplication.getInstance().addActivity(this);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // An empty string is used when no id is saved, and the request is still sent with MemID
        // empty.
        userid = settings.getString("id", "");
        tj_lv = (ListView) findViewById(R.id.tj_lv);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs only after tj_lv is bound, since the callback sets the adapter on it.
        tjinfo();
    }

    private void tjinfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("MemID", userid);
        DataOfString data = new DataOfString(getApplicationContext(), myApp.getNewURL() + HttpToPc.tjinfo);
        data.setVolleyCallBck(new VolleyCallBck() {

            @Override
            public void getStringFromVolley(String response) {
                try {
                    // A new list is built for each response, so a repeated call replaces the rows
                    // instead of appending to them.
                    list = new ArrayList<GoodsForTj>();
                    JSONObject jsonone = new JSONObject(response);
                    // flag "0" means success; any other value comes with an error text in messgin.
                    if (jsonone.getString("flag").equals("0")) {
                        JSONArray jsonarray = jsonone.getJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject json = jsonarray.getJSONObject(i);
                            GoodsForTj goods = new GoodsForTj();
                            // getString throws when a key is missing, which abandons the whole
                            // reply: no adapter is set, even for rows already parsed.
                            goods.setName(json.getString("goodname"));
                            goods.setUrl(json.getString("imageurl"));
                            goods.setUnit(json.getString("unit"));
                            goods.setGuige(json.getString("standard"));
                            goods.setNumber(json.getString("goodnum")); // 合计数量
                            goods.setPrice(json.getString("price")); // 均价
                            goods.setAll_money(json.getString("allmoney")); // 合计金额
                            list.add(goods);
                        }
                        tj_lv.setAdapter(new TjNumberAdapter(TjNumberActivity.this, list));
                    } else {
                        // The message arrives URL-encoded, so it is decoded as UTF-8 before being
                        // shown.
                        String mess = URLDecoder.decode(jsonone.getString("messgin"), "UTF-8");
                        Toast.makeText(TjNumberActivity.this, mess, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Bad JSON or a decoding error is only logged; the list view keeps whatever it
                    // showed before.
                    e.printStackTrace();
                }
            }
        });
        // Sent as a POST form; the callback runs later on the main thread, so tjinfo returns
        // before any data arrives.
        data.StringFromAndPutNet(params);
    }

}
