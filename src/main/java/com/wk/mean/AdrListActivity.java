/*
 * Shows the signed-in member's delivery addresses and hands the tapped one back to the caller as
 * an activity result. onCreate reads the member id from the "MyUserInfo" preferences. address()
 * then posts that id to the server and, when the flag is "0", rebuilds the list and adapter from
 * the JSON "data" array. address() runs from initView and again from onResume, so the list reloads
 * when the user comes back from the add screen. The back button, the hardware back key and an item
 * tap all set result code 1021 before finishing, but only an item tap fills in the address fields.
 */
package com.wk.mean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.R;
import com.wk.adapter.AdrAdapter;
import com.wk.entity.Address;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 送货地址列表
 */

public class AdrListActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private ListView shop_lv;
	/**
	 * Preferences file read by the other screens too; its "id" key holds the member id that is
	 * sent as MemID.
	 */
	private static final String PREFS_NAME = "MyUserInfo";
	private TextView add_adr;
	private String userid;
	/**
	 * Replaced by a new list on each successful load, and the item click listener reads from this
	 * field by position.
	 */
	private List<Address> list;
	private AdrAdapter adapter;
	private MyApplication myApp = MyApplication.getInstance();// 当前application
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_adr);
		ExitApplication.getInstance().addActivity(this);
		// Falls back to an empty string when no id is stored, and that empty value is still sent
		// to the server.
		userid =getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE).getString("id", "");
		initView();
	}
	//控件初始化
		public void initView(){
			back=(ImageView)findViewById(R.id.back);
			back.setOnClickListener(this);
			shop_lv=(ListView)findViewById(R.id.shop_lv);
			add_adr=(TextView)findViewById(R.id.add_adr);
			add_adr.setOnClickListener(this);
			// Because onResume also calls address(), opening this screen sends two requests: one
			// from here and one when onResume follows onCreate.
			address();
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch(v.getId()){
			case R.id.back:
				// Empty address and man extras under the same 1021 code let the caller tell a
				// cancel from a pick by checking for an empty string.
				intent.putExtra("address", "");
				intent.putExtra("man", "");
				setResult(1021,intent);
				finish();
				break;
			case R.id.add_adr:
				intent.setClass(AdrListActivity.this, AddAdrActivity.class);
				intent.putExtra("addressid", "0");
				startActivity(intent);
				break;
			}
		}
		
		@Override 
		public void onResume() {
			super.onResume();
			// Reloading here makes an address saved on the add screen show up on return.
			address();
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The method still returns false after finish(), so the key event is reported as not
			// consumed.
			if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键：返回空地址并关闭
				Intent intent = new Intent();
				intent.putExtra("address", "");
				intent.putExtra("man", "");
				setResult(1021,intent);
				finish();	
			}
			return false;
		}
		
		private void address(){
			Map<String,String> params =new HashMap<String,String>();		    
			String url="";
			try {
				 // The endpoint is getNewURL plus the address path; if either step throws, url
				 // stays "" and the request is still built with it.
				 url=myApp.getNewURL()+HttpToPc.address;
				 params.put("MemID", userid);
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
		                // Any flag other than "0" falls through to showing the server's messgin
		                // text as a toast.
		                if(flag.equals("0")){
		                	list=new ArrayList<Address>();
		                	JSONArray jsonArray = jsonobj.getJSONArray("data");
		                	// Every element must carry all thirteen keys read below, because
		                	// getString throws on a missing key; that aborts the loop into the
		                	// catch, and no adapter is set from this response.
		                	for(int i=0;i<jsonArray.length();i++)  {  
		                		JSONObject m=jsonArray.getJSONObject(i);
		                		Address addr=new Address();
		                		addr.setId(m.getString("dis_adrid"));
		                		addr.setAddress(m.getString("disadr"));
		                		addr.setIsmr(m.getString("isdefault"));
		                		addr.setMan(m.getString("linkman"));
		                		addr.setPhone(m.getString("linkphone"));
		                		addr.setShop_name(m.getString("shopname"));
		                		addr.setAdr_flag(m.getString("vflag"));
		                		addr.setStoreIDInProvinceID(m.getString("storeidinprovinceid"));
		                		addr.setStoreIDInProvinceName(m.getString("Province"));
		                		addr.setStoreIDInCityID(m.getString("storeidincityid"));
		                		addr.setStoreIDInCityName(m.getString("City"));
		                		addr.setStoreIDInDistrictID(m.getString("storeidindistrictid"));
		                		addr.setStoreIDInDistrictName(m.getString("District"));
		                		list.add(addr);
		                	}
		                
		                	// A new adapter is built for each response instead of refreshing the
		                	// old one.
		                	adapter=new AdrAdapter(AdrListActivity.this, list);
			                shop_lv.setAdapter(adapter);
			                shop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			                	@Override
			                	public void onItemClick(AdapterView<?> parent, View view, int position,
			    						long id) {
			    				Intent intent = new Intent();
    		                	// Ten extras copy the chosen address: address, man, phone and id,
    		                	// plus the province, city and district ids and names; the shop
    		                	// name, default and vflag values are not returned.
    		                	intent.putExtra("address", list.get(position).getAddress());
    		                	intent.putExtra("man", list.get(position).getMan());
		                		intent.putExtra("phone", list.get(position).getPhone());
		                		intent.putExtra("id", list.get(position).getId());
		                		intent.putExtra("storeidinprovinceid", list.get(position).getStoreIDInProvinceID());
		                		intent.putExtra("storeidincityid", list.get(position).getStoreIDInCityID());
		                		intent.putExtra("storeidindistrictid", list.get(position).getStoreIDInDistrictID());
		                		intent.putExtra("storeidinprovincename", list.get(position).getStoreIDInProvinceName());
		                		intent.putExtra("storeidincityname", list.get(position).getStoreIDInCityName());
		                		intent.putExtra("storeidindistrictname", list.get(position).getStoreIDInDistrictName());
		                		setResult(1021,intent);
			    				finish();
			                	
			    				}
			    				});
		                }
		                else{  
		                	String messgin;
		                	// messgin arrives URL-encoded and is decoded as UTF-8 before display,
		                	// so for example a "+" becomes a space.
		                	messgin = URLDecoder.decode(jsonobj.getString("messgin"),"UTF-8");
		                	Toast.makeText(AdrListActivity.this,messgin,Toast.LENGTH_SHORT).show();
		                }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// The response is handled later in the callback above, which updates the list view.
			dataoUserLogin.StringFromAndPutNet(params);
		}
}
