/*
 * Binds the generic bar to GoodTypeTwo items. Each tab's label is the item's getTypetwoname value,
 * used exactly as given.
 */
package com.wk.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.wk.shopingcar.mode.GoodTypeTwo;

/**
 * 二级分类导航条
 */
public class MyHorizontalNavigationBar extends HorizontalNavigationBar<GoodTypeTwo> {

	public MyHorizontalNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getItemText(GoodTypeTwo item) {
		return item.getTypetwoname();
	}
}
