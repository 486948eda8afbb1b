/*
 * Payment screen built with AndroidAnnotations. It parses the "data" extra as JSON, shows detail
 * and price, and keeps "value" as the shop order id. Tapping payment while the WeChat marker is
 * visible fetches prepay parameters from AppPay/wxPay over OkHttp. On state "success" it builds a
 * PayReq and hands it to the WeChat SDK. The result comes back through the static
 * WXPayEntryActivity.state, which onResume reads and clears. A success, and also the back control,
 * finishes with result code 1024 and the extras origin, state and ShopOrderID.
 */
package com.wk.activity.scpf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.wxapi.WXPayEntryActivity;
import com.wk.entity.WechatPayBean;
import com.wk.unit.BaseActivity;
import com.wk.unit.PublicUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_payment)
public class PaymentActivity extends BaseActivity {

    Context context;
    Intent intent;
    JSONObject data;
    private MyApplication myApp = MyApplication.getInstance();

    @ViewById TextView detail;
    @ViewById TextView price;
    @ViewById ImageView imgWexPay;
    @ViewById ImageView imgAliPay;

    String payType = "wechat";
    String value = "";

    @AfterViews
    void onCreate(){
        context = this;
        intent = getIntent();
        data = JSONObject.parseObject(intent.getStringExtra("data"));
        initView();
    }

    void initView(){
        detail.setText(data.getString("detail"));
        price.setText(data.getString("price"));
        // This is the ShopOrderID sent to the payment endpoint and returned to the caller.
        value = data.getString("value");
    }

    @Click
    void payment(){
        // If the WeChat marker is hidden, the tap does nothing.
        if(imgWexPay.getVisibility()==View.VISIBLE)
            wexpayAu();
    }

    @Click
    void outWexPay(){
        payType = "wechat";
        imgWexPay.setVisibility(View.VISIBLE);
        imgAliPay.setVisibility(View.INVISIBLE);
    }

//    微信支付
    void wexpayAu(){


        Map<String, String> map = new HashMap<String, String>();

        map.put("ShopOrderID", value);
        // The order id travels as a GET query parameter built by PublicUtil.mapToString.
        String url = myApp.getNewURL() + "index.php/AppPay/wxPay?"+ PublicUtil.mapToString(map);
        PublicUtil.logd(url);
        Request.Builder requestBuilder = new Request.Builder().url(url).get();
        // enqueue is asynchronous and OkHttp calls back on a background thread, so each UI update
        // is posted with runOnUiThread.
        PublicUtil.okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                PaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.toast(context,"连接超时");
                    }
                });

                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on the background thread before switching threads, because a
                // response body can be consumed only once.
                final String body = response.body().string();
                PublicUtil.logd(body);
                PaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try{
                            // A state other than "success" shows the data-problem toast. A parse
                            // error or a missing state throws and is only logged.
                            JSONObject jo = JSON.parseObject(body);
                            if(jo.getString("state").equals("success")){
                                wechatPay(jo.getString("data"));
                            }else
                                PublicUtil.toast(context,"数据出现问题");
                        }catch (Exception e){e.printStackTrace();}
                    }
                });

            }
        });
    }
    /**
     * Copies the server's prepay fields into a PayReq. PayReq takes timeStamp as a String, so it
     * is converted. sendReq only reports whether the request was dispatched, and that result is
     * only logged; the payment outcome arrives later through WXPayEntryActivity.state.
     */
    void wechatPay(String data){

        WechatPayBean pay = JSONObject.parseObject(data, WechatPayBean.class);

        PublicUtil.logd("WechatPayBean pay: " + JSONObject.toJSONString(pay));


        // The API is created without an app id and then registered with the app id the server
        // returned.
        IWXAPI api = WXAPIFactory.createWXAPI(context,null);
        PublicUtil.logd("pay.getAppId(): "+ pay.getAppId());
        api.registerApp(pay.getAppId());

        PayReq request = new PayReq();
        request.appId = pay.getAppId();
        request.partnerId = pay.getPartnerId();
        request.prepayId= pay.getPrepayId();
        request.packageValue = pay.getPackageStr();
        request.nonceStr= pay.getNonceStr();
        request.timeStamp= String.valueOf(pay.getTimeStamp());
        request.sign= pay.getSign();

        PublicUtil.logd("request: " + JSONObject.toJSONString(request));
        boolean bn = api.sendReq(request);
        PublicUtil.logd("bn: " + bn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs on the first display and after returning from WeChat. Only "success"
        // or "error" trigger a toast, and success also finishes the screen.
        if(WXPayEntryActivity.state.equals("success")){
            PublicUtil.toast(context,"支付成功");
            syncData();
        }else if ((WXPayEntryActivity.state.equals("error")))
            PublicUtil.toast(context,"充值失败");
        // Cleared after each check so one result is handled once; a later resume with "" does
        // nothing.
        WXPayEntryActivity.state = "";


    }

    //返回成功信息
    void syncData(){
        Intent backIntent = new Intent();
        backIntent.putExtra("origin","payment");
        backIntent.putExtra("state","success");
        backIntent.putExtra("ShopOrderID",data.getString("value"));
        // left() returns the same code 1024, so the caller must read the state extra to tell
        // success from error.
        setResult(1024,backIntent);
        finish();
    }

    @Click
    void left(){
        Intent backIntent = new Intent();
        backIntent.putExtra("origin","payment");
        backIntent.putExtra("state","error");
        backIntent.putExtra("ShopOrderID",data.getString("value"));
        setResult(1024,backIntent);
        finish();
    }
}
