/*
 * Registers a new account once the phone number has been confirmed with an SMS code. Requesting a
 * code locks the phone field, generates the code on the device and sends it with the number, a
 * seconds timestamp and an MD5 token to the verify endpoint. It also starts a 60-step countdown: a
 * Timer thread posts the values to a Handler, and the Handler disables and relabels the request
 * button. Submitting checks the agreement box, the empty fields, that the number is the one the
 * code went to and that the typed code matches. It then posts the DES-encrypted credentials,
 * stores them in preferences on success and opens TabMenu.
 */
package com.wk.activity.scpf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.entity.User;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;
import com.wk.unit.DES;
import com.wk.unit.MD5;
import com.wk.unit.getCode;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private EditText mAccount, mPwd, shop_name, phoneno;
	private Button mSureButton;
	private ImageView mCancelButton;
	private CheckBox zcxy_cb;
	private TextView show_zcxy; // 注册协议
	private static final String PREFS_NAME = "MyUserInfo";
	private TextView getphnoeno;
	private String phonestr;
	/**
	 * Phone number the last code was sent to; it stays "0" until a code is requested, so a submit
	 * made before any request is rejected by the phone-match check.
	 */
	private String phone = "0";
	private User user;
	private MyApplication myApp = MyApplication.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Adds this screen to the ExitApplication instance's set of activities.
		ExitApplication.getInstance().addActivity(this);

		mAccount = (EditText) findViewById(R.id.resetpwd_edit_name);
		mPwd = (EditText) findViewById(R.id.resetpwd_edit_pwd_old);
		shop_name = (EditText) findViewById(R.id.shop_name);
		phoneno = (EditText) findViewById(R.id.phoneno);
		mSureButton = (Button) findViewById(R.id.register_btn_sure);
		mCancelButton = (ImageView) findViewById(R.id.back);

		zcxy_cb = (CheckBox) findViewById(R.id.zcxy_cb);
		show_zcxy = (TextView) findViewById(R.id.show_zcxy);
		show_zcxy.setOnClickListener(this);
		getphnoeno = (TextView) findViewById(R.id.getphnoeno);
		getphnoeno.setOnClickListener(this);

		mSureButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in a fixed order and stop at the first failure, each showing its own toast.
		case R.id.register_btn_sure:
			if (!zcxy_cb.isChecked()) {
				Toast.makeText(RegisterActivity.this, "请选择注册协议！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mAccount.getText().toString().equals("")) {
				Toast.makeText(RegisterActivity.this, "手机号不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mPwd.getText().toString().equals("")) {
				Toast.makeText(RegisterActivity.this, "密码不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Ties the code to the number it was sent to: if the number is edited after the
			// request, the submit is refused even when the code is right.
			if (!phone.equals(mAccount.getText().toString())) {
				Toast.makeText(RegisterActivity.this, "手机号与验证码不匹配！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!phonestr.equals(phoneno.getText().toString())) {
				Toast.makeText(RegisterActivity.this, "手机验证码错误！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			register();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.show_zcxy:
			Intent intent_star1 = new Intent();
			intent_star1.setClass(RegisterActivity.this, ZcxyActivity.class);
			startActivity(intent_star1);
			break;
		case R.id.getphnoeno:
			if (mAccount.getText().toString().equals("")) {
				Toast.makeText(RegisterActivity.this, "手机号不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The number is locked while the countdown runs so it cannot drift from the one stored
			// in phone; the Handler unlocks it when the count reaches 0.
			mAccount.setFocusable(false);
			mAccount.setFocusableInTouchMode(false);
			// A pending countdown is cancelled first so that two timers never post to the Handler
			// at once.
			if (timer != null) timer.cancel();
			timer = new Timer();
			// The first tick comes 1 s after the click with the value 60, then 59 and so on, one
			// per second. The value 0 arrives after about 61 s and ends the countdown.
			timer.schedule(new TimerTask() {
				int s = 60;

				public void run() {
					Message message = new Message();
					message.what = s--;
					handler.sendMessage(message);
				}
			}, 1000, 1000);
			// The code is generated on the device and sent to the server as "note"; the submit
			// check compares the user's entry against this local copy.
			phonestr = new getCode().generateWord();
			phone = mAccount.getText().toString();
			phoneCode();
			break;
		}
	}

	Timer timer;
	/**
	 * Created when the activity is constructed, so it processes the Timer thread's messages on the
	 * main thread, where the views may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// While the count is positive the button shows e.g. "42s" and has no click handler, so
			// no new code can be requested.
			if (msg.what > 0) {
				getphnoeno.setOnClickListener(null);
				getphnoeno.setText(msg.what + "s");
			} else {
				getphnoeno.setText("重新获取");
				// Stops the Timer and restores the button's handler and the phone field's
				// focusability, so another code can be requested.
				timer.cancel();
				getphnoeno.setOnClickListener(RegisterActivity.this);
				mAccount.setFocusable(true);
				mAccount.setFocusableInTouchMode(true);
			}
		}
	};

	/**
	 * 获取验证码
	 */
	private void phoneCode() {
		Map<String, String> params = new HashMap<String, String>();
		String URL = myApp.getNewURL() + HttpToPc.verify;
		try {
			params.put("mobile", mAccount.getText().toString());
			params.put("note", phonestr);

			// Unix time in whole seconds, as a string; the same value is sent as "time" and used
			// inside the token.
			String timestamp = System.currentTimeMillis() / 1000 + "";
			params.put("time", timestamp);
			// The token is the MD5 of code + mobile + timestamp + a fixed suffix, concatenated in
			// that order.
			params.put(
					"token",
					MD5.md5(phonestr + mAccount.getText().toString() + timestamp
							+ "U2FsdGVkX1/YsqstkzYcGPlHyxtb8CcUm3nBjDKmwMA="));
		} catch (Exception e1) {
			// Any failure while building the map is only logged, and the request is still sent
			// with whatever fields were added.
			e1.printStackTrace();
		}
		DataOfString getdata = new DataOfString(getApplicationContext(), URL);
		getdata.setVolleyCallBck(new VolleyCallBck() {
			@Override
			public void getStringFromVolley(String bk) {
				try {
					JSONObject jsonObject = new JSONObject(bk);
					// A reply is shown only when flag is not "0"; a success is silent because the
					// countdown already gives feedback.
					if (!jsonObject.getString("flag").equals("0")) {
						String msg = URLDecoder.decode(
								jsonObject.getString("messgin"), "UTF-8");
						Toast.makeText(RegisterActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		getdata.StringFromAndPutNet(params);
	}

	/**
	 * 注册
	 */
	private void register() {
		Map<String, String> params = new HashMap<String, String>();
		String URL = myApp.getNewURL() + HttpToPc.register;

		try {
			// Phone and password are DES-encrypted with the same key; the shop name is sent as
			// typed.
			params.put("LoginPhone",
					DES.encrypt(mAccount.getText().toString(), "YOUR_DES_KEY"));
			params.put("LoginPsswrd",
					DES.encrypt(mPwd.getText().toString(), "YOUR_DES_KEY"));
			params.put("TradeName", shop_name.getText().toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		DataOfString getdata = new DataOfString(getApplicationContext(), URL);
		getdata.setVolleyCallBck(new VolleyCallBck() {
			@Override
			public void getStringFromVolley(String bk) {
				try {
					JSONObject jsonObject = new JSONObject(bk);
					// On flag "0" the plain credentials and the returned id are saved, TabMenu is
					// opened with the phone and password as extras, and this screen finishes.
					if (jsonObject.getString("flag").equals("0")) {
						SaveUserDate(mAccount.getText().toString(), mPwd
								.getText().toString(),
								jsonObject.getString("id"), true);
						Intent intent_star = new Intent();
						intent_star.setClass(RegisterActivity.this,
								TabMenu.class);
						intent_star.putExtra("user_phone", mAccount.getText()
								.toString());
						intent_star.putExtra("user_pwd", mPwd.getText()
								.toString());
						startActivity(intent_star);
						finish();
					}
					// The server's URL-encoded message is decoded and shown for both success and
					// failure.
					String msg = URLDecoder.decode(
							jsonObject.getString("messgin"), "UTF-8");
					Toast.makeText(RegisterActivity.this, msg,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		getdata.StringFromAndPutNet(params);
	}

	/**
	 * Overwrites the name, password, id and login flags in the private MyUserInfo preferences;
	 * login_go is always set to true, and commit() writes synchronously.
	 */
	public void SaveUserDate(String name, String pwd, String user_id,
			Boolean islogin) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("name", name);
		editor.putString("password", pwd);
		editor.putString("id", user_id);
		editor.putBoolean("islogin", islogin);
		editor.putBoolean("login_go", true);
		editor.commit();
	}

}
