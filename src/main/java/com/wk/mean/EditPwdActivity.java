/*
 * Lets the signed-in user set a new password. The phone field is filled from the stored "name"
 * preference and made read-only. The submit button checks the two password fields, then resets()
 * sends the DES-encrypted phone and password to the server. On flag "0" the auto-login flag is
 * cleared, LoginActivity is started and ExitApplication's exit() is called, so the user has to
 * sign in again with the new password.
 */
package com.wk.mean;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.LoginActivity;
import com.wk.activity.scpf.R;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;
import com.wk.unit.DES;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/*
 * 修改密码
 */
public class EditPwdActivity extends Activity implements View.OnClickListener{
	 private EditText resetpwd_edit_name;
	 private EditText resetpwd_edit_pwd_new;
	 private EditText resetpwd_edit_pwd_check;
	 private Button resetpwd_btn_sure;
	 private static final String PREFS_NAME = "MyUserInfo";
	 private String phonestr,phone="0";
	 private ImageView back;
		/**
		 * The activity_resetpwd layout has a code-sending row, and onCreate hides it on this
		 * screen.
		 */
		private LinearLayout get_code;//发送验证码
		private TextView title;//标题
		private MyApplication myApp = MyApplication.getInstance();// 当前application
		Timer timer;
		@Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_resetpwd);
	        ExitApplication.getInstance().addActivity(this);
	        // The title view is looked up with the support library's title id, not this app's R.
	        title=(TextView)findViewById(android.support.v4.R.id.title);
	        title.setText("修改密码");
			get_code=(LinearLayout)findViewById(R.id.get_code);
			get_code.setVisibility(View.GONE);
			back=(ImageView)findViewById(R.id.back);
			back.setOnClickListener(this);
	        resetpwd_edit_name=(EditText)findViewById(R.id.resetpwd_edit_name);
	        // Removing the key listener blocks typing, so the phone shown is always the stored
	        // one.
	        resetpwd_edit_name.setKeyListener(null);
	        SharedPreferences  setting= getSharedPreferences(PREFS_NAME,
	        		Activity.MODE_PRIVATE);	        
	    	String name =setting.getString("name", ""); 
	    	resetpwd_edit_name.setText(name);
	        resetpwd_edit_pwd_new=(EditText)findViewById(R.id.resetpwd_edit_pwd_new);
	        resetpwd_edit_pwd_check=(EditText)findViewById(R.id.resetpwd_edit_pwd_check);
	        resetpwd_btn_sure=(Button)findViewById(R.id.resetpwd_btn_sure);
	        resetpwd_btn_sure.setOnClickListener(this);
	    }


		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.back:
				finish();
				break;
			case R.id.resetpwd_btn_sure:
				// Checks run in order and stop at the first failure: empty phone, then empty new
				// password, then mismatch. For example, "abc" and "abd" pass the first two and
				// show the mismatch toast. An empty confirmation is caught by the mismatch check
				// whenever the new password is filled.
				if(resetpwd_edit_name.getText().toString().equals(""))
				{
					Toast.makeText(EditPwdActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				else if(resetpwd_edit_pwd_new.getText().toString().equals(""))
				{
					Toast.makeText(EditPwdActivity.this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				else if(!resetpwd_edit_pwd_new.getText().toString().equals(resetpwd_edit_pwd_check.getText().toString()))
				{
					Toast.makeText(EditPwdActivity.this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					resets();
				}
				break;
			}
		}


		
		private void resets(){
			Map<String,String> params =new HashMap<String,String>();		  
	        String url=myApp.getNewURL()+HttpToPc.resets;
			try {
				 // Both values are encrypted with the same key. If encryption throws, the stack
				 // trace is printed and the request still goes out with whatever params were
				 // already added.
				 params.put("LoginPhone",DES.encrypt(resetpwd_edit_name.getText().toString(),"YOUR_DES_KEY"));
				 params.put("LoginPsswrd",DES.encrypt(resetpwd_edit_pwd_new.getText().toString(),"YOUR_DES_KEY"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			DataOfString dataoUserLogin=new DataOfString(getApplicationContext(),url);
			dataoUserLogin.setVolleyCallBck(new VolleyCallBck() {				
				@Override
				public void getStringFromVolley(String result) {
					try {
						JSONObject jsonobj = new JSONObject(result);
		                String flag = jsonobj.getString("flag");	
		                if(flag.equals("0")){
		                	String messgin;
		                	messgin = URLDecoder.decode(jsonobj.getString("messgin"),"UTF-8");
		                	Toast.makeText(EditPwdActivity.this,messgin,Toast.LENGTH_SHORT).show();		                	
		                	// 新密码须重新登录：清除自动登录，否则 LoginActivity 直接跳回 TabMenu
		                	getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE).edit().putBoolean("login_go", false).commit();
		                	Intent intent = new Intent();
		                	intent.setClass(EditPwdActivity.this, LoginActivity.class);
	        				startActivity(intent);
	        				// Called after startActivity, so the login screen is requested before
	        				// exit() runs.
	        				ExitApplication.getInstance().exit();
		                }
		                else{  
		                	String messgin;
		                	messgin = URLDecoder.decode(jsonobj.getString("messgin"),"UTF-8");
		                	Toast.makeText(EditPwdActivity.this,messgin,Toast.LENGTH_SHORT).show();
		                }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			dataoUserLogin.StringFromAndPutNet(params);
		}
}
