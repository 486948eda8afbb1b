/*
 * Shows a checkout page for the cart products passed in by the launching intent, and lets the user
 * pick a delivery address, extra requirements and a delivery time before posting the order to the
 * server. onCreate reads the stored user id, then init binds the views and computes the payable
 * total from intent extras. It then starts the delivery-time load (get_Time), builds the product
 * rows (setData) and loads the default address (Maddress). Address and requirement edits come back
 * through onActivityResult into ad and OrderDesc. Submitting builds the product JSON, asks for
 * confirmation and then calls AddOrder or Edit_Order, whose success handlers close this page and
 * open the confirmation or payment screen.
 */
package com.wk.shopingcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.PaymentActivity_;
import com.wk.activity.scpf.R;
import com.wk.mean.AdrListActivity;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;
import com.wk.shopingcar.adapter.TimeAdapter;
import com.wk.shopingcar.mode.Address;
import com.wk.shopingcar.mode.PostTime;
import com.wk.shopingcar.mode.ShopProduct;
import com.wk.unit.BaseActivity;
import com.wk.unit.MD5;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * this page is:ShopingCar
 * 订单详情
 * the function is:show goodsDesc and order
 *
 */
public class OrderDescActivity extends Activity implements
		View.OnClickListener {
	// 提交订单的最小点击间隔（毫秒）
	public static final int MIN_CLICK_DELAY_TIME = 3000;
	/**
	 * Supplies the shared request queue, the server base URL and the image display options used by
	 * setData.
	 */
	private MyApplication myApp = MyApplication.getInstance();
	/**
	 * Taken from the application in onCreate, so every request from this page goes through one
	 * app-wide Volley queue.
	 */
	private RequestQueue mQueue = null;
	/**
	 * Holds whichever request was built last; Maddress, AddOrder and Edit_Order each overwrite it
	 * before adding it to the queue.
	 */
	private StringRequest request;
	private TextView hmoney,first_money, desc, need_psf, goods_money, address, man,
			pass_time,pass_time_b,tjtv;
	private ArrayList<ShopProduct> productList;

	private LinearLayout ishoudan, mLinearLayout, de_ly,pass_time_lv,show_li;
	/**
	 * Currently selected delivery address, filled by Maddress or by the address picker result; an
	 * empty or null name blocks submission in onClick.
	 */
	private Address ad = new Address();
	/**
	 * json is the product array sent with the order and is rebuilt on each submit tap; OrderDesc
	 * starts empty and is only replaced by non-empty text from the requirements screen; GoodTypeID
	 * is appended to by get_Time.
	 */
	private String json = "", userid, OrderDesc = "",
			GoodTypeID = "";
	RadioButton button2;
	RadioGroup radioGroup1;
	private ListView lv;
	private static final String PREFS_NAME = "MyUserInfo";
	private ImageView back;
	private TextView qx;
	private FrameLayout cardLayout;
	private LinearLayout cardShopLayout;
	private View bg_layout;
	/**
	 * Time in milliseconds of the last accepted confirm tap, compared against MIN_CLICK_DELAY_TIME
	 * in dialog.
	 */
	private long lastClickTime = 0;
	private TimeAdapter adapter;
	/**
	 * Delivery time slots parsed from the server; it stays null until get_Time gets a response
	 * with flag "0".
	 */
	private List<PostTime> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_desc);
		mQueue = myApp.mQueue;
		SharedPreferences preferences = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		ExitApplication.getInstance().addActivity(this);
		// An empty id is used when no user is stored; it is sent as MemID in the address, time and
		// order requests.
		userid = preferences.getString("id", "");

		init();// 初始化控件
	}

	private void init() {
		// The extra must hold a serializable ArrayList of ShopProduct; setData, get_Time and the
		// submit handler all iterate it.
		productList = (ArrayList<ShopProduct>) getIntent()
				.getSerializableExtra("listobj");// 获取对应的商品
		address = (TextView) findViewById(R.id.address);
		man = (TextView) findViewById(R.id.man);
		hmoney= (TextView) findViewById(R.id.hmoney);
		tjtv= (TextView) findViewById(R.id.tjtv);
		pass_time = (TextView) findViewById(R.id.pass_time);
		pass_time_b =(TextView) findViewById(R.id.pass_time_b);
		desc = (TextView) findViewById(R.id.desc);
		tjtv.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		mLinearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		de_ly = (LinearLayout) findViewById(R.id.de_ly);
		de_ly.setOnClickListener(this);
		show_li= (LinearLayout) findViewById(R.id.show_li);
		show_li.setOnClickListener(this);
		pass_time_lv= (LinearLayout) findViewById(R.id.pass_time_lv);
		pass_time_lv.setOnClickListener(this);
		ishoudan = (LinearLayout) findViewById(R.id.ishoudan);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		button2 = (RadioButton) findViewById(R.id.button2);
		first_money = (TextView) findViewById(R.id.first_money);
		// The extra name is spelled "fristmoney" and is used the same way in AddOrder, so both
		// places must keep that spelling.
		first_money.setText("-   ￥" + getIntent().getStringExtra("fristmoney"));
		double yuamount = 0;
		// Both isfirstyh and isfrist must be present, because equals is called on them directly.
		if (getIntent().getStringExtra("isfirstyh").equals("是")) {
			if (getIntent().getStringExtra("isfrist").equals("是")) {
				ishoudan.setVisibility(View.VISIBLE);
				// Only when both flags are "是" is the first-order discount subtracted and its row
				// shown. The first two characters of the money extra are dropped before parsing.
				// For example, a numeric part of 30.00 with postmoney 5 and fristmoney 3 gives 30
				// + 5 - 3 = 32, displayed as ￥32.00.
				yuamount = Double.valueOf(getIntent().getStringExtra("money").substring(2, getIntent().getStringExtra("money").length()))  + Double.valueOf(getIntent().getStringExtra("postmoney")) - Double.valueOf(getIntent().getStringExtra("fristmoney"));
			} else {
				ishoudan.setVisibility(View.GONE);
				yuamount = Double.valueOf(getIntent().getStringExtra("money").substring(2, getIntent().getStringExtra("money").length()))  + Double.valueOf(getIntent().getStringExtra("postmoney"));
			}
		} else {
			ishoudan.setVisibility(View.GONE);
			yuamount = Double.valueOf(getIntent().getStringExtra("money").substring(2, getIntent().getStringExtra("money").length()))  + Double.valueOf(getIntent().getStringExtra("postmoney"));
		}
		// The pattern always keeps two decimals and at least one integer digit, so 0.5 shows as
		// 0.50. AddOrder uses the same pattern, which keeps the shown total equal to the submitted
		// one.
		DecimalFormat decimalFormat = new DecimalFormat("######0.00");
		hmoney.setText("￥" +decimalFormat.format(yuamount));
		need_psf = (TextView) findViewById(R.id.need_psf);
		need_psf.setText("+   ￥" + getIntent().getStringExtra("postmoney"));
		goods_money = (TextView) findViewById(R.id.goods_money);
		goods_money.setText("+   " + getIntent().getStringExtra("money"));
		cardLayout= (FrameLayout) findViewById(R.id.cardLayout);
		cardShopLayout= (LinearLayout) findViewById(R.id.cardShopLayout);
		bg_layout = findViewById(R.id.bg_layout);
		bg_layout.setOnClickListener(this);
		lv= (ListView) findViewById(R.id.lv);
		qx= (TextView) findViewById(R.id.qx);
		qx.setOnClickListener(this);

		/**
		 * 获取是否启用在线支付
		 */
		if("是".equals(getIntent().getStringExtra("isonlinepayment"))){
			// The online payment option is shown only for the exact value "是". When it is hidden,
			// the order is submitted as cash on delivery unless button2 was already checked.
			button2.setVisibility(View.VISIBLE);
		}else{
			button2.setVisibility(View.GONE);
		}

		// The time request is sent first, but its result arrives asynchronously, so pass_time_b
		// stays unchanged until the response comes back.
		get_Time();
		setData();
		Maddress();//显示收货地址
	}

	// 显示商品
	private void setData() {
		// Adds one inflated row per product, in list order, to mLinearLayout.
		for (int i = 0; i < productList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.sc_goods,
					null);
			ImageView headImage = (ImageView) view
					.findViewById(R.id.goodsimage);// 加载商品图片
			BaseActivity.imageLoader.displayImage(productList.get(i)
					.getPicture(), headImage, myApp.getOptions(),
					myApp.getAnimateFirstListener());
			TextView goodsName = (TextView) view.findViewById(R.id.goodsname);
			goodsName.setText(productList.get(i).getGoods());//商品名字
			TextView price_all = (TextView) view.findViewById(R.id.price);
			Double price = Double.valueOf(productList.get(i).getPrice());
			Double number2 = Double.valueOf(productList.get(i).getNumber());
			// The line total is price times quantity. For example, 2.5 × 3 = 7.5, which "#.00"
			// formats as 7.50. This pattern drops a zero integer part, so 0.5 becomes .50.
			Double sumcount = price * number2;
			DecimalFormat decimalFormat = new DecimalFormat("#.00");
			price_all.setText("￥" + decimalFormat.format(sumcount));
			TextView goodsnumber = (TextView) view.findViewById(R.id.number);
			TextView price_this = (TextView) view
					.findViewById(R.id.price_this);
			goodsnumber.setText("数量 "
					+ productList.get(i).getNumber());
			price_this.setText("￥" + productList.get(i).getPrice() + "/"
					+ productList.get(i).getUnit());
			// The row's view id is its list index and its tag holds the product id.
			view.setId(i);
			view.setTag(productList.get(i).getId());
			mLinearLayout.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.qx:
				// Hides the time picker overlay, its backdrop and its card together. bg_layout and
				// pass_time_lv reuse the same three steps.
				cardLayout.setVisibility(View.GONE);
				bg_layout.setVisibility(View.GONE);
				cardShopLayout.setVisibility(View.GONE);
				break;
			case R.id.bg_layout:
				cardLayout.setVisibility(View.GONE);
				bg_layout.setVisibility(View.GONE);
				cardShopLayout.setVisibility(View.GONE);
				break;
			case R.id.back:
				OrderDescActivity.this.finish();
				break;
			case R.id.show_li:// 收货地址
				// ad is reset before opening the picker. If the picker returns an empty address,
				// onActivityResult reloads the default instead.
				ad = new Address();
				intent = new Intent();
				intent.setClass(OrderDescActivity.this, AdrListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1021);
				// 1021是选择地址的意思
				break;
			case R.id.de_ly://其它要求
				Intent intent1 = new Intent();
				intent1.setClass(OrderDescActivity.this, ContentActivity.class);
				// The current requirement text is passed so the editor opens with it; the result
				// comes back under request code 1022.
				intent1.putExtra("context", desc.getText());
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 请求码1022表示其它要求
				startActivityForResult(intent1, 1022);
				break;
			case R.id.pass_time_lv://送达时间
				// Toggles the time picker: when hidden it shows the overlay and slides the card in
				// from the bottom, otherwise it hides all three views.
				if(cardLayout.getVisibility()==View.GONE){
					cardLayout.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(OrderDescActivity.this, R.anim.push_bottom_in);
					cardShopLayout.setVisibility(View.VISIBLE);
					cardShopLayout.startAnimation(animation);
					bg_layout.setVisibility(View.VISIBLE);
				}else{
					cardLayout.setVisibility(View.GONE);
					bg_layout.setVisibility(View.GONE);
					cardShopLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.tjtv:
				// Submission needs an address with a non-empty contact name; Maddress sets the
				// name to "" when the server has no default address.
				if (ad.getName() == null || ad.getName().equals("")) {
					Toast.makeText(this, "请选择收货地址!", Toast.LENGTH_SHORT).show();
					break;
				} else {
					JSONArray p = new JSONArray();
					// Builds one JSON object per product with id, price, quantity, line total,
					// unit, spec, flag and purchase price. A product whose put throws is left out
					// of the array.
					for (int i = 0; i < productList.size(); i++) {
						JSONObject c = new JSONObject();
						try {
							c.put("GoodID", productList.get(i).getId());
							c.put("Price", productList.get(i).getPrice());
							c.put("GoodNum", productList.get(i).getNumber());
							// The line total is computed from the parsed price times the quantity,
							// matching the total shown in setData.
							c.put("GoodMoney", Double.valueOf(productList
									.get(i).getPrice())
									* productList.get(i).getNumber());
							c.put("Unit", productList.get(i).getUnit());
							c.put("Standard", productList.get(i).getStandard());
							c.put("GoodFlag", productList.get(i).getGoodflag());
							// 进货价
							c.put("Price_In",productList.get(i).getJinjia());
							p.put(c);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Stored in the field so the getParams methods of AddOrder and Edit_Order can
					// read it when Volley sends the request.
					json = p.toString();

					// The order is only sent from the dialog's confirm button; building the JSON
					// here does not submit anything.
					dialog();// 确认提交对话框
				}
			default:
				break;
		}
	}

	private static String formatDate(Date date) {
		// 这里用24小时格式,用12小时格式为"HH:mm a"
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		// A new formatter is made on each call, so the method needs no shared SimpleDateFormat.
		return sdf.format(date);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1021 address picker, 1022 requirements editor, 1024 payment screen
		// started by AddOrder.
		switch (requestCode) {
			case 1021://对应选择地址
				// An empty address from the picker means nothing was chosen, so the server default
				// is loaded again.
				if (data.getStringExtra("address").equals("")) {
					Maddress();//查询地址
				} else {
					// Copies id, contact, phone and address into ad; these fields are later sent
					// as SendAdrID, GetMan, LinkCall and SendAdr.
					ad.setId(data.getStringExtra("id"));
					ad.setName(data.getStringExtra("man"));
					ad.setPhone(data.getStringExtra("phone"));
					ad.setAddress(data.getStringExtra("address"));
					address.setText(data.getStringExtra("address"));//显示地址
					man.setVisibility(View.VISIBLE);
					man.setText(data.getStringExtra("man") + " "
							+ data.getStringExtra("phone"));
				}
				break;
			case 1022://对应其它要求
				// Empty text keeps the previous requirement text and OrderDesc unchanged.
				if (data.getStringExtra("content").equals("")) {
					break;
				} else {
					desc.setText(data.getStringExtra("content"));//返回界面上，其他要求内容就是这个
					OrderDesc = data.getStringExtra("content");
				}
				break;

			case 1024:
				// 支付返回后跳转到订单确认页
				Intent intent1 = new Intent(OrderDescActivity.this, OrerTureActivity.class);
				intent1.putExtra("order", data.getStringExtra("ShopOrderID"));
				startActivity(intent1);
				finish();
				break;
		}
	}

	// 确认提交订单的对话框
	public void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(OrderDescActivity.this);
		builder.setTitle("系统提示");
		builder.setMessage("您确定提交订单吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Accepts a confirm tap only if more than 3000 ms have passed since the last
				// accepted one. With taps at t, t+2000 and t+3500, the second is ignored and the
				// third sends again.
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME){
					lastClickTime = currentTime ;
					// An ordertype of "1" edits an existing order; a missing or other value
					// creates a new one.
					if(getIntent().getStringExtra("ordertype")==null){

						AddOrder();
					}else{
						if(getIntent().getStringExtra("ordertype").equals("1")){//是否修改订单
							Edit_Order();
						}else {
							AddOrder();
						}
					}
				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	//查询送货时间
	private void get_Time(){
		final Map<String, String> map = new HashMap<>();
		// Sends SupplierID, MemID, the product type ids and the goods amount through DataOfString,
		// which delivers the response string to the callback.
		String url = myApp.getNewURL() + HttpToPc.getsendtime;
		try {
			for (int i = 0; i < productList.size(); i++) {
				GoodTypeID += productList.get(i).getGoodtypeid() + ",";
			}
			map.put("SupplierID",getIntent().getStringExtra("SupplierID"));
			map.put("MemID", userid);
			map.put("GoodTypeID", GoodTypeID.substring(0, GoodTypeID.length() - 1));
			// Sends the same money value as init, with the first two characters dropped.
			map.put("price", getIntent().getStringExtra("money").substring(2, getIntent().getStringExtra("money").length()));
		}catch (Exception e){
			e.printStackTrace();
		}
		DataOfString dataOfString = new DataOfString(getApplicationContext(), url);
		dataOfString.setVolleyCallBck(new VolleyCallBck() {
			@Override
			public void getStringFromVolley(String s) {
				try {
					JSONObject json = new JSONObject(s);
					if (json.getString("flag").equals("0")) {
						list = new ArrayList<PostTime>();
						// The time field is a "|"-separated list in which "今天" and "明天" are
						// markers, not slots. Slots before any marker get type "0", slots after
						// "今天" get "1" and slots after "明天" get "2". For example, "A|今天|B|明天|C"
						// gives A:0, B:1, C:2.
						String[] time = json.getString("time").split("\\|");
						String type="0";
						for (int i = 0; i < time.length; i++) {
							PostTime postTime = new PostTime();
							if (time[i].equals("今天")) {
								type="1";
							} else if (time[i].equals("明天")){
								type="2";
							}else{
								postTime.setName(time[i]);
								postTime.setTpye(type);
								list.add(postTime);
							}
						}
						// The first parsed slot is preselected with an empty prefix, whatever its
						// type.
						pass_time.setText("");
						pass_time_b.setText(list.get(0).getName());
						adapter = new TimeAdapter(OrderDescActivity.this, list);
						lv.setAdapter(adapter);
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id){
								// Type "0" slots show no prefix; type "1" and "2" slots add the
								// "指定时间" prefix. Either way the picker closes after a pick.
								if(list.get(position).getTpye().equals("0")){
									pass_time.setText("");
									pass_time_b.setText(list.get(position).getName());
								}else if(list.get(position).getTpye().equals("1")){
									pass_time.setText("指定时间");
									pass_time_b.setText(list.get(position).getName());
								}else if(list.get(position).getTpye().equals("2")){
									pass_time.setText("指定时间");
									pass_time_b.setText(list.get(position).getName());
								}
								cardLayout.setVisibility(View.GONE);
								bg_layout.setVisibility(View.GONE);
								cardShopLayout.setVisibility(View.GONE);
							}
						});

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dataOfString.StringFromAndPutNet(map);
	}

	//显示默认地址
	private void Maddress() {
		// POSTs MemID and fills ad and the address views from the response.
		String url = myApp.getNewURL() + HttpToPc.Maddress;
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				System.out.println(response);
				try {
					JSONObject json = new JSONObject(response);
					if(json.getString("flag").equals("0")){
						JSONArray data = json.getJSONArray("data");
						// Each entry in data overwrites ad and the views, so the last entry is the
						// one shown and submitted.
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.getJSONObject(i);
							ad.setId(item.getString("dis_adrid"));
							ad.setName(item.getString("linkman"));
							ad.setPhone(item.getString("linkphone"));
							ad.setAddress(item.getString("disadr"));
							address.setText(item.getString("disadr"));
							man.setText(item.getString("linkman")+"  "+item.getString("linkphone"));
							man.setVisibility(View.VISIBLE);
						}
					}else{
						// With no default address, the name is set to "", which makes the submit
						// check ask the user to choose one.
						ad.setName("");
						ad.setPhone("");
						ad.setAddress("");
						address.setText("请选择收货地址");
						man.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}// 成功请求到数据
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			// Failures are ignored, so the address views keep their layout defaults.
			@Override
			public void onErrorResponse(VolleyError error) {

			}// 请求数据失败
		};
		request = new StringRequest(Request.Method.POST, url, listener,
				errorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				// 在这里设置需要post的参数
				Map<String, String> map = new HashMap<String, String>();
				try {
					map.put("MemID", userid);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return map;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		mQueue.add(request);
	}

	//提交订单
	private void AddOrder() {
		// Volley calls getParams when it sends the request, so the address, times and JSON are
		// read at send time.
		String url = myApp.getNewURL() + HttpToPc.AddfoodShopOrder;
		Response.Listener<String> listener = new Response.Listener<String>() {
			public void onResponse(String response) {
				System.out.println(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("flag").equals("0")) {//成功
						// Closes the merchant page through its static instance before leaving this
						// page.
						MerchantActivity.instance.finish();// 关闭商家页面
						Intent intent = new Intent();
						// button1 means cash on delivery and goes straight to the confirmation
						// page. Any other choice opens the payment screen with a fastjson payload
						// of description, server total and order id, and its result is handled
						// under code 1024.
						if(radioGroup1.getCheckedRadioButtonId()==R.id.button1){
							//表示货到付款
							intent.setClass(OrderDescActivity.this, OrerTureActivity.class);
							intent.putExtra("order", json.getString("ShopOrderID"));//设置订单ID号码
							startActivity(intent);
							finish();
						}else{
							//表示微信支付
							intent.setClass(OrderDescActivity.this, PaymentActivity_.class);
							com.alibaba.fastjson.JSONObject js = new com.alibaba.fastjson.JSONObject();
							js.put("detail", "支付订单");
							js.put("price", json.getString("OrderTotalMoney"));
							js.put("value", json.getString("ShopOrderID"));
							intent.putExtra("data", js.toJSONString());
							startActivityForResult(intent, 1024);
						}
					}
					// The URL-decoded server message is shown whether or not flag was "0".
					String message = json.getString("message");//返回提示
					message = URLDecoder.decode(message, "UTF-8");
					Toast.makeText(OrderDescActivity.this, message, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}// 成功请求到数据
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {

			}// 请求数据失败
		};
		request = new StringRequest(Request.Method.POST, url, listener,
				errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {

				// 在这里设置需要post的参数
				Map<String, String> map = new HashMap<String, String>();
				try {
					map.put("SupplierID", getIntent().getStringExtra("SupplierID"));
					map.put("MemID", userid);
					// Recomputes the same total as init: the money amount plus the delivery fee,
					// minus the first-order discount when both flags are "是".
					double money = Double.valueOf(getIntent().getStringExtra("money").substring(2, getIntent().getStringExtra("money").length()))  + Double.valueOf(getIntent().getStringExtra("postmoney"));
					if (getIntent().getStringExtra("isfirstyh").equals("是") && getIntent().getStringExtra("isfrist").equals("是")) {
						money -= Double.valueOf(getIntent().getStringExtra("fristmoney"));
					}
					DecimalFormat decimalFormat = new DecimalFormat("######0.00");
					map.put("OrderTotalMoney", ""+decimalFormat.format(money));
					map.put("GetMan", ad.getName());
					map.put("LinkCall", ad.getPhone());
					map.put("SendAdr", ad.getAddress());
					map.put("json", json);
					map.put("OrderDesc", OrderDesc);
					map.put("OrderFlag", "客户自助");
					map.put("SendMoney", getIntent().getStringExtra("postmoney"));
					//配送时间
					map.put("SendGoodTime", pass_time.getText().toString()+pass_time_b.getText().toString());
					// 标识客户端为安卓
					map.put("IsEquipment","Android");
					map.put("SendAdrID", ad.getId());

					// YouHuiMoney is sent only when both flags are something other than "否"; the
					// total above subtracts the discount only when both are "是".
					if (!getIntent().getStringExtra("isfirstyh").equals("否")) {
						if (!getIntent().getStringExtra("isfrist").equals("否")) {
							map.put("YouHuiMoney", getIntent().getStringExtra("fristmoney"));
						}
					}
					//付款方式
					map.put("PayType", "货到付款");
					// 自动接单
					if(getIntent().getStringExtra("IsAutoOrder").equals("是")){
						// The state starts as accepted or pending based on IsAutoOrder, which must
						// be present.
						map.put("OrderyState","已接单");
					}else{
						//状态
						map.put("OrderyState","待接单");

					}

					// 在线支付
					if(radioGroup1.getCheckedRadioButtonId()==R.id.button2){
						// Online payment overrides both the state and the pay type set just above,
						// so this check must come after them.
						map.put("OrderyState","待支付");
						map.put("PayType", "微信支付");
					}
					// Unix time in seconds; it is sent as time and is also part of the token
					// input.
					String time = System.currentTimeMillis() / 1000 + "";
					map.put("time", time);
					// 签名
					String token = MD5.md5(getIntent().getStringExtra("SupplierID") + userid + decimalFormat.format(money) + ad.getName() + ad.getPhone() + ad.getAddress() + OrderDesc + "客户自助" + json + getIntent().getStringExtra("postmoney")+time+MD5.my);
					map.put("token", token);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return map;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		// 超时15秒，重试1次
		request.setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1.0F));
		// The 15 second timeout with one retry applies only to new orders; Maddress and Edit_Order
		// use Volley's default policy.
		mQueue.add(request);
	}

	//修改订单
	private void Edit_Order() {
		// Updates the order given by the orderid extra. Its success handler always goes to the
		// confirmation page, with no payment step.
		String url = myApp.getNewURL() + HttpToPc.UPfoodShopOrder;
		Response.Listener<String> listener = new Response.Listener<String>() {
			public void onResponse(String response) {
				System.out.println(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("flag").equals("0")) {
						MerchantActivity.instance.finish();
						Intent intent = new Intent();
						intent.setClass(OrderDescActivity.this, OrerTureActivity.class);
						intent.putExtra("order", json.getString("ShopOrderID"));
						startActivity(intent);
						finish();
					}
					String message = json.getString("message");
					message = URLDecoder.decode(message, "UTF-8");
					Toast.makeText(OrderDescActivity.this, message, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}// 成功请求到数据
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {

			}// 请求数据失败
		};
		request = new StringRequest(Request.Method.POST, url, listener,
				errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {

				// 在这里设置需要post的参数
				Map<String, String> map = new HashMap<String, String>();
				try {
					map.put("SupplierID", getIntent().getStringExtra("SupplierID"));
					// The edit total is the money amount plus the delivery fee, with no
					// first-order discount.
					double money = Double.valueOf(getIntent().getStringExtra("money").substring(2, getIntent().getStringExtra("money").length())) + Double.valueOf(getIntent().getStringExtra("postmoney"));
					DecimalFormat decimalFormat = new DecimalFormat("######0.00");
					map.put("OrderTotalMoney", ""+decimalFormat.format(money));
					map.put("json", json);
					map.put("ShopOrderID",getIntent().getStringExtra("orderid"));
					//配送时间
					map.put("SendGoodTime", pass_time.getText().toString()+pass_time_b.getText().toString());
					String time = System.currentTimeMillis() / 1000 + "";
					map.put("SendMoney", getIntent().getStringExtra("postmoney"));
					map.put("GetMan", ad.getName());
					map.put("LinkCall", ad.getPhone());
					map.put("SendAdr", ad.getAddress());
					map.put("SendAdrID", ad.getId());
					// 标识客户端为安卓
					map.put("IsEquipment","Android");
					map.put("time", time);
					// The edit token covers only the order id, supplier id, total, product JSON,
					// delivery fee, time and MD5.my, in that order. Address and time changes are
					// sent but are not part of the digest.
					String token = MD5.md5(getIntent().getStringExtra("orderid") + getIntent().getStringExtra("SupplierID") + decimalFormat.format(money)+  json + getIntent().getStringExtra("postmoney")+ time +MD5.my);
					map.put("token", token);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return map;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		// No retry policy is set here, so this request uses Volley's default.
		mQueue.add(request);
	}

}
