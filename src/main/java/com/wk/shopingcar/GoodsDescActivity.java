/*
 * Shows one product's details. onCreate binds the views and calls getGood, which posts the goodid
 * intent extra to the GoodCont endpoint; on flag "0" the callback fills the name, image, price per
 * unit, spec and description from the data object, otherwise it toasts the URL-decoded messgin.
 */
package com.wk.shopingcar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.R;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;
import com.wk.unit.BaseActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品详情：按 goodid 查询并显示名称、图片、价格/单位、规格和描述
 */
public class GoodsDescActivity extends Activity implements View.OnClickListener {

	private MyApplication myApp = MyApplication.getInstance();
	private ImageView goodsimage;
	private TextView goodsname, price, guige, desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_desc);
		ExitApplication.getInstance().addActivity(this);
		findViewById(R.id.back).setOnClickListener(this);
		goodsimage = (ImageView) findViewById(R.id.goodsimage);
		goodsname = (TextView) findViewById(R.id.goodsname);
		price = (TextView) findViewById(R.id.price);
		guige = (TextView) findViewById(R.id.guige);
		desc = (TextView) findViewById(R.id.desc);
		// Called after every view is found, because the callback writes into them.
		getGood();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}

	private void getGood() {
		Map<String, String> params = new HashMap<String, String>();
		// A missing extra puts null into the params map as goodid.
		params.put("goodid", getIntent().getStringExtra("goodid"));
		DataOfString data = new DataOfString(getApplicationContext(), myApp.getNewURL() + HttpToPc.GoodCont);
		data.setVolleyCallBck(new VolleyCallBck() {
			@Override
			public void getStringFromVolley(String response) {
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("flag").equals("0")) {
						JSONObject good = json.getJSONObject("data");
						goodsname.setText(good.getString("goodname"));
						// The image loads through the shared BaseActivity.imageLoader with
						// MyApplication's display options and fade-in listener.
						BaseActivity.imageLoader.displayImage(good.getString("imageurl"), goodsimage, MyApplication.getOptions(), myApp.getAnimateFirstListener());
						// Price and unit are joined with a slash, e.g. price 12.5 and unit kg give
						// ￥12.5/kg.
						price.setText("￥" + good.getString("price") + "/" + good.getString("unit"));
						guige.setText("规格：" + good.getString("standard"));
						desc.setText(good.getString("goodcont"));
					} else {
						String messgin = URLDecoder.decode(json.getString("messgin"), "UTF-8");
						Toast.makeText(GoodsDescActivity.this, messgin, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A missing key or bad JSON stops filling midway, leaving the fields set so
					// far and the rest as the layout defines them.
					e.printStackTrace();
				}
			}
		});
		data.StringFromAndPutNet(params);
	}
}
