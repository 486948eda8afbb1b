/*
 * Resets a forgotten password after the phone number is confirmed with an SMS code. Requesting a
 * code locks the phone field, starts the same 60-step Timer and Handler countdown as registration,
 * and sends a code generated on the device to the verify endpoint with a seconds timestamp and an
 * MD5 token. Submitting checks, in order, that the phone and new password are filled in, that both
 * password entries match, that the number is the one the code went to and that the code matches.
 * Only then does resets() post the DES-encrypted phone and new password, and a success flag opens
 * LoginActivity.
 */
package com.wk.activity.scpf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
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

public class ResetPwdActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private EditText phoneno, resetpwd_edit_name, resetpwd_edit_pwd_new,
			resetpwd_edit_pwd_check;
	private TextView getphnoeno;
	private Button resetpwd_btn_sure;
	private static final String PREFS_NAME = "MyUserInfo";
	private String phonestr;
	/**
	 * Number the last code was sent to; "0" until a code is requested, so a submit made before
	 * that fails the phone-match check.
	 */
	private String phone = "0";
	private MyApplication myApp = MyApplication.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwd);
		// Adds this screen to the ExitApplication instance's set of activities, which exit() is
		// later called on after a successful reset.
		ExitApplication.getInstance().addActivity(this);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		phoneno = (EditText) findViewById(R.id.phoneno);
		getphnoeno = (TextView) findViewById(R.id.getphnoeno);
		getphnoeno.setOnClickListener(this);

		resetpwd_edit_name = (EditText) findViewById(R.id.resetpwd_edit_name);
		resetpwd_edit_pwd_new = (EditText) findViewById(R.id.resetpwd_edit_pwd_new);
		resetpwd_edit_pwd_check = (EditText) findViewById(R.id.resetpwd_edit_pwd_check);

		resetpwd_btn_sure = (Button) findViewById(R.id.resetpwd_btn_sure);
		resetpwd_btn_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.getphnoeno:
			if (resetpwd_edit_name.getText().toString().equals("")) {
				Toast.makeText(ResetPwdActivity.this, "手机号不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The number is frozen during the countdown so it stays equal to phone; the Handler
			// re-enables editing when the count hits 0.
			resetpwd_edit_name.setFocusable(false);
			resetpwd_edit_name.setFocusableInTouchMode(false);
			// Any countdown already running is cancelled before a new Timer starts, so only one
			// ever posts messages.
			if (timer != null) timer.cancel();
			timer = new Timer();
			// Posts 60, 59, … 0 once per second, starting 1 s after the click; at 0 the Handler
			// cancels the Timer.
			timer.schedule(new TimerTask() {
				int s = 60;

				public void run() {
					Message message = new Message();
					message.what = s--;
					handler.sendMessage(message);
				}
			}, 1000, 1000);
			// The code is produced locally and kept in phonestr; the server only receives it as
			// "note" and the submit check compares against this copy.
			phonestr = new getCode().generateWord();
			phone = resetpwd_edit_name.getText().toString();
			phoneCode();
			break;
		case R.id.resetpwd_btn_sure:
			if (resetpwd_edit_name.getText().toString().equals("")) {
				Toast.makeText(ResetPwdActivity.this, "手机号不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (resetpwd_edit_pwd_new.getText().toString().equals("")) {
				Toast.makeText(ResetPwdActivity.this, "新密码不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The confirmation must match exactly; it is checked only after the new password is
			// known to be non-empty.
			if (!resetpwd_edit_pwd_new.getText().toString()
					.equals(resetpwd_edit_pwd_check.getText().toString())) {
				Toast.makeText(ResetPwdActivity.this, "两次密码不一致！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Refuses the submit if the number was changed after the code was requested, since the
			// code belongs to the old number.
			if (!phone.equals(resetpwd_edit_name.getText().toString())) {
				Toast.makeText(ResetPwdActivity.this, "手机号与验证码不匹配！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!phonestr.equals(phoneno.getText().toString())) {
				Toast.makeText(ResetPwdActivity.this, "手机验证码错误！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			resets();
			break;
		}
	}

	Timer timer;
	/**
	 * Runs on the main thread, where the activity was constructed, so the Timer thread's counts
	 * can safely update the button.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A positive count shows e.g. "15s" and removes the click handler; 0 or below restores
			// the button, its label and the phone field.
			if (msg.what > 0) {
				getphnoeno.setOnClickListener(null);
				getphnoeno.setText(msg.what + "s");
			} else {
				getphnoeno.setText("重新获取");
				timer.cancel();
				getphnoeno.setOnClickListener(ResetPwdActivity.this);
				resetpwd_edit_name.setFocusable(true);
				resetpwd_edit_name.setFocusableInTouchMode(true);
			}
		}
	};

	/**
	 * 重新设置密码
	 */
	private void resets() {
		Map<String, String> params = new HashMap<String, String>();
		String URL = myApp.getNewURL() + HttpToPc.resets;
		try {
			// Both values are DES-encrypted with the same key before they are sent; no SMS code
			// goes with this request.
			params.put("LoginPhone",
					DES.encrypt(resetpwd_edit_name.getText().toString(),
							"YOUR_DES_KEY"));
			params.put("LoginPsswrd",
					DES.encrypt(resetpwd_edit_pwd_new.getText().toString(),
							"YOUR_DES_KEY"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		DataOfString getdata = new DataOfString(getApplicationContext(), URL);
		getdata.setVolleyCallBck(new VolleyCallBck() {
			@Override
			public void getStringFromVolley(String bk) {
				try {
					JSONObject jsonObject = new JSONObject(bk);
					// On flag "0" the message is shown, LoginActivity is started and
					// ExitApplication's exit() is called; any other flag only shows the decoded
					// message.
					if (jsonObject.getString("flag").equals("0")) {
						String msg = URLDecoder.decode(
								jsonObject.getString("messgin"), "UTF-8");
						Toast.makeText(ResetPwdActivity.this, msg,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setClass(ResetPwdActivity.this,
								LoginActivity.class);
						startActivity(intent);
						ExitApplication.getInstance().exit();
					} else {
						String msg = URLDecoder.decode(
								jsonObject.getString("messgin"), "UTF-8");
						Toast.makeText(ResetPwdActivity.this, msg,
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
	 * 获取验证码
	 */
	private void phoneCode() {
		Map<String, String> params = new HashMap<String, String>();
		String URL = myApp.getNewURL() + HttpToPc.verify;
		try {

			params.put("mobile", resetpwd_edit_name.getText().toString());
			params.put("note", phonestr);

			// Unix time in whole seconds; the same string goes into the "time" field and into the
			// token.
			String timestamp = System.currentTimeMillis() / 1000 + "";
			params.put("time", timestamp);
			// MD5 of code, mobile, timestamp and a fixed suffix joined in that order.
			params.put(
					"token",
					MD5.md5(phonestr + resetpwd_edit_name.getText().toString()
							+ timestamp
							+ "U2FsdGVkX1/YsqstkzYcGPlHyxtb8CcUm3nBjDKmwMA="));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		DataOfString getdata = new DataOfString(getApplicationContext(), URL);
		getdata.setVolleyCallBck(new VolleyCallBck() {
			@Override
			public void getStringFromVolley(String bk) {
				try {
					JSONObject jsonObject = new JSONObject(bk);
					// Only failures are reported; a successful request stays silent while the
					// countdown runs.
					if (!jsonObject.getString("flag").equals("0")) {
						String msg = URLDecoder.decode(
								jsonObject.getString("messgin"), "UTF-8");
						Toast.makeText(ResetPwdActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		getdata.StringFromAndPutNet(params);
	}
}
