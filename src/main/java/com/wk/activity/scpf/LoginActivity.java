/*
 * Login screen backed by the MyUserInfo SharedPreferences. It jumps straight to TabMenu when a
 * previous login stored login_go, and otherwise refills remembered credentials. A login tap is
 * debounced to one per 3 seconds and requires a non-empty phone and password. The two values are
 * DES-encrypted and posted through DataOfString to the login endpoint. A JSON flag of "0" saves
 * the user data, including memid, and opens TabMenu; any other flag shows the URL-decoded server
 * message. On Android 6.0 and above it also requests location, storage and phone permissions at
 * startup.
 */
package com.wk.activity.scpf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private static final String PREFS_NAME = "MyUserInfo";
	/**
	 * A field initializer, so it runs after Application.onCreate and gets the system instance.
	 */
	private MyApplication myApp = MyApplication.getInstance();
	private TextView mChangepwdText,mRegisterButton;
	private EditText mAccount,mPwd;
	private ImageView mLoginButton;
	private User user;
	private SharedPreferences login_sp;
	private CheckBox mRememberCheck;
    //设置按钮点击间隔时间
    public static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Starts at 0, so the first tap always passes: the current epoch milliseconds far exceed 3000.
     */
    private long lastClickTime = 0;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		mAccount = (EditText) findViewById(R.id.login_edit_account);
		mPwd = (EditText) findViewById(R.id.login_edit_pwd);
		mRegisterButton = (TextView) findViewById(R.id.login_btn_register);
		mLoginButton = (ImageView) findViewById(R.id.login_btn_login);
		mChangepwdText = (TextView) findViewById(R.id.login_text_change_pwd);
		mRememberCheck = (CheckBox) findViewById(R.id.Login_Remember);
		login_sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		mLoginButton.setOnClickListener(this);
		mRegisterButton.setOnClickListener(this);
		mChangepwdText.setOnClickListener(this);
		// These keys are the ones SaveUserDate writes; the defaults apply before the first
		// successful login.
		String name = login_sp.getString("name", "");
		String pwd = login_sp.getString("password", "");
		boolean isCheck = login_sp.getBoolean("islogin", false);
		boolean log_go = login_sp.getBoolean("login_go", false);
		// There is no return after finish(), so the field filling and the permission request below
		// still run on this path.
		if(log_go){
			Intent intent=new Intent();
			intent.setClass(LoginActivity.this,TabMenu.class);
			startActivity(intent);
			finish();
		}
		// islogin is true only if the remember box was ticked at the last successful login.
		// Otherwise the stored password is "".
		if (isCheck) {
			mAccount.setText(name);
			mPwd.setText(pwd);
			mRememberCheck.setChecked(true);
		}
        addProjectPermission();


	}
	/**
	 * 跟project关联的权限申请
	 */
	public void addProjectPermission() {
		// 6.0之前的老版本不需要代码动态申请权限
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			initStatic();
			return;
		}

		// This becomes 1 only when fine location is granted, and any later missing permission
		// resets it to 0. So initStatic runs only when all six permissions are granted. For
		// example, fine granted sets 1, then missing coarse location sets it back to 0.
		int permissionState = 0;
		List<String> listPermission = new ArrayList<String>();
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) { // 位置权限
			// 配置权限
			listPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
		} else {
			permissionState = 1; //用作判断权限
		}

		if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) { // 大概位置权限
			// 配置权限
			listPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			permissionState = 0; //用作判断权限
		}

		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {// 文件写入权限
			// 配置权限
			listPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			permissionState = 0; //用作判断权限
		}
		if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {// 文件读取权限
			// 配置权限
			listPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			permissionState = 0; //用作判断权限
		}

		if (checkSelfPermission(Manifest.permission.CALL_PHONE)
				!= PackageManager.PERMISSION_GRANTED) {// 拨打电话权限
			// 配置权限
			listPermission.add(Manifest.permission.CALL_PHONE);
			permissionState = 0; //用作判断权限
		}
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {// 读取电话状态
			// 配置权限
			listPermission.add(Manifest.permission.READ_PHONE_STATE);
			permissionState = 0; //用作判断权限
		}

		// 请求权限
		if (listPermission.size() > 0) {
			// The missing permissions are requested together under request code 0x7F.
			requestPermissions(listPermission
					.toArray(new String[listPermission.size()]), 0x7F);
		}
		if (permissionState ==1){
			initStatic();
		}


	}

	void initStatic() {
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch(v.getId()){
			case R.id.login_btn_login://登陆
                //判断两次点击时间是给定时间间隔
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // lastClickTime updates before validation, so a tap rejected for an empty field
                // still starts the window. For example, taps at 10000 and 12000 ms differ by 2000,
                // which is not above 3000, so the second is ignored; a tap at 13500 ms passes.
                if(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME){
                    lastClickTime = currentTime;
				// Only an exactly empty string is rejected; whitespace-only input passes.
				if(mAccount.getText().toString().equals("")){
					Toast.makeText(LoginActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(mPwd.getText().toString().equals("")){
					Toast.makeText(LoginActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();;
					return;
				}
              login();
                }
				break;
			case R.id.login_btn_register://注册
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.login_text_change_pwd://找回密码
				intent.setClass(LoginActivity.this, ResetPwdActivity.class);
			startActivity(intent);
			break;
		}

	}
	private void login(){
		Map<String, String> map = new HashMap<String, String>();//请求参数
		String url=myApp.getNewURL()+ HttpToPc.login;
		try {
			// If encryption throws, the exception is only logged. The map then lacks that key and
			// the request is still sent.
			map.put("LoginPhone", DES.encrypt(mAccount.getText().toString(),"YOUR_DES_KEY"));
			map.put("LoginPsswrd", DES.encrypt(mPwd.getText().toString(),"YOUR_DES_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		DataOfString request=new DataOfString(getApplicationContext(),url);
		request.setVolleyCallBck(new VolleyCallBck(){

			@Override
			public void getStringFromVolley(String re) {
				try {
					JSONObject json=new JSONObject(re);
					// "0" is the success flag. If flag or memid is missing, getString throws, and
					// the catch below only logs it, so the user sees nothing.
					if(json.getString("flag").equals("0")){
						// Both branches set go_login to true. The checkbox only decides whether
						// the password is kept and whether islogin is set.
						if(mRememberCheck.isChecked()){
							SaveUserDate(mAccount.getText().toString(), mPwd.getText().toString(), json.getString("memid"),true, true);
						}else{
							SaveUserDate(mAccount.getText().toString(), mPwd.getText().toString(), json.getString("memid"), false, true);
						}
						Intent intent=new Intent();
						intent.setClass(LoginActivity.this, TabMenu.class);
						startActivity(intent);
						LoginActivity.this.finish();
					}else{

						// The server sends messgin URL-encoded, so it is decoded as UTF-8 before
						// the toast.
						String message= URLDecoder.decode(json.getString("messgin"),"UTF-8");
						Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		request.StringFromAndPutNet(map);
	}
	/**
	 * Stores the name in every case, but the password only when isLogin is true. With isLogin
	 * false, islogin is false, so the next launch fills neither field. id holds the server's
	 * memid. go_login true makes the next launch skip straight to TabMenu.
	 */
	public void SaveUserDate(String name, String password,String userkey,
							 Boolean isLogin,boolean go_login) {
		SharedPreferences login = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = login.edit();// 获取编辑器
		editor.putString("name", name);
		editor.putString("password", isLogin ? password : "");
		editor.putString("id", userkey);
		editor.putBoolean("islogin", isLogin);
		editor.putBoolean("login_go", go_login);
		// commit() writes synchronously, so the values are on disk before TabMenu starts.
		editor.commit();// 提交修改
	}



}
