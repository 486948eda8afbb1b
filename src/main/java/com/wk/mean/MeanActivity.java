/*
 * Account menu screen: it links to the address list, password change and about page, shows the
 * member's trade name fetched from the server, handles log-out, and checks for and installs app
 * updates. checkNewestVersionAsyncTask asks the server for the newest version code in the
 * background, and onPostExecute either offers the update or shows a toast. Accepting calls
 * downFile, which streams the APK on a worker thread into the cache directory (Android 7.0 and up)
 * or external storage. It then posts down() to the main handler, which closes the progress dialog
 * and calls update() to launch the installer. m_newVerName and m_newVerCode are written on the
 * background thread and read later on the main thread.
 */
package com.wk.mean;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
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
import com.wk.unit.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/*
 * 菜单
 */
public class MeanActivity extends Activity implements View.OnClickListener {

	private static final String PREFS_NAME = "MyUserInfo";
	private LinearLayout user_adr, user_off, user_pow, about_us,jcgx;
	private ProgressDialog progressDialog;
	private String userid, name;
	private TextView user_name, user_phone;
	private MyApplication myApp = MyApplication.getInstance();
	//新版本更新
	String m_newVerName;
	String oldm_newVerName;
	/**
	 * Newest version code from the server; it is set to -1 after a failed check, so it never
	 * exceeds the installed code.
	 */
	long m_newVerCode;
	long oldm_newVerCode;
	/**
	 * Horizontal, determinate dialog kept for every download; its maximum is set from the
	 * response's content length.
	 */
	ProgressDialog m_progressDlg;	
	String m_appNameStr;
	/**
	 * Created in onCreate on the main thread, so Runnables posted to it from the download thread
	 * run on the UI thread.
	 */
	Handler m_mainHandler; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mean);

		m_mainHandler = new Handler();
	    
        m_progressDlg = new ProgressDialog(this);
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false); //setIndeterminate(true)只在不知道下载文件大小的情况下使用
        
        // downFile and update() each build the path from this name, so both must pick the same
        // directory for a given Android version.
        m_appNameStr = "易订购.apk";
        
		SharedPreferences mySharedPreferences = getSharedPreferences(PREFS_NAME,
				Activity.MODE_PRIVATE);
		userid = mySharedPreferences.getString("id", "");
		// The stored name is shown in the phone text view; the trade name is filled in later from
		// the server.
		name = mySharedPreferences.getString("name", "");
		ExitApplication.getInstance().addActivity(this);
		initView();
	}

	// 控件初始化
	public void initView() {
		user_adr = (LinearLayout) findViewById(R.id.user_adr);
		user_adr.setOnClickListener(this);

		user_pow = (LinearLayout) findViewById(R.id.user_pow);
		user_pow.setOnClickListener(this);
		
		user_name = (TextView) findViewById(R.id.user_name);
		user_phone = (TextView) findViewById(R.id.user_phone);
		user_phone.setText(name);
		about_us = (LinearLayout) findViewById(R.id.about_us);
		about_us.setOnClickListener(this);
		user_off = (LinearLayout) findViewById(R.id.user_off);
		user_off.setOnClickListener(this);
		jcgx=(LinearLayout)findViewById(R.id.jcgx);
		jcgx.setOnClickListener(this);
		getUser_name();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.user_adr:
			intent.setClass(MeanActivity.this, AdrListActivity.class);
			startActivity(intent);
			break;
		case R.id.user_pow:
			intent.setClass(MeanActivity.this, EditPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.about_us:
			intent.setClass(MeanActivity.this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.user_off:
			// Log-out asks for confirmation first; the cancel button only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("系统提示")
					.setMessage("您确定退出登录吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Clearing login_go first means LoginActivity opens without
									// signing in automatically.
									SaveUserDate();
									Intent intent = new Intent();
									intent.setClass(MeanActivity.this,
											LoginActivity.class);
									startActivity(intent);
									ExitApplication.getInstance().exit();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			break;
		case R.id.jcgx:
			// A new task instance is created on each tap, because an AsyncTask can be executed
			// only once.
			new checkNewestVersionAsyncTask().execute();				
			break;
		}
	}

	/*
	 * 显示用户名
	 */
	private void getUser_name() {
		Map<String, String> params = new HashMap<String, String>();
		// Posts MemID; only a flag of "0" replaces the user_name text, and other flags or parse
		// errors leave it unchanged without any message.
		String url = myApp.getNewURL() + HttpToPc.getMemInfo;
		try {
			params.put("MemID", userid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DataOfString dataoUserLogin = new DataOfString(getApplicationContext(),
				url);
		dataoUserLogin.setVolleyCallBck(new VolleyCallBck() {
			@Override
			public void getStringFromVolley(String result) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					String flag = jsonobj.getString("flag");
					if (flag.equals("0")) {
						user_name.setText(jsonobj.getString("tradename"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dataoUserLogin.StringFromAndPutNet(params);
	}

	/**
	 * 保存退出登录状态
	 */
	public void SaveUserDate() {
		SharedPreferences.Editor editor;
		editor = getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE).edit();
		// Only the auto-login flag is reset; the stored id and name stay in preferences.
		editor.putBoolean("login_go", false);
		editor.commit();
	}

	/**
	 * 显示进度条
	 * 
	 * @param title
	 * @param message
	 */
	public void showProgressDialog(String title, String message) {
		// The first call creates an indeterminate, non-cancelable dialog. Later calls change the
		// title and message only while it is still showing; otherwise it is shown again with its
		// old text.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, title, message, true,
					false);
		} else if (progressDialog.isShowing()) {
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
		}

		progressDialog.show();
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	class checkNewestVersionAsyncTask extends AsyncTask<Void, Void, Boolean>{

		 @Override
	    protected Boolean doInBackground(Void... params)
	    {
	    	if (postCheckNewestVersionCommand2Server())
	    	{
	    		// Compares the server code with the installed code from Common. For example,
	    		// server 12 against installed 11 returns true and offers the update, while 11, or
	    		// -1 after a failed check, returns false.
	    		int vercode = Common.getVerCode(getApplicationContext());
	    		if (m_newVerCode > vercode)
	        	{
	    			System.out.println("m_newVerCode="+m_newVerCode+"----vercode="+vercode);
	        		return true;
	        	}
	        	else
	        	{
	            	return false;
	        	}
	    	}	    	
			return false;	
	    }
	 
	    // onPostExecute displays the results of the AsyncTask.
	    @Override
	    protected void onPostExecute(Boolean result)
	    {
	    	// Runs on the main thread, so the dialog or toast can be shown here; a failed check
	    	// also ends up in the "already newest" toast.
	    	if (result)
	    	{
				doNewVersionUpdate();
	    	}
	    	else
	    	{
	    		notNewVersionDlgShow();
	    	}	        
	    	
	        super.onPostExecute(result);
	    }
	 
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

	}//end of checkNewestVersionAsyncTask

	private Boolean postCheckNewestVersionCommand2Server(){ 
    	try {	    	
    		// Common.getdelorderr is given only this relative path.
    		String url = "/index.php/Login/banbenhao/";
    		String strResult = Common.getdelorderr(url);	    		
    		System.out.println(strResult);
    		JSONObject resultObj = new JSONObject(strResult);	    		

    		String strFlag = resultObj.getString("flag");
    		// This endpoint reports success with flag "1", unlike the "0" checked by the other
    		// requests in these screens.
    		if (strFlag.equals("1")) {
    			m_newVerName = resultObj.getString("verName");
    			m_newVerCode = resultObj.getLong("verCode");	
    			return true;
    		}
    	}catch (Exception jex) {
    		m_newVerName = "";
    		m_newVerCode = -1;
    	}
    	
        return false;
    }	
	
	private void doNewVersionUpdate(){
		int vercode = Common.getVerCode(this.getApplicationContext());
    	String verName = Common.getVerName(this.getApplicationContext());
    			
		// The message shows both the installed version name and code and the server's.
		String str = "当前版本："+verName +" Code:"+vercode+" ,发现新版本："+m_newVerName+" Code:" +m_newVerCode+" ,是否更新？";
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("软件更新")
                .setMessage(str)
                .setPositiveButton("更新",// 设置确定按钮
                        new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								m_progressDlg.setTitle("正在下载");
	    						m_progressDlg.setMessage("请稍候...");
	    						// downFile shows the progress dialog and then does the download on
	    						// its own thread.
	    						downFile(HttpToPc.UPDATESOFTADDRESS);
								
							}                       	
                        })
                .setNegativeButton("暂不更新",// 设置取消按钮
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            }).create();// 创建
        dialog.show();
	}
	
	private void notNewVersionDlgShow()
    {
		Toast.makeText(MeanActivity.this, "当前为最新版本！", Toast.LENGTH_SHORT).show();
    } 
	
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
                    
                    // The content length is -1 when the server does not send it; that value still
                    // goes to setMax, and the length > 0 check below then skips the progress
                    // updates.
                    long length = entity.getContentLength();
                    m_progressDlg.setMax((int) length);
                    
                    InputStream is = entity.getContent();  
                    FileOutputStream fileOutputStream = null;  
                    if (is != null) {  
                    	File file;
                    	if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N){
                    		file = new File(getCacheDir().getPath(),m_appNameStr);
                    	}else{
                    		file = new File(
                                    Environment.getExternalStorageDirectory(),
                                    m_appNameStr);
                    	}

                        fileOutputStream = new FileOutputStream(file);  
                        // Copies in 1 KB chunks, with process as the running byte total. For
                        // example, a 3000-byte body reads 1024, 1024, then 952, ending at 3000,
                        // which equals the maximum.
                        byte[] buf = new byte[1024];  
                        int ch = -1;
                        int process = 0;
                        while ((ch = is.read(buf)) != -1) {  
                            fileOutputStream.write(buf, 0, ch);
                            process += ch;
                            if(length > 0) {
                            	m_progressDlg.setProgress(process);
                            }                            
                        }  
                        is.close();
                    }
                    if (fileOutputStream != null) {  
                        fileOutputStream.flush();  
                        fileOutputStream.close();  
                    }  
                    // Reached only after the stream is fully written and closed; if the entity had
                    // no content stream, down() still runs and no new file is written.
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
	
	private void down() {  
        // Posting moves the dialog cancel and the installer launch back onto the main thread.
        m_mainHandler.post(new Runnable() {  
            public void run() {  
            	m_progressDlg.cancel();
            	update();
            }//end of run()  
        });//end of post(new Runnable()  
    } 
	
	void update() {  
		File file; 

		// 先判断是否是24以上，24为7.0版本，是的话，就用FileProvider这个类
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N){
			file = new File(getCacheDir().getPath(), m_appNameStr);

            	try {
					// getUriForFile throws if this authority or the cache path is not configured
					// for FileProvider; the catch then only prints the error and no installer
					// starts.
					Uri apkUri = FileProvider.getUriForFile(this, "com.wk.activity.scpf.fileprovider", file);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Grants the installer read access to the content URI, which it needs to open
					// the APK.
					install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					install.setDataAndType(apkUri,
							"application/vnd.android.package-archive");
					startActivity(install);
				} catch (Exception e) {
					e.printStackTrace();
				}

		}else{
			file = new File(
					Environment.getExternalStorageDirectory(),
					m_appNameStr);
			// If the download produced no file, nothing is launched.
			if (!file.exists()) {
				return;
			}
			// 安卓7.0以下的方法
			Intent iInstall = new Intent();
			iInstall.setAction(Intent.ACTION_VIEW);
			iInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			iInstall.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			// 启动安装后关闭程序
			startActivity(iInstall);
			// Kills this app's own process right after starting the installer, so control never
			// comes back to this screen.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	
}
