/*
 * Runs a form screen for adding or editing a delivery address, with receiver name, phone, shop
 * name, region and detail address. On creation it reads the user id from preferences and starts an
 * asynchronous fetch of the region tree JSON into a static string. If the intent extra "addressid"
 * is "1", it prefills every field from intent extras. Tapping the region text opens a three-wheel
 * province/city/district dialog that parses the cached JSON lazily and stores the chosen ids and
 * names in fields. Confirm validates the inputs, then posts a signed form to the add or update
 * endpoint and closes the screen when the reply's flag is "0".
 */
package com.wk.mean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.R;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;
import com.wk.unit.MD5;
import com.wk.wheellocationselect.utils.AreasBean;
import com.wk.wheellocationselect.widget.CustomDialog;
import com.wk.wheellocationselect.widget.OnWheelChangedListener;
import com.wk.wheellocationselect.widget.WheelView;
import com.wk.wheellocationselect.widget.adapters.ArrayWheelAdapter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddAdrActivity extends Activity implements View.OnClickListener{

	private ImageView back;
	private MyApplication myApp = MyApplication.getInstance();
	private StringRequest request;
	private RequestQueue mQueue = null;
	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;
	private EditText get_name;
	private EditText get_phone;
	private EditText shop_name;
	private EditText shop_adr_desc;
	private TextView shop_adr;
	private Button register_btn_sure;
	/**
	 * Parsed region tree, static so it is shared by all instances; once non-null it is never
	 * parsed again, even if areasJson is later replaced.
	 */
	private static List<AreasBean> areadEntities;
	private Context mContext;
	/**
	 * Replaced in initView by the "addressid" extra; "1" selects edit mode and any other value
	 * selects add mode.
	 */
	private String isedit = "0";

	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_mean_add_adr); 
		mQueue = MyApplication.mQueue;
		ExitApplication.getInstance().addActivity(this);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Empty string when no id has been stored.
		userid = settings.getString("id","");

		mContext = this;
		initView();
	} 

	private void initView() {
		// The fetch completes asynchronously, so the wheel dialog uses whatever JSON has been
		// stored by the time it is first built.
		areasJson();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		get_name = (EditText) findViewById(R.id.get_name);
		get_phone = (EditText) findViewById(R.id.get_phone);
		shop_name = (EditText) findViewById(R.id.shop_name);
		shop_adr_desc = (EditText) findViewById(R.id.shop_adr_desc);
		shop_adr = (TextView) findViewById(R.id.shop_adr);
		shop_adr.setOnClickListener(this);
		
		register_btn_sure = (Button) findViewById(R.id.register_btn_sure);
		register_btn_sure.setOnClickListener(this);
		
		// In edit mode the extras carry the existing region ids, so they are sent unchanged unless
		// the user picks a new region in the dialog.
		isedit = getIntent().getStringExtra("addressid");
		if(isedit.equals("1")){
			shop_adr_desc.setText(getIntent().getStringExtra("address"));
			get_name.setText(getIntent().getStringExtra("man"));
			get_phone.setText(getIntent().getStringExtra("phone"));
			shop_name.setText(getIntent().getStringExtra("shop_name"));
			mProvinceId = getIntent().getStringExtra("storeidinprovinceid");
			mCityId = getIntent().getStringExtra("storeidincityid");
			mAreaId = getIntent().getStringExtra("storeidindistrictid");
			// Names are joined with no separator, the same format the dialog's OK button writes.
			shop_adr.setText(getIntent().getStringExtra("storeidinprovincename")+getIntent().getStringExtra("storeidincityname")+getIntent().getStringExtra("storeidindistrictname"));
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shop_adr:
			showSelectAreaDialog();
			break;
		case R.id.register_btn_sure:
			// Checks run in order and only the first failure is shown; nothing is sent until all
			// pass. Shop name is not checked, and the region check compares against the layout's
			// placeholder text, so it breaks if that text changes.
			if(get_name.getText().toString().equals("")){
				Toast.makeText(AddAdrActivity.this, "收货人不能为空！", Toast.LENGTH_SHORT).show();
			}else if(get_phone.getText().toString().equals("")){
				Toast.makeText(AddAdrActivity.this, "收货人电话不能为空！", Toast.LENGTH_SHORT).show();
			}else if(shop_adr.getText().toString().equals("请选择店铺区域")){
				Toast.makeText(AddAdrActivity.this, "店铺区域不能为空！", Toast.LENGTH_SHORT).show();
			}else if(shop_adr_desc.getText().toString().equals("")){
				Toast.makeText(AddAdrActivity.this, "商店详细地址人不能为空！", Toast.LENGTH_SHORT).show();
			}else{
				Addaddress();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Set only by the wheel listeners and used only to build the region display text.
	 */
	private String mSelectProvinceName;
	private String mSelectCityName;
	private String mSelectAreaName;

	/**
	 * Sent as the StoreIDIn* params; they come from intent extras in edit mode or from the wheels,
	 * and the district id becomes an empty string when a city has no districts.
	 */
	private String mProvinceId;
	private String mCityId;
	private String mAreaId;

	private void Addaddress() {
		String url = "";
		// Edit mode posts to the update endpoint, otherwise to the add endpoint; both share the
		// same listener and most params.
		if(isedit.equals("1")){
			url = myApp.getNewURL() + HttpToPc.Upaddress;
		}else{
			url = myApp.getNewURL() + HttpToPc.Addaddress;
		}
		Response.Listener<String> listener = new Response.Listener<String>() {
			public void onResponse(String response) {
				System.out.println(response+"");
				try {
					JSONObject cjson = new JSONObject(response);
					// A flag of "0" means success and closes the screen; otherwise the URL-encoded
					// "messgin" is decoded as UTF-8 and toasted. JSON errors are only printed.
					if(cjson.getString("flag").equals("0")){
						finish();
					}else{
						String errorinfo = URLDecoder.decode(cjson.getString("messgin"),"UTF-8");
						Toast.makeText(AddAdrActivity.this, errorinfo, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}  
		};
		// Network failures are ignored, so the user gets no feedback and the screen stays open.
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
			}
		};
		request = new StringRequest(Request.Method.POST, url, listener, errorListener){
			@Override  
			protected Map<String, String> getParams() throws AuthFailureError {  
				Map<String, String> params = new HashMap<String, String>();  
				try {
					params.put("MemID", userid);
					params.put("LinkMan", get_name.getText().toString());
					params.put("LinkPhone", get_phone.getText().toString());
					params.put("DisAdr", shop_adr_desc.getText().toString());
					params.put("IsDefault", "否");
					params.put("ShopName", shop_name.getText().toString());
					params.put("StoreIDInProvinceID", mProvinceId);
					params.put("StoreIDInCityID", mCityId);
					params.put("StoreIDInDistrictID", mAreaId);
					if(isedit.equals("1")){
						params.put("adrID", getIntent().getStringExtra("id"));
					}
					// Unix time in seconds, e.g. 1700000000123 ms / 1000 gives "1700000000"; the
					// same string goes into the token so both match.
					String timstr = System.currentTimeMillis()/1000+"";
					params.put("time",timstr);
					if(isedit.equals("1")){
						// The MD5 input is a plain concatenation with no separators: address id
						// (edit only), user id, name, phone, detail address, shop name, time, then
						// the MD5.my constant. Region ids and IsDefault are not included, and
						// reordering the parts changes the digest.
						params.put("token", MD5.md5(getIntent().getStringExtra("id")+userid+get_name.getText().toString()+get_phone.getText().toString()+shop_adr_desc.getText().toString()+shop_name.getText().toString()+timstr+MD5.my));
					}else{
						params.put("token", MD5.md5(userid+get_name.getText().toString()+get_phone.getText().toString()+shop_adr_desc.getText().toString()+shop_name.getText().toString()+timstr+MD5.my));
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				return params;  
			}
			@Override  
			public Map<String, String> getHeaders() throws AuthFailureError {  
				return super.getHeaders();  
			}
		};  
		mQueue.add(request);  

	}

	/**
	 * Raw "data" JSON of the region tree, static and shared across instances; getAreasData parses
	 * it.
	 */
	private static String areasJson;
	/**  取得全国省市地区的list*/
	private void areasJson() {
		String url = myApp.getNewURL()+HttpToPc.json1;
		DataOfString dataRequest = new DataOfString(getApplicationContext(), url);
		dataRequest.setVolleyCallBck(new VolleyCallBck() {

			@Override
			public void getStringFromVolley(String result) {

				try {
					JSONObject cjson = new JSONObject(result);
					// Only a flag of "0" stores the data; on failure the string keeps its previous
					// value, possibly null.
					if(cjson.getString("flag").equals("0")){
						areasJson= cjson.getString("data");
					}else{
						String errorinfo = URLDecoder.decode(cjson.getString("messgin"),"UTF-8");
						Toast.makeText(AddAdrActivity.this, errorinfo, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		dataRequest.StringFromNet();
	}


	private int mSelectProvinceIndex;
	private int mSelectCityIndex;
	private int mSelectAreaIndex;

	private Dialog mAreaDialog;
	private View mAreaView;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewArea;
	/**  地区选择框*/
	protected void showSelectAreaDialog() {
		// The view and dialog are built once per activity instance and reused, so reopening keeps
		// the previous wheel positions.
		if (mAreaView == null) {
			mAreaView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_area, null);

			mViewProvince = (WheelView) mAreaView.findViewById(R.id.wheel_province);
			mViewCity = (WheelView) mAreaView.findViewById(R.id.wheel_city);
			mViewArea = (WheelView) mAreaView.findViewById(R.id.wheel_area);

			// The selection indexes default to 0, so the wheels start on the first province, its
			// first city and that city's first district.
			mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getProvinceData()));
			mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getCityData(mSelectProvinceIndex)));
			mViewArea.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getAreaData(mSelectProvinceIndex, mSelectCityIndex)));

			mViewProvince.setVisibleItems(6);  //item数量
			mViewCity.setVisibleItems(6);      //item数量
			mViewArea.setVisibleItems(6);      //item数量

			// 添加change事件
			mViewProvince.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// A province change resets city and district to index 0 and refreshes their
					// adapters and ids. get(0) expects every province to have at least one city.
					mSelectProvinceIndex = newValue;

					AreasBean provinceData = getAreasData().get(mSelectProvinceIndex);
					mProvinceId = provinceData.getId();
					mSelectProvinceName = provinceData.getName();

					mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getCityData(mSelectProvinceIndex)));
					mViewCity.setCurrentItem(0, true);
					mSelectCityIndex = 0;

					AreasBean cityData = getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex);
					mCityId = cityData.getId();
					mSelectCityName = cityData.getName();

					mViewArea.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getAreaData(mSelectProvinceIndex, mSelectCityIndex)));
					mViewArea.setCurrentItem(0, true);
					mSelectAreaIndex = 0;

					// Districts may be null or empty; the district id and name are then blanked so
					// stale values from another city are not submitted.
					List<AreasBean> areas = getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex).getSubarea();
					if (areas != null && areas.size() > 0) {
						AreasBean areaData = areas.get(mSelectAreaIndex);
						mAreaId = areaData.getId();
						mSelectAreaName = areaData.getName();
					} else {
						mSelectAreaName = "";
						mAreaId = "";
					}
				}
			});

			// Same as the province reset but one level down: only the district wheel is rebuilt.
			mViewCity.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					mSelectCityIndex = newValue;

					AreasBean cityData = getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex);
					mCityId = cityData.getId();
					mSelectCityName = cityData.getName();

					mViewArea.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getAreaData(mSelectProvinceIndex, mSelectCityIndex)));
					mViewArea.setCurrentItem(0, true);
					mSelectAreaIndex = 0;

					List<AreasBean> areas = getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex).getSubarea();
					if (areas != null && areas.size() > 0) {
						AreasBean areaData = areas.get(mSelectAreaIndex);
						mAreaId = areaData.getId();
						mSelectAreaName = areaData.getName();
					} else {
						mSelectAreaName = "";
						mAreaId = "";
					}
				}
			});

			mViewArea.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					mSelectAreaIndex = newValue;

					// Uses the province and city indexes the other listeners last stored, so it
					// depends on those listeners having run first.
					AreasBean areaData = getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex).getSubarea().get(mSelectAreaIndex);

					mAreaId = areaData.getId();
					mSelectAreaName = areaData.getName();
				}
			});

			mViewProvince.setCurrentItem(0, true);
			mViewCity.setCurrentItem(0, true);
			mViewArea.setCurrentItem(0, true);

			// Fires the change listeners once so the ids and names are filled for the default
			// selection even if the user confirms without scrolling.
			mViewProvince.notifyChangingListeners();

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setCancelListener(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setOkListener(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// The ids were already stored by the listeners; this only updates the visible
					// text, which also clears the placeholder check in onClick.
					shop_adr.setText(mSelectProvinceName + mSelectCityName + mSelectAreaName);
					dialog.dismiss();
				}
			});
			builder.setContentView(mAreaView);
			mAreaDialog = builder.create();
		}

		if (mAreaDialog != null) {
			mAreaDialog.show();
		}
	}

	protected List<String> mProvinceArray;
	protected List<String> mCityArray;
	protected List<String> mAreaArray;

	/**
	 * Cached after the first non-empty build; an empty result is not reused, so the list is
	 * rebuilt once data is available.
	 */
	protected List<String> getProvinceData() {
		if (mProvinceArray != null && mProvinceArray.size() > 0) {
			return mProvinceArray;
		}

		List<String> provinceData = new ArrayList<String>();
		try {
			// 获取全部省份的数据
			List<AreasBean> provinces = getAreasData();
			// An exception here, e.g. when the tree is null, is printed and leaves the list empty.
			for (AreasBean provinceEntity : provinces) {
				provinceData.add(provinceEntity.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mProvinceArray = provinceData;
		return provinceData;
	}

	/**
	 * Rebuilt on every call because it depends on the province index; a bad index or missing data
	 * yields an empty list instead of throwing.
	 */
	protected List<String> getCityData(int selectProvinceIndex) {
		List<String> cityData = new ArrayList<String>();
		try {
			// 获取指定省份列表内的所有城市数据
			List<AreasBean> cities = getAreasData().get(selectProvinceIndex).getSubarea();
			for (AreasBean cityEntity : cities) {
				cityData.add(cityEntity.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mCityArray = cityData;
		return cityData;
	}

	/**
	 * Like getCityData but two levels deep; a city with a null subarea list gives an empty wheel.
	 */
	protected List<String> getAreaData(int selectProvinceIndex, int selectCityIndex) {
		List<String> areaData = new ArrayList<String>();
		try {
			// 获取指定城市内的所有地区数据
			List<AreasBean> areas = getAreasData().get(selectProvinceIndex).getSubarea().get(selectCityIndex).getSubarea();
			for (AreasBean areaEntity : areas) {
				areaData.add(areaEntity.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mAreaArray = areaData;
		return areaData;
	}

	/**
	 * Parses lazily on first call; the TypeToken keeps the generic element type so Gson builds
	 * AreasBean objects. The result is cached only when parsing returns non-null.
	 */
	private static List<AreasBean> getAreasData() {
		if (areadEntities != null) {
			return areadEntities;
		}
		java.lang.reflect.Type listType=new TypeToken<List<AreasBean>>(){}.getType();  
		Gson gson =new Gson();  
		Log.d("json", "" + areasJson);
		areadEntities = gson.fromJson(areasJson, listType);
		return areadEntities;
	}

}
