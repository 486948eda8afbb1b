/*
 * Hosts three child activities as tabs in a TabHost and switches them from a RadioGroup rather
 * than the tab widget. init adds the supplier, order and MeanActivity tabs under tag strings that
 * also serve as indicator labels. clickevent then maps each checked radio button to a tag with
 * setCurrentTabByTag. On every check change the three buttons get new top icons, so only the
 * selected button shows its alternate drawable.
 */
package com.wk.activity.scpf;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.wk.mean.MeanActivity;
import com.wk.order.OrderTabMenu;
import com.wk.supplier.SupplierActivity;

/**
 * 切换供应商/订单/我的界面
 */
public class TabMenu extends TabActivity {
	public TabHost mth;
	public RadioGroup radioGroup;
	RadioButton radio_button0, radio_button2,radio_button3;
	/**
	 * These tags are the keys that setCurrentTabByTag uses, so each one must match the tag given
	 * in init.
	 */
	public static final String TAB_PAGE = "我的";
	public static final String TAB_ABOUT = "供应商";
	public static final String TAB_SHOP = "订单";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because window features cannot be requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_tab_menu);
		ExitApplication.getInstance().addActivity(this);
		// init runs before clickevent, so the click performed in init happens while no
		// checked-change listener is attached.
		init();
		clickevent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tab_menu, menu);
		return true;
	}
	
	@SuppressLint("NewApi")
	private void clickevent() {
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {						
						// All six drawables are loaded on every change. Each case pairs one
						// alternate icon for the checked button with normal icons for the other
						// two; for example, radio_button3 gets icon_8_n while the others get
						// icon_1_n and icon_2_n.
						Drawable drawableleft1 = group.getResources().getDrawable(R.mipmap.icon_1_n);
						Drawable drawableleft2 = group.getResources().getDrawable(R.mipmap.icon_2_n);
						Drawable drawableleft4 = group.getResources().getDrawable(R.mipmap.icon_4_n);
						Drawable drawableleft5 = group.getResources().getDrawable(R.mipmap.icon_5_n);
						Drawable drawableleft7 = group.getResources().getDrawable(R.mipmap.icon_7_n);
						Drawable drawableleft8 = group.getResources().getDrawable(R.mipmap.icon_8_n);
						switch (checkedId) {
						case R.id.radio_button0:
							radio_button0.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawableleft4, null,null);
							radio_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawableleft2, null,null);
							radio_button3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawableleft7, null,null);
							mth.setCurrentTabByTag(TAB_ABOUT);
							break;
						case R.id.radio_button3:
							radio_button0.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawableleft1, null,null);
							radio_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawableleft2, null,null);
							radio_button3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawableleft8, null,null);
							mth.setCurrentTabByTag(TAB_SHOP);
							break;
						case R.id.radio_button2:
							radio_button0.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawableleft1, null,null);
							radio_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawableleft5, null,null);
							radio_button3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawableleft7, null,null);
							mth.setCurrentTabByTag(TAB_PAGE);
							break;
						default:
							break;
						}
					}
				});
	}

	private void init() {
		radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
		// The listener is not attached yet, so this only marks the button as checked, without
		// swapping icons or tabs.
		radio_button0.performClick();
		radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
		radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
		mth = getTabHost();
		TabHost.TabSpec tabspec1 = mth.newTabSpec(TAB_ABOUT).setIndicator(TAB_ABOUT);
		tabspec1.setContent(new Intent(this, SupplierActivity.class));
		mth.addTab(tabspec1);
		TabHost.TabSpec tabspec2 = mth.newTabSpec(TAB_SHOP).setIndicator(TAB_SHOP);
		tabspec2.setContent(new Intent(this, OrderTabMenu.class));
		mth.addTab(tabspec2);
		TabHost.TabSpec tabspec3 = mth.newTabSpec(TAB_PAGE).setIndicator(TAB_PAGE);
		tabspec3.setContent(new Intent(this, MeanActivity.class));
		mth.addTab(tabspec3);
		// Index 0 is the supplier tab because it was added first, which matches radio_button0
		// being checked.
		mth.setCurrentTab(0);
	}
}
