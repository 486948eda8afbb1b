/*
 * Collects a consignee name, phone, shop name, detailed address and a province/city/district
 * choice, and posts them with the stored user id to the server. On creation, the area tree is
 * requested as JSON and kept in a static string. The first time the area dialog is built,
 * getAreasData parses that string into a static AreasBean list, which feeds three cascading
 * wheels. Wheel listeners keep the selected indices, ids and names in fields, and the dialog's OK
 * button writes the joined names into shop_adr. The submit button validates the fields before
 * add_adr sends the ids, and a success reply opens TabMenu and closes this screen.
 */
package com.wk.activity.scpf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wk.Application.HttpToPc;
import com.wk.Application.MyApplication;
import com.wk.request.DataOfString;
import com.wk.request.VolleyCallBck;
import com.wk.wheellocationselect.utils.AreasBean;
import com.wk.wheellocationselect.widget.CustomDialog;
import com.wk.wheellocationselect.widget.OnWheelChangedListener;
import com.wk.wheellocationselect.widget.WheelView;
import com.wk.wheellocationselect.widget.adapters.ArrayWheelAdapter;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SupplierAdrActivity extends Activity implements View.OnClickListener {

	private EditText get_name,get_phone,shop_name,shop_adr_desc;
	private TextView shop_adr;
	/**
	 * userid is read from preferences in onCreate; the three region ids are set only by the wheel
	 * listeners and are sent unchanged by add_adr.
	 */
	private String userid,mProvinceId,mCityId,mAreaId;
	private static final String PREFS_NAME = "MyUserInfo";
	private MyApplication myApp = MyApplication.getInstance();
	private ImageView back;
	private Button register_btn_sure;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewArea;
	/**
	 * Static, so the parsed area tree and its JSON outlive this activity and are shared by every
	 * instance; once the list is non-null, getAreasData never reads areasJson again.
	 */
	private static List<AreasBean> areadEntities;
	/**
	 * Indices into the province list, the chosen province's cities and the chosen city's
	 * districts; the listeners reset the lower indices to 0 whenever a higher wheel moves.
	 */
	private int mSelectProvinceIndex, mSelectCityIndex,mSelectAreaIndex;
	private Context mContext;
	private Dialog mAreaDialog;
	protected List<String> mProvinceArray, mCityArray, mAreaArray;
	private View mAreaView;
	private static String areasJson;
	private String mSelectProvinceName,mSelectCityName,mSelectAreaName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier_adr);
		ExitApplication.getInstance().addActivity(this);
		// The id defaults to an empty string when no user is stored, and it is sent as MemID.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);	
		userid = settings.getString("id", "");
		mContext = this;
		initView();
	}

	private void initView() {
		// The area JSON is requested first so that the reply can arrive before the user opens the
		// area dialog, which is where it gets parsed.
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
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.register_btn_sure:
			// The checks run in order and only the first empty field is reported; shop_name is not
			// checked.
			if(get_name.getText().toString().equals("")){
				Toast.makeText(this, "收货人不能为空！", Toast.LENGTH_SHORT).show();
			}
			else if(get_phone.getText().toString().equals("")){
				Toast.makeText(this, "收货人电话不能为空！", Toast.LENGTH_SHORT).show();
			}
			else if(shop_adr.getText().toString().equals("请选择店铺区域")){
				Toast.makeText(this, "店铺区域不能为空！", Toast.LENGTH_SHORT).show();
			}
			else if(shop_adr_desc.getText().toString().equals("")){
				Toast.makeText(this, "商店详细地址人不能为空！", Toast.LENGTH_SHORT).show();
			}
			else{
				add_adr();
			}	
			break;
		case R.id.shop_adr:
			showSelectAreaDialog();
			break;
		}
	}
	
	private void add_adr() {
		Map<String, String> map = new HashMap<String, String>();
		String url = myApp.getNewURL()+HttpToPc.register1;
		try {
			map.put("MemID",userid);
			map.put("NickName",get_name.getText().toString());
			map.put("TradeCall", get_phone.getText().toString());
			map.put("TradeName", shop_name.getText().toString());
			map.put("TradeAdr",shop_adr_desc.getText().toString());
			// The region ids come from the last wheel selection; mAreaId is an empty string when
			// the chosen city has no districts.
			map.put("StoreIDInProvinceID",mProvinceId);
			map.put("StoreIDInCityID",mCityId);
			map.put("StoreIDInDistrictID",mAreaId);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		DataOfString httpRequest = new DataOfString(getApplicationContext(), url);
		httpRequest.setVolleyCallBck(new VolleyCallBck() {			
 			public void getStringFromVolley(String result) {
 				try {
 					JSONObject json = new JSONObject(result);
 					// A flag of "0" means success: TabMenu is started and this activity is
 					// finished, and the decoded message below is still shown for any reply that
 					// parses.
 					if(json.getString("flag").equals("0")){
 						Intent intent=new Intent();
 						intent.setClass(SupplierAdrActivity.this, TabMenu.class);
						startActivity(intent);
						finish();
 					}
 					// The server URL-encodes its message, so it is decoded as UTF-8 before
 					// display; a missing key or bad JSON is caught and only logged.
 					String messgin = URLDecoder.decode(json.getString("messgin"), "UTF-8");
 					Toast.makeText(SupplierAdrActivity.this, messgin, Toast.LENGTH_SHORT).show();
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
 			}
 		});
 		httpRequest.StringFromAndPutNet(map);
	}
	
	private void areasJson() {
		String url = myApp.getNewURL()+HttpToPc.json1;
		DataOfString httpRequest = new DataOfString(getApplicationContext(), url);
		httpRequest.setVolleyCallBck(new VolleyCallBck() {
			public void getStringFromVolley(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getString("flag").equals("0")) {
						// Only the raw data string is stored here; parsing waits for getAreasData,
						// so the static list is built from whatever areasJson holds when the
						// dialog is first opened.
						areasJson = json.getString("data");
					} else {
						String messgin = URLDecoder.decode(json.getString("messgin"), "UTF-8");
						Toast.makeText(SupplierAdrActivity.this, messgin, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		httpRequest.StringFromNet();
	}
	
	protected void showSelectAreaDialog() {
		// The view, wheels and dialog are built once; later calls only show the same dialog, so
		// the wheels keep their last positions.
		if (mAreaView == null) {
			mAreaView = LayoutInflater.from(this).inflate(
					R.layout.layout_dialog_area, null);
			mViewProvince = (WheelView) mAreaView
					.findViewById(R.id.wheel_province);
			mViewCity = (WheelView) mAreaView.findViewById(R.id.wheel_city);
			mViewArea = (WheelView) mAreaView
					.findViewById(R.id.wheel_area);
			mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(
					mContext, getProvinceData()));
			mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(
					mContext, getCityData(mSelectProvinceIndex)));
			mViewArea.setViewAdapter(new ArrayWheelAdapter<String>(
					mContext, getAreaData(mSelectProvinceIndex, mSelectCityIndex)));
			
			mViewProvince.setVisibleItems(6);
			mViewCity.setVisibleItems(6);
			mViewArea.setVisibleItems(6);

			// addChangingListener
			mViewProvince.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// A province change cascades. The city wheel is refilled and reset to index 0,
					// then the district wheel the same way, and the ids and names of all three
					// levels are rewritten.
					mSelectProvinceIndex = newValue;
					AreasBean areas = getAreasData().get(mSelectProvinceIndex);
					mProvinceId = areas.getId();
			        mSelectProvinceName = areas.getName();
					mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getCityData(mSelectProvinceIndex)));
					mViewCity.setCurrentItem(0, true);
					mSelectCityIndex=0;
					AreasBean subareas = getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex);
					mCityId = subareas.getId();
			        mSelectCityName = subareas.getName();
			        mViewArea.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getAreaData(mSelectProvinceIndex, mSelectCityIndex)));
					mViewArea.setCurrentItem(0, true);
					mSelectAreaIndex=0;
					 List<AreasBean> areass =  getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex).getSubarea();
					 // A city without districts clears the district id and name. For example,
					 // province index 3 with city 0 having no districts leaves the label as just
					 // the province name plus the city name.
					 if (areass!=null&&areass.size()>0) {
						 AreasBean area = areass.get(mSelectAreaIndex);
						 mAreaId = area.getId();
			        	 mSelectAreaName = area.getName();
					}else{	
						mSelectAreaName="";
			        	mAreaId="";
					}
				}	
			});

			mViewCity.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Only the city and district levels change here; the province fields stay as
					// the province handler last set them.
					mSelectCityIndex = newValue;
					AreasBean subareas = getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex);
					mCityId = subareas.getId();
			        mSelectCityName = subareas.getName();
			        mViewArea.setViewAdapter(new ArrayWheelAdapter<String>(
							mContext, getAreaData(mSelectProvinceIndex, mSelectCityIndex)));
					mViewArea.setCurrentItem(0, true);
					mSelectAreaIndex=0;
					 List<AreasBean> areass =  getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex).getSubarea();
					 if (areass!=null&&areass.size()>0) {
						 AreasBean area = areass.get(mSelectAreaIndex);
						 mAreaId = area.getId();
			        	 mSelectAreaName = area.getName();
					}else{	
						mSelectAreaName="";
			        	mAreaId="";
					}
				}
			});
			mViewArea.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					mSelectAreaIndex = newValue;
					// This reads through both current indices, so it relies on the province and
					// city handlers having already updated them.
					AreasBean area =  getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex).getSubarea().get(mSelectAreaIndex);
					 mAreaId = area.getId();
					 mSelectAreaName = area.getName();
				}
			});
			mViewProvince.setCurrentItem(0, true);
			mViewCity.setCurrentItem(0, true);
			mViewArea.setCurrentItem(0, true);
			// Notifying once runs the province handler for index 0, so the ids and names are
			// filled even if the user presses OK without scrolling.
			mViewProvince.notifyChangingListeners();
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setCancelListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setOkListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The label is the plain concatenation of the three names with no separator;
					// an empty district name leaves only province and city.
					shop_adr.setText(mSelectProvinceName+mSelectCityName+mSelectAreaName);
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

	protected List<String> getProvinceData() {
		// The province list is cached once it is non-empty; an empty result, as when parsing
		// failed, is rebuilt on the next call.
		if (mProvinceArray != null && mProvinceArray.size() > 0) {
			return mProvinceArray;
		}

		List<String> mData = new ArrayList<String>();
		try {
			for (AreasBean areasBean : getAreasData()) {
				mData.add(areasBean.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProvinceArray = mData;
		return mData;
	}

	protected List<String> getCityData(int mSelectProvinceIndex) {
		List<String> mData = new ArrayList<String>();
		try {
			// The list is rebuilt on every call. An out-of-range index or a null subarea list is
			// caught and yields the names gathered so far, often none.
			for (AreasBean areasBean : getAreasData().get(mSelectProvinceIndex).getSubarea()) {
				mData.add(areasBean.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mCityArray = mData;
		return mData;
	}
	
	protected List<String> getAreaData(int mSelectProvinceIndex,int mSelectCityIndex) {
		List<String> mData = new ArrayList<String>();
		try {
			// The same rule applies one level deeper; a city with no district list gives an empty
			// wheel.
			for (AreasBean areasBean : getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex).getSubarea()) {
				mData.add(areasBean.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAreaArray = mData;
		return mData;
	}

	private static List<AreasBean> getAreasData() {
		// Parses areasJson lazily, only the first time. Gson needs the TypeToken to keep the
		// List<AreasBean> element type at runtime.
		if (areadEntities != null) {
			return areadEntities;
		}
		Type type = new TypeToken<List<AreasBean>>() {
		}.getType();
		Gson gson = new Gson();
		Log.d("json", "" + areasJson);
		areadEntities = gson.fromJson(areasJson, type);
		return areadEntities;
	}
}
