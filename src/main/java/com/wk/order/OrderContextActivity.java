/*
 * Shows one order, identified by the "orderid" intent extra. After the views are bound, getGood
 * posts that id to the order-details endpoint. Its callback fills the header fields, sets the
 * action button's text and visibility from the order state, builds the goods list and calls
 * setView, which inflates one row per item. Tapping the action button opens CommomDelDialog. On
 * confirm, del_order posts the new state with a seconds timestamp and an MD5 token, and closes the
 * screen on success. The button text is the state shared between these steps, because onClick
 * reads it back to choose the action.
 */
package com.wk.order;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.R;
import com.wk.entity.Goods;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;
import com.wk.unit.BaseActivity;
import com.wk.unit.MD5;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderContextActivity extends Activity implements View.OnClickListener {

    private static final String PREFS_NAME = "MyUserInfo";
    private String userid;
    private MyApplication myApp = MyApplication.getInstance();
    private ImageView back;
    private LinearLayout order_adr;
    private TextView get_man, get_adr;
    private TextView shop_name, order_money, order_true_money, order_num, order_time;
    private TextView off_order, ps_money, zffs, shsj, ps_yh_money;
    private LinearLayout order_layout;
    private LinearLayout is_show;
    /**
     * Null until the details response arrives; setView iterates it.
     */
    private List<Goods> list;
    /**
     * Set from the action button's text in onClick: "0" for cancel, "1" for confirm receipt. The
     * dialog callback reads it later to choose the target state.
     */
    String type = "";
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_context);
        ExitApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        order_adr = (LinearLayout) findViewById(R.id.order_adr);
        get_man = (TextView) findViewById(R.id.get_man);
        get_adr = (TextView) findViewById(R.id.get_adr);
        shop_name = (TextView) findViewById(R.id.shop_name);
        order_money = (TextView) findViewById(R.id.order_money);
        order_true_money = (TextView) findViewById(R.id.order_true_money);
        order_layout = (LinearLayout) findViewById(R.id.order_layout);
        order_num = (TextView) findViewById(R.id.order_num);
        order_time = (TextView) findViewById(R.id.order_time);
        off_order = (TextView) findViewById(R.id.off_order);
        ps_money = (TextView) findViewById(R.id.ps_money);
        zffs = (TextView) findViewById(R.id.zffs);
        shsj = (TextView) findViewById(R.id.shsj);
        ps_yh_money = (TextView) findViewById(R.id.ps_yh_money);
        off_order.setOnClickListener(this);
        is_show = (LinearLayout) findViewById(R.id.is_show);
        getGood();

    }

    /**
     * Appends one inflated row per Goods to order_layout without clearing it first. This is safe
     * only because getGood runs once per activity. For price "12.5" and number "3", the row shows
     * "￥12.50/unit", "数量:3.00" and a line total of 12.5 × 3 = 37.5, shown as "￥ 37.50".
     */
    private void setView() {
        for (int i = 0; i < list.size(); i++) {
            TextView num_text;
            View viewer = LayoutInflater.from(this).inflate(R.layout.sc_order_goods, null);
            ImageView image = (ImageView) viewer.findViewById(R.id.goodsimage);
            // 商品图片
            ImageLoader imageLoader = BaseActivity.imageLoader;
            imageLoader.displayImage(list.get(i).getImageurl(), image, MyApplication.getOptions(), myApp.getAnimateFirstListener());
            // 商品名字
            TextView title = (TextView) viewer.findViewById(R.id.goodsname);
            title.setText(list.get(i).getName());

            TextView price = (TextView) viewer.findViewById(R.id.price);
            // Double.valueOf throws on non-numeric text. The exception reaches the catch in
            // getGood's callback, leaving only the rows added before it.
            Double dobprice = Double.valueOf(list.get(i).getPrice());// 商品价格
            Double dobcount = Double.valueOf(list.get(i).getNumber());// 商品数量
            // "#.00" prints no leading zero, so 0.5 appears as ".50".
            DecimalFormat df = new DecimalFormat("#.00");
            price.setText("￥" + df.format(dobprice) + "/" + list.get(i).getUnit());
            num_text = (TextView) viewer.findViewById(R.id.number);
            TextView guige = (TextView) viewer.findViewById(R.id.guige);
            guige.setText("规格：" + list.get(i).getGuige());
            num_text.setText("数量:" + df.format(dobcount));
            double temp = dobprice * dobcount;
            TextView price_this = (TextView) viewer.findViewById(R.id.price_this);
            price_this.setText("￥ " + df.format(temp));
            // The row id is its index in the list, and the tag carries the goods id.
            viewer.setId(i);
            viewer.setTag(list.get(i).getId());
            order_layout.addView(viewer);

        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.off_order://订单操作 （取消/已完成）
                // If the text matches neither label, type and title keep their previous values,
                // which are empty strings before any click.
                if (off_order.getText().equals("取消订单")) {
                    type = "0";
                    title = "取消订单";
                } else {
                    if (off_order.getText().equals("确认收货")) {
                        type = "1";
                        title = "确认收货";
                    }
                }
                // On confirm, type "0" maps to state "已取消" and anything else to "已完成". Cancel does
                // nothing beyond the dialog dismissing itself.
                new CommomDelDialog(OrderContextActivity.this, R.style.dialog_no, type, new CommomDelDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            if (type.equals("0")) {
                                del_order("已取消");
                            } else {
                                del_order("已完成");
                            }
                        }
                    }
                }).setTitle("你确定要" + title + "么?").show();

                break;

        }
    }

    /**
     * If building the URL or params throws, the exception is only printed and the request is still
     * sent with whatever was set.
     */
    private void getGood() {
        Map<String, String> params1 = new HashMap<String, String>();
        String url2 = "";
        try {
            url2 = myApp.getNewURL() + HttpToPc.getorderdetails;
            params1.put("ShopOrderID", getIntent().getStringExtra("orderid"));

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        DataOfString data = new DataOfString(getApplicationContext(), url2);
        data.setVolleyCallBck(new VolleyCallBck() {

            @Override
            public void getStringFromVolley(String response) {
                try {
                    JSONObject jsonone = new JSONObject(response);
                    // A flag of "0" means success; any other flag shows the URL-decoded "message"
                    // value as a toast.
                    if (jsonone.getString("flag").equals("0")) {
                        JSONArray jsonarray1 = jsonone.getJSONArray("data");
                        // Every entry writes to the same views, so if "data" holds several entries
                        // the last one wins.
                        for (int i = 0; i < jsonarray1.length(); i++) {
                            JSONObject json = jsonarray1.getJSONObject(i);
                            get_man.setText(json.getString("getman") + "    " + json.getString("linkcall"));
                            get_adr.setText(json.getString("sendadr"));
                            shop_name.setText(json.getString("supplier"));
                            order_money.setText("￥" + json.getString("ordertotalmoney"));
                            order_true_money.setText("￥" + json.getString("goodmoney"));
                            order_num.setText(json.getString("shoporderid"));
                            order_time.setText(json.getString("ordertime"));
                            ps_yh_money.setText("- ￥" + json.getString("youhuimoney"));
                            ps_money.setText("￥" + json.getString("sendmoney"));
                            zffs.setText("支付方式：" + json.getString("paytype"));
                            shsj.setText("期望时间：" + json.getString("sendgoodtime"));
                            // "待接单" shows "取消订单", "已接单" shows "确认收货", and any other state hides
                            // the container. These exact strings are what onClick compares
                            // against.
                            if (json.getString("orderystate").equals("待接单")) {
                                is_show.setVisibility(View.VISIBLE);
                                off_order.setText("取消订单");
                            } else {
                                if (json.getString("orderystate").equals("已接单")) {
                                    is_show.setVisibility(View.VISIBLE);
                                    off_order.setText("确认收货");
                                } else {
                                    is_show.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Goods come from the separate "data1" array; a missing key throws and
                        // skips setView.
                        JSONArray jsonarray = jsonone.getJSONArray("data1");
                        list = new ArrayList<Goods>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject json1 = jsonarray.getJSONObject(i);
                            Goods goods = new Goods();
                            goods.setName(json1.getString("goodname"));
                            goods.setId(json1.getString("goodid"));
                            goods.setImageurl(json1.getString("imageurl"));
                            goods.setNumber(json1.getString("goodnum"));
                            goods.setPrice(json1.getString("price"));
                            goods.setUnit(json1.getString("unit"));
                            goods.setGuige(json1.getString("standard"));
                            list.add(goods);

                        }
                        setView();
                    } else {

                        String mess = URLDecoder.decode(jsonone.getString("message"), "UTF-8");
                        Toast.makeText(OrderContextActivity.this, mess, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        data.StringFromAndPutNet(params1);

    }

    /**
     * The parameter shadows the type field and carries the target state text itself, such as
     * "已取消".
     */
    private void del_order(final String type) {
        Map<String, String> params = new HashMap<String, String>();
        String url1 = "";
        try {
            url1 = myApp.getNewURL() + HttpToPc.OrderStatus;
            params.put("ShopOrderID", getIntent().getStringExtra("orderid"));

            params.put("OrderyState", type);
            // Integer division truncates to whole seconds, so 5,000,500 ms becomes "5000".
            String time = System.currentTimeMillis() / 1000 + "";
            params.put("time", time);

            // The token hashes the order id, state and the same time string sent as a param,
            // followed by MD5.my. The time must therefore be computed once and reused for both.
            String token = MD5.md5(getIntent().getStringExtra("orderid") + type + time + MD5.my);
            params.put("token", token);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        DataOfString data = new DataOfString(getApplicationContext(), url1);
        data.setVolleyCallBck(new VolleyCallBck() {

            @Override
            public void getStringFromVolley(String response) {
                try {
                    JSONObject jsonone = new JSONObject(response);
                    // Success closes the screen; the "messgin" toast is shown in both cases.
                    if (jsonone.getString("flag").equals("0")) {
                        OrderContextActivity.this.finish();
                    }
                    String mess = URLDecoder.decode(jsonone.getString("messgin"), "UTF-8");
                    Toast.makeText(OrderContextActivity.this, mess, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        data.StringFromAndPutNet(params);
    }

}
