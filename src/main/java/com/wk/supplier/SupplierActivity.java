/*
 * Shows the member's own suppliers under category tabs, and lets the member filter the list,
 * search it, add a supplier by code and open one in MerchantActivity. fenleiFirst fetches
 * categories, the full supplier list and first-order discount fields in one response. setData
 * builds the tabs through setView, and setShop refills shopList and installs a new ShopAdapter.
 * Every supplier request sends userid as MemID, so onCreate reads it from preferences before
 * initview starts the first fetch. When that response has isupdate "1",
 * checkNewestVersionAsyncTask compares version codes and may offer a download, which update
 * installs only after a signature check.
 */
package com.wk.supplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.R;
import com.wk.adapter.ShopAdapter;
import com.wk.entity.Classify;
import com.wk.entity.Shop;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;
import com.wk.shopingcar.MerchantActivity;
import com.wk.ui.OnRefreshListener;
import com.wk.ui.RefreshListView;
import com.wk.unit.Common;
import com.wk.unit.MD5;
import com.wk.unit.PublicUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the add button and as the pull-to-refresh listener of the
 * supplier list.
 */
public class SupplierActivity extends Activity implements View.OnClickListener,
		OnRefreshListener {

	/**
	 * Preferences file read by onCreate for the member id under key "id"; if the id is absent it
	 * becomes the empty string and is still sent as MemID.
	 */
	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;
	private MyApplication myApp = MyApplication.getInstance();

	private EditText search;
	private ImageView supplier_add;
	private RefreshListView shop_lv;
	private LinearLayout linearlayout;
	/**
	 * Shared by the adapter and the row click handler; setShop clears and refills this same list,
	 * so the handler always looks up rows in the current contents.
	 */
	private List<Shop> shopList = new ArrayList<Shop>();
	/**
	 * Rebuilt by setData with the "all" entry at index 0 and server categories after it; setView
	 * and btn_listener rely on that order.
	 */
	private List<Classify> classifyList;
	private ShopAdapter shopAdapter;
	/**
	 * Category id of the last tapped tab other than the first, sent as HangYeID by
	 * fenleiFirst_shop.
	 */
	private String shoptypeid;
	/**
	 * Discount values from the fenleiFirst response, kept as strings and passed unchanged to
	 * MerchantActivity by isOpen; they stay null until a successful response arrives.
	 */
	private String isfirstyh;
	private String firstmoney;
	private String isfirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier);
		ExitApplication.getInstance().addActivity(this);

		SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		userid = settings1.getString("id", "");

		// initview already calls fenleiFirst, and onResume calls it again, so a fresh launch sends
		// the category request twice.
		initview();
	}

	private void initview() {
		search = (EditText) findViewById(R.id.search);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		shop_lv = (RefreshListView) findViewById(R.id.shop_lv);
		shop_lv.setOnRefreshListener(this);
		supplier_add = (ImageView) findViewById(R.id.supplier_add);
		supplier_add.setOnClickListener(this);

		// Created on the UI thread so that down can post back to it from the download thread.
		m_mainHandler = new Handler();
		m_progressDlg = new ProgressDialog(this);

		// A determinate horizontal bar lets downFile show bytes received; the dialog is shown only
		// when a download starts.
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);
		// downFile saves to this name and update looks for the same name in the same folder, so
		// both must agree.
		m_appNameStr = "订购号.apk";

		fenleiFirst();

		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit, including clearing the box, sends a search with the full current
				// text; whichever response is handled last decides the list.
				likesupplier();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads tabs and suppliers whenever the activity returns to the front, for example after
		// coming back from MerchantActivity.
		fenleiFirst();
	}

	/**
	 * Turns the category array into classifyList and redraws the tabs; if an item lacks "hangyeid"
	 * or "hangye", the exception is only logged, setView is skipped and the old tabs stay on
	 * screen.
	 */
	private void setData(JSONArray msg) {

		try {
			classifyList = new ArrayList<Classify>();

			// This built-in entry with id "0" is always first, so tab index 0 means the unfiltered
			// list.
			Classify myclassify = new Classify();
			myclassify.setClassify_id("0");
			myclassify.setClassify_name("全部");
			classifyList.add(myclassify);

			JSONObject jso;
			for (int i = 0; i < msg.length(); i++) {
				jso = msg.getJSONObject(i);
				Classify classify = new Classify();
				classify.setClassify_id(jso.getString("hangyeid"));
				classify.setClassify_name(jso.getString("hangye"));
				classifyList.add(classify);
			}
			setView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears shopList and fills it with one Shop per JSON object, then installs a fresh adapter
	 * and click listener. If any listed key is missing, getString throws, the loop stops and the
	 * adapter is not replaced, though shopList has already been partly refilled.
	 */
	public void setShop(JSONArray msg) {
		try {
			shopList.clear();
			JSONObject jso;
			for (int i = 0; i < msg.length(); i++) {
				jso = msg.getJSONObject(i);
				PublicUtil.logd("json: " + jso);
				Shop shop = new Shop();
				shop.setShop_collection("是");
				shop.setShop_content(jso.getString("tradedesc"));
				shop.setShop_id(jso.getString("supplierid"));
				shop.setShop_agentId(jso.getString("agentid"));
				shop.setShop_limitMoney(jso.getString("limitmoney"));
				shop.setShop_image(jso.getString("imageurl"));
				shop.setShop_name(jso.getString("supplier"));
				shop.setShop_linkcall(jso.getString("linkcall"));
				shop.setShop_lindadr(jso.getString("lindadr"));
				shop.setShop_psdesc(jso.getString("psdesc"));
				// The invite code is shown inside a label; for example, code 1234 becomes
				// "[订购号:1234]".
				shop.setShop_cood("[订购号:" + jso.getString("invitecode") + "]");
				shop.setSendMoney(jso.getString("sendmoney"));
				shop.setLimitMoney(jso.getString("limitmoney"));
				shop.setPSDesc(jso.getString("psdesc"));
				shop.setSupplier_is_open(jso.getString("psdesc"));
				shop.setIsonlinepayment(jso.getString("isonlinepayment"));
				shopList.add(shop);
			}
			shopAdapter = new ShopAdapter(this, shopList);
			shop_lv.setAdapter(shopAdapter);
			shop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// The list header takes position 0, so tapping the first supplier row gives
				// position 1, which maps to shopList index 0.
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position 0 is the list header
					isOpen(shopList.get(position - 1).getShop_id(), shopList
									.get(position - 1).getShop_name(), shopList
									.get(position - 1).getIsonlinepayment());
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates one tab per category into linearlayout. Each tab's view id is its index and its tag
	 * is the category id, and btn_listener reads both back. Only the first tab starts highlighted,
	 * which matches the unfiltered list that fenleiFirst loads along with the tabs.
	 */
	public void setView() {
		linearlayout.removeAllViews();
		btn_listener btn_listener = new btn_listener();
		for (int i = 0; i < classifyList.size(); i++) {
			View view = LayoutInflater.from(SupplierActivity.this).inflate(
					R.layout.sc_textview, null);
			TextView category_text = (TextView) view
					.findViewById(R.id.category_text);
			category_text.setText(classifyList.get(i).getClassify_name());
			TextView bt_tv = (TextView) view.findViewById(R.id.bt_tv);
			if (i == 0) {
				bt_tv.setBackgroundColor(Color.parseColor("#e52e46"));
				category_text.setTextColor(Color.parseColor("#e52e46"));
			}
			// These ids are plain indexes 0..n-1 set by hand; btn_listener compares against 0, not
			// against a resource id.
			view.setId(i);
			view.setTag(classifyList.get(i).getClassify_id());
			view.setOnClickListener(btn_listener);
			linearlayout.addView(view);
		}
	}

	/**
	 * On flag "0" it stores the discount fields before building tabs and rows, so they are set
	 * before any row exists to be tapped. Otherwise it toasts the URL-decoded "messgin" text.
	 */
	private void fenleiFirst() {

		String url = "";
		Map<String, String> params = new HashMap<String, String>();

		params.put("MemID", userid);

		try {
			// If getNewURL throws, url stays empty and the request is still built with it.
			url = myApp.getNewURL() + HttpToPc.fenleiFirst;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		DataOfString datastr = new DataOfString(
				getApplicationContext(), url);
		datastr.setVolleyCallBck(new VolleyCallBck() {

			@Override
			public void getStringFromVolley(String response) {
				try {
					JSONObject jso = new JSONObject(response);
					if (jso.getString("flag").equals("0")) {
						isfirstyh = jso.getString("isfirstyh");
						firstmoney = jso.getString("firstreduce");
						isfirst = jso.getString("isyh");
						setData(jso.getJSONArray("data"));
						setShop(jso.getJSONArray("data1"));
                    } else {
						String m = jso.getString("messgin");
						m = URLDecoder.decode(m, "UTF-8");
						Toast.makeText(SupplierActivity.this, m,Toast.LENGTH_SHORT).show();

					}
					// isupdate is checked whatever the flag; if the key is absent, getString
					// throws into the catch and no version check starts.
					if(jso.getString("isupdate").equals("1")) {
						// 如果软件需要更新
						checkNewestVersionAsyncTask checkNewestVersionAsyncTask = new checkNewestVersionAsyncTask();
						checkNewestVersionAsyncTask.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		datastr.StringFromAndPutNet(params);
	}

	/**
	 * Reloads only the rows for the category in shoptypeid and keeps the tabs, so btn_listener
	 * sets shoptypeid and the highlight before calling this.
	 */
	private void fenleiFirst_shop() {
		String url = "";
		Map<String, String> params = new HashMap<String, String>();

		params.put("MemID", userid);
		params.put("HangYeID", shoptypeid);

		try {
			url = myApp.getNewURL() + HttpToPc.fenleiFirsts;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		DataOfString datastr = new DataOfString(
				getApplicationContext(), url);
		datastr.setVolleyCallBck(new VolleyCallBck() {

			@Override
			public void getStringFromVolley(String response) {
				try {

					JSONObject jso = new JSONObject(response);
					if (jso.getString("flag").equals("0")) {
						setShop(jso.getJSONArray("data1"));
					} else {
						String m = jso.getString("messgin");
						m = URLDecoder.decode(m, "UTF-8");
						Toast.makeText(SupplierActivity.this, m,Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		datastr.StringFromAndPutNet(params);
	}

	/**
	 * Searches by the text in the box at call time; matching rows come in "data", not "data1" as
	 * in the category requests.
	 */
	private void likesupplier() {
		String url = "";
		Map<String, String> params = new HashMap<String, String>();
		try {
			url = myApp.getNewURL() + HttpToPc.likesupplier;
			params.put("Supplier", search.getText().toString());
			params.put("MemID", userid);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		DataOfString datastr = new DataOfString(
				getApplicationContext(), url);
		datastr.setVolleyCallBck(new VolleyCallBck() {

			@Override
			public void getStringFromVolley(String response) {
				try {

					JSONObject jso = new JSONObject(response);

					if (jso.getString("flag").equals("0")) {
						shopList.clear();
						setShop(jso.getJSONArray("data"));
					} else {
						String m = jso.getString("messgin");
						m = URLDecoder.decode(m, "UTF-8");
						Toast.makeText(SupplierActivity.this, m,Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		datastr.StringFromAndPutNet(params);
	}

	/**
	 * Asks the server whether the tapped supplier is open before navigating; the name and payment
	 * flag are final so the callback can pass them on.
	 */
	private void isOpen(final String shio_id, final String shop_name, final String isonlinepayment) {
		String url = "";
		Map<String, String> params = new HashMap<String, String>();
		try {
			url = myApp.getNewURL() + HttpToPc.isOpen;
			params.put("SupplierID", shio_id);
			params.put("MemID", userid);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		DataOfString datastr = new DataOfString(
				getApplicationContext(), url);
		datastr.setVolleyCallBck(new VolleyCallBck() {

			@Override
			public void getStringFromVolley(String response) {
				try {
					JSONObject jso = new JSONObject(response);
					// Only the exact string "是" opens MerchantActivity; any other value shows the
					// decoded "messgin" text instead.
					if (jso.getString("isOpen").equals("是")) {

						Intent intent = new Intent();
						intent.setClass(SupplierActivity.this,
								MerchantActivity.class);
						intent.putExtra("shop_id", shio_id);
						intent.putExtra("shop_name", shop_name);
						// type and orderid are fixed to "0" for entry from this list; every extra
						// key, spellings such as isfrist included, must match what the receiving
						// activity reads.
						intent.putExtra("type", "0");
						intent.putExtra("orderid", "0");
						intent.putExtra("isfrist", isfirst);
						intent.putExtra("fristmoney", firstmoney);
						intent.putExtra("isfirstyh", isfirstyh);
						intent.putExtra("isonlinepayment",isonlinepayment);
						startActivity(intent);
                    } else {
						String m = jso.getString("messgin");
						m = URLDecoder.decode(m, "UTF-8");
						Toast.makeText(SupplierActivity.this, m,Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		datastr.StringFromAndPutNet(params);
	}

	@Override
	public void onClick(View v) {
		// Only the add button uses this listener; category tabs have their own btn_listener.
		switch (v.getId()) {

		case R.id.supplier_add:

			dialog();

			break;

		default:
			break;
		}
	}

	/**
	 * The background step only sleeps two seconds. onPostExecute then runs on the UI thread,
	 * clears the rows, starts fenleiFirst and hides the header right away, so the list stays empty
	 * until the response reaches setShop.
	 */
	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				SystemClock.sleep(2000);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				shopList.clear();
				fenleiFirst();
				shopAdapter.notifyDataSetChanged();
				shop_lv.hideHeaderView();
			}

		}.execute();
	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}

		}.execute();
	}

	/**
	 * Handles taps on category tabs by the index stored as the view id. Index 0 reloads everything
	 * through fenleiFirst, which rebuilds the tabs with the first one highlighted. Any other index
	 * stores the tag as shoptypeid, highlights only the tapped tab and loads its suppliers.
	 */
	class btn_listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == 0) {
				fenleiFirst();
			} else {
				String cid = v.getTag().toString();
				shoptypeid = cid;
				// Goes over every tab and compares view identity, so exactly one tab ends up
				// highlighted and all others are reset.
				for (int i = 0; i < linearlayout.getChildCount(); i++) {
					View view = linearlayout.getChildAt(i);
					TextView bt_tv = (TextView) view
							.findViewById(R.id.bt_tv);
					TextView category_text = (TextView) view
							.findViewById(R.id.category_text);
					if (view == v) {
						bt_tv.setBackgroundColor(Color.parseColor("#e52e46"));
						category_text.setTextColor(Color
								.parseColor("#e52e46"));
					} else {
						bt_tv.setBackgroundColor(Color.parseColor("#00000000"));
						category_text.setTextColor(Color
								.parseColor("#666666"));
					}
				}
				fenleiFirst_shop();
			}

		}

	}

	/**
	 * On confirm with a non-empty code, sends the code, MemID, a Unix time in seconds and an MD5
	 * token. The token's input is content, userid, time and MD5.my joined without separators, so
	 * code "A1", id "7" and time t hash "A17", then t, then MD5.my.
	 */
	public void dialog() {
		new CommomAddDialog(this, R.style.dialog_no, "添加商家",
				new CommomAddDialog.OnCloseListener() {

					@Override
					public void onClick(Dialog dialog, boolean confirm,
										String content) {
						if (confirm) {
							if (content.equals("")) {
								Toast.makeText(SupplierActivity.this,
										"订购号不能为空！", Toast.LENGTH_SHORT).show();
							} else {
								String url = "";
								Map<String, String> params = new HashMap<String, String>();
								try {
									url = myApp.getNewURL()
											+ HttpToPc.InviteCode;
									params.put("InviteCode", content);
									params.put("MemID", userid);
									// Integer division of milliseconds by 1000 gives whole
									// seconds, the same string that goes into the token.
									String time = (System.currentTimeMillis() / 1000)+"";
									params.put("time", time);
									String token = MD5.md5(content+userid+time+MD5.my);
									params.put("token", token);
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								DataOfString datastr = new DataOfString(
										getApplicationContext(), url);
								datastr.setVolleyCallBck(new VolleyCallBck() {

									@Override
									public void getStringFromVolley(
											String response) {
										try {
											JSONObject jso = new JSONObject(
													response);
											// On flag "0" the list reloads and the dialog closes;
											// either way the server's "message" field, not
											// "messgin" as elsewhere, is decoded and toasted, and
											// on failure the dialog stays open.
											if (jso.getString("flag").equals(
													"0")) {
												shopList.clear();

												fenleiFirst();

												dialog.dismiss();
											}
											String m = jso.getString("message");
											m = URLDecoder.decode(m, "UTF-8");
											Toast.makeText(SupplierActivity.this, m, Toast.LENGTH_SHORT).show();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								datastr.StringFromAndPutNet(params);
							}
						}
					}
				}).setTitle("添加供应商").show();
	}

	/**
	 * 显示Progress
	 */
	public void showProgressDialog(String title, String message) {
		// The first call creates an indeterminate dialog that cannot be cancelled. Later calls
		// change the title and message only if it is already showing; otherwise it reappears with
		// its previous text.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(SupplierActivity.this,
					title, message, true, false);
		} else if (progressDialog.isShowing()) {
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	/**
	 * 隐藏LoadingProgress
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private ProgressDialog progressDialog;
	String m_appNameStr;// 下载文件名
	Handler m_mainHandler;
	ProgressDialog m_progressDlg;
	String m_newVerName;
	/**
	 * Set from the server's verCode by postCheckNewestVersionCommand2Server, or -1 after a failed
	 * parse.
	 */
	long m_newVerCode;

	String oldm_newVerName;
	long oldm_newVerCode;

	/**
	 * Runs the version query off the UI thread. Only a strictly higher server code, for example 12
	 * against an installed 11, leads to doNewVersionUpdate; equal, lower or failed checks go to
	 * notNewVersionDlgShow.
	 */
	class checkNewestVersionAsyncTask extends
			AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			if (postCheckNewestVersionCommand2Server()) {
				int vercode = Common.getVerCode(getApplicationContext());
				if (m_newVerCode > vercode) {
					System.out.println("m_newVerCode="+m_newVerCode+"----vercode="+vercode);
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				doNewVersionUpdate();
			} else {
				notNewVersionDlgShow();
			}

			/**
			 * 最后执行父类的PostExecute
			 */
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Returns true only when the response parses and flag is "1", storing verName and verCode. A
	 * parse error or missing field resets both and returns false, while any other flag leaves them
	 * as they were.
	 */
	private Boolean postCheckNewestVersionCommand2Server() {
		try {
			String address = "/index.php/Login/banbenhao/";
			String result = Common.getdelorderr(address);

			System.out.println(result);

			JSONObject obj = new JSONObject(result);
			String flag = obj.getString("flag");
			if (flag.equals("1")) {
				m_newVerName = obj.getString("verName");
				m_newVerCode = obj.getLong("verCode");
				return true;
			}

		} catch (Exception e) {
			m_newVerName = "";
			m_newVerCode = -1;
			return false;
		}
		return false;
	}

	/**
	 * Shows both version names and codes with a single button that starts downFile; keylistener
	 * keeps the back key from closing the prompt.
	 */
	private void doNewVersionUpdate() {
		int verCode = Common.getVerCode(getApplicationContext());
		String verName = Common.getVerName(getApplicationContext());
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本："+verName+" Code:"+verCode+" ,发现新版本："+m_newVerName+" Code:"+m_newVerCode+" ,是否更新？");

		Dialog dialog = new AlertDialog.Builder(SupplierActivity.this)
				.setTitle("软件更新")
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton("更新",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								m_progressDlg.setTitle("正在下载");
								m_progressDlg.setMessage("请稍候...");
								downFile(HttpToPc.UPDATESOFTADDRESS);
							}
						}).create();

		dialog.show();
		Window window = dialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = window.getAttributes();
		// The window fills the display size and is anchored top-left, then pushed down by a third
		// of the height; on a 1920-pixel-tall display, lp.y becomes 640.
		window.setGravity(Gravity.LEFT | Gravity.TOP);// 设置靠左上对齐
		lp.height = d.getHeight(); // 高度
		lp.width = d.getWidth(); // 宽度
		lp.y = d.getHeight()/3;//设置Y方向出现位置
		dialog.getWindow().setAttributes(lp);
		dialog.setOnKeyListener(keylistener);
	}

	/**
	 * 不需要更新对话框
	 */
	private void notNewVersionDlgShow() {
	}

	/**
	 * Downloads on a plain thread, into the cache dir on API 24+ and external storage below, the
	 * same paths update uses. If the server sends no length, getContentLength gives -1 and the bar
	 * is not advanced. After the copy, down is called; on an I/O or protocol failure, the dialog
	 * is dismissed instead.
	 */
	private void downFile(final String url) {
		m_progressDlg.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					m_progressDlg.setMax((int) length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = null;
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
							 file = new File(getCacheDir().getPath(), m_appNameStr);
						}else{
							file = new File(Environment.getExternalStorageDirectory(), m_appNameStr);
						}

						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int process = 0;
						// process counts bytes written so far; for example, after three full
						// 1024-byte reads it is 3072.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							process += ch;
							if (length > 0) {
								m_progressDlg.setProgress(process);
							}
						}
						is.close();
					}
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					m_progressDlg.dismiss();
				} catch (IOException e) {
					e.printStackTrace();
					m_progressDlg.dismiss();
				}

			}
		}.start();
	}

	/**
	 * Posting to m_mainHandler makes closing the dialog and starting the install run on the UI
	 * thread.
	 */
	private void down() {
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				update();
			}
		});

	}

	void update() {
		File apkfile = null;

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			apkfile = new File(getCacheDir().getPath(), m_appNameStr);
		} else {
			apkfile = new File(Environment.getExternalStorageDirectory(), m_appNameStr);
		}
		// A file that exists but fails the signature check is deleted and nothing is installed; a
		// missing file skips this check.
		if (apkfile.exists() && !isSignedAsThisApp(apkfile)) {
			apkfile.delete();
			return;
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			try {
				Uri uriForFile = FileProvider.getUriForFile(
						this,
						"com.wk.activity.scpf.fileprovider", apkfile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!apkfile.exists()) {
				return;
			}
			// 通过Intent安装APK文件
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(
					Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");

			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Accepts the archive only when it parses, names this app's package and carries the same
	 * signature array, in the same order, as the installed app; missing data or any exception
	 * gives false.
	 */
	private boolean isSignedAsThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| installed.signatures == null
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Consumes back key events with repeat count 0, which covers a normal press and release; other
	 * keys pass through.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener(){
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					event.getRepeatCount() == 0) {
				return true;
			} else{
				return false;
			}
		}
	};

}
