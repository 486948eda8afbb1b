/*
 * Hosts a merchant's page with three tabs in a RadioGroup: products, merchant orders and comments.
 * Each check change recolors the buttons and calls show, which hides the current fragment and
 * either adds the chosen one on first use or shows it again, so each fragment keeps its state. The
 * static instance points at the newest page and is cleared in onDestroy.
 */
package com.wk.shopingcar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.R;
import com.wk.shopingcar.fragment.BusinessCommentListFragment;
import com.wk.shopingcar.fragment.BusinessFragment;
import com.wk.shopingcar.fragment.ProductsFragment;

/**
 * 商家页面：商品（购物车）、商家订单、评价三个 tab。
 * Fragment 只添加一次，之后隐藏/显示，这样切换 tab 不会清空购物车。
 */
public class MerchantActivity extends FragmentActivity {

	public static MerchantActivity instance;
	/**
	 * Slots 0, 1 and 2 belong to tab_goods, tab_business and tab_comment; a null slot means that
	 * tab has not been opened yet.
	 */
	private Fragment[] fragments = new Fragment[3];
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_merchant);
		instance = this;
		ExitApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.shop_name)).setText(getIntent().getStringExtra("shop_name"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.merchant_radio);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton button = (RadioButton) group.getChildAt(i);
					// The checked button turns orange and the others dark grey, so the text color
					// always marks the current tab.
					button.setTextColor(button.getId() == checkedId ? 0xFFEB6100 : 0xFF333333);
				}
				switch (checkedId) {
					case R.id.tab_goods:
						show(0);
						break;
					case R.id.tab_business:
						show(1);
						break;
					case R.id.tab_comment:
						show(2);
						break;
				}
			}
		});
		// Checking the first tab fires the listener, which adds the products fragment; without it
		// the content area would start empty.
		radioGroup.check(R.id.tab_goods);
	}

	// 第一次选中时创建并添加，之后只切换显示
	private void show(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		if (fragments[index] == null) {
			// Index 0 and 1 pick their own fragments; any other index falls through to the comment
			// list.
			fragments[index] = index == 0 ? new ProductsFragment() : index == 1 ? new BusinessFragment() : new BusinessCommentListFragment();
			ft.add(R.id.merchant_content, fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		current = fragments[index];
		ft.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 新的商家页面可能在旧的关闭之前已经创建
		if (instance == this) {
			instance = null;
		}
	}
}
