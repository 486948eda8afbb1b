/*
 * Hosts the five order list activities as tabs of a TabHost and switches between them from a
 * RadioGroup, highlighting one of five TextViews as the active marker. onCreate sets an untitled
 * portrait window and then runs init(), which binds the views, builds one TabSpec per list
 * activity and selects tab 0. Only after that does clickevent() attach the RadioGroup listener.
 * Each radio button picks its tab by tag string rather than by index, so the radio order and the
 * tab order differ. The "good_tj" view opens TjNumberActivity.
 */
package com.wk.order;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.R;

/*
加载订单的tab*/
@SuppressWarnings("deprecation")
public class OrderTabMenu extends TabActivity {
	/**
	 * These strings serve both as tab tags and as indicator text, and the names do not follow the
	 * values: TAB_SHOP holds "已完成" and TAB_SEARCH holds "待收货". setCurrentTabByTag matches these
	 * exact strings, so a TabSpec and its switch case must use the same constant.
	 */
	public static final String TAB_SHOP = "已完成";
	public static final String TAB_PAGE = "已取消";
	public static final String TAB_SEARCH = "待收货";
	public static final String TAB_ABOUT = "全部";
	public static final String ORDER_JD = "已接单";
	public TabHost mth;
	public RadioGroup radioGroup;
	RadioButton radio_button0;
	RadioButton radio_button1;
	RadioButton radio_button2;
	RadioButton radio_button3;
	RadioButton radio_button4;
	/*
	* 配送统计*/
	public TextView good_tj;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_order_tab);
		ExitApplication.getInstance().addActivity(this);
		// clickevent() runs after init(), so the listener is attached only once mth and the tv_b
		// fields are assigned.
		init();
		clickevent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tab_menu, menu);
		return true;
	}

/*相对应的点击事件，还有一些ui变化的事件*/
	@SuppressLint("NewApi")
	private void clickevent(){
		radioGroup=(RadioGroup) findViewById(R.id.main_radio);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			 

			@SuppressLint("NewApi")
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				Drawable drawable = group.getResources().getDrawable(R.mipmap.test_bg);
				// Each case paints the chosen indicator with text_tab_color and the other four
				// white, then shows the tab with the matching tag. For example, radio_button4
				// selects ORDER_JD, the third tab added (index 2), which hosts
				// OrderJDListActivity.
				switch(checkedId){

					case R.id.radio_button0:
						tv_b1.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.text_tab_color));
						tv_b2.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b3.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b4.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b5.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						mth.setCurrentTabByTag(OrderTabMenu.TAB_ABOUT);
					break;

					// radio_button1 selects the "待收货" tab, whose OrderWaitListActivity requests
					// orders in the "待接单" state.
					case R.id.radio_button1:
						tv_b1.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b2.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.text_tab_color));
						tv_b3.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b4.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b5.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						mth.setCurrentTabByTag(OrderTabMenu.TAB_SEARCH);
					break;

					// radio_button2 selects TAB_SHOP ("已完成"), tab index 3, which hosts
					// OrderFinishListActivity.
					case R.id.radio_button2:
						tv_b1.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b2.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b3.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.text_tab_color));
						tv_b4.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b5.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						mth.setCurrentTabByTag(OrderTabMenu.TAB_SHOP);
					break;

					// radio_button3 selects TAB_PAGE ("已取消"), the last tab added (index 4), which
					// hosts OrderDelListActivity.
					case R.id.radio_button3:
						tv_b1.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b2.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b3.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b4.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.text_tab_color));
						tv_b5.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						mth.setCurrentTabByTag(OrderTabMenu.TAB_PAGE);
					break;

					case R.id.radio_button4:
						tv_b1.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b2.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b3.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b4.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.white));
						tv_b5.setBackgroundColor(ContextCompat.getColor(OrderTabMenu.this,R.color.text_tab_color));
						mth.setCurrentTabByTag(OrderTabMenu.ORDER_JD);
					break;

					// Any other id, including -1 when the group's check is cleared, leaves the tab
					// and highlight unchanged.
					default:
						break;
					 
				}
			}
			
		});

		
	}

	/**
	 * Indicator strips in radio order: tv_b1 is highlighted for radio_button0, and so on up to
	 * tv_b5 for radio_button4.
	 */
	public TextView tv_b1 ;
	public TextView tv_b2 ;
	public TextView tv_b3 ;
	public TextView  tv_b4;
	public TextView  tv_b5;
    private void init(){
		tv_b1 =(TextView) findViewById(R.id.tv_b1);
		tv_b2 =(TextView) findViewById(R.id.tv_b2);
		tv_b3 =(TextView) findViewById(R.id.tv_b3);
		tv_b4 =(TextView) findViewById(R.id.tv_b4);
		tv_b5 =(TextView) findViewById(R.id.tv_b5);
		/*统计*/
		good_tj =(TextView) findViewById(R.id.good_tj);
		// A tap opens TjNumberActivity with no extras; the current tab and radio state stay as
		// they are.
		good_tj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OrderTabMenu.this, TjNumberActivity.class);
				startActivity(intent);
			}
		});
		
		radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
		// This runs before clickevent() attaches the group listener and before mth is assigned. It
		// therefore only marks the first button checked, with no tab switch or highlight change.
		radio_button0.performClick();//执行控件
		radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
		radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
		radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
		radio_button4 = (RadioButton) findViewById(R.id.radio_button4);
		
		// TabActivity's getTabHost needs the layout to contain a TabHost with the id
		// android:id/tabhost.
		mth = getTabHost();
		
		 // 为每一个Tab按钮设置文字和内容
		TabHost.TabSpec tab_all =mth.newTabSpec(TAB_ABOUT).setIndicator(TAB_ABOUT);
        // Each tab's content is an Intent, so the TabHost starts the list activity itself. That
        // activity then runs its own fetch in onCreate and onResume.
        Intent it_all = new Intent(this,OrderListActivity.class);
        tab_all.setContent(it_all);

		TabHost.TabSpec tab_daishou =mth.newTabSpec(TAB_SEARCH).setIndicator(TAB_SEARCH);
		Intent it_djd = new Intent(this,OrderWaitListActivity.class);
		tab_daishou.setContent(it_djd);

	    TabHost.TabSpec tab_jd=mth.newTabSpec(ORDER_JD).setIndicator(ORDER_JD);
	    Intent it_jd = new Intent(this,OrderJDListActivity.class);
	    tab_jd.setContent(it_jd);
	    
		TabHost.TabSpec tab3 =mth.newTabSpec(TAB_SHOP).setIndicator(TAB_SHOP);
        Intent it2 = new Intent(this,OrderFinishListActivity.class);
        tab3.setContent(it2);
    
	    
        TabHost.TabSpec tab4=mth.newTabSpec(TAB_PAGE).setIndicator(TAB_PAGE);
        Intent it3 = new Intent(this,OrderDelListActivity.class);
        tab4.setContent(it3);
        
       
        // The order of the addTab calls fixes the tab indices 0 to 4 as "全部", "待收货", "已接单", "已完成",
        // "已取消".
        mth.addTab(tab_all);
        mth.addTab(tab_daishou);
        mth.addTab(tab_jd);
        mth.addTab(tab3);             
        mth.addTab(tab4);             

        // Index 0 is the "全部" tab, which matches the first radio button that was checked above.
        mth.setCurrentTab(0);
	}

}
