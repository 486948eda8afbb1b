/*
 * Registers a fresh member, fills a 鲜丰批发 cart with eight 可口可乐 taps, and drives checkout's address
 * field through the address list activity. openList starts the list as checkout does. back hands
 * the list's result to checkout, so a test calls back after each list visit before reading shown.
 * The expected texts join name and phone with one space after a pick and with two spaces after
 * checkout reloads its default.
 */
package com.wk.shopingcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.Screens;
import com.wk.activity.scpf.R;
import com.wk.mean.AddAdrTest;
import com.wk.mean.AdrListActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 收货地址 on the checkout screen of a member the test registers: the list opened from it, a pick, leaving without one. */
@RunWith(RobolectricTestRunner.class)
public class PickAddressTest {

	/**
	 * Returns [address text, name line]; the name line counts as "" while man is not VISIBLE, so
	 * an empty checkout gives ["请选择收货地址", ""].
	 */
	static List<String> shown(OrderDescActivity od) {
		View man = od.findViewById(R.id.man);
		return Arrays.asList(((TextView) od.findViewById(R.id.address)).getText().toString(),
				man.getVisibility() == View.VISIBLE ? ((TextView) man).getText().toString() : "");
	}

	/** 收货地址 → the address list, started for its answer. */
	static ActivityController<AdrListActivity> openList(OrderDescActivity od) throws Exception {
		od.findViewById(R.id.show_li).performClick();
		// Each call takes one intent off the shadow's queue of activities started for a result, so
		// the list is built from the start the last tap made.
		return AddAdrTest.open(shadowOf(od).getNextStartedActivityForResult().intent);
	}

	/** The list's answer reaches the checkout screen. */
	static void back(OrderDescActivity od, ActivityController<AdrListActivity> c) throws Exception {
		// receiveResult pairs the answer with the request through c.getIntent(), so the
		// controller's own intent must be passed, not a new one.
		shadowOf(od).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
		Screens.settle();
	}

	@Test
	public void checkoutTakesThePickAndOtherwiseTheDefault() throws Exception {
		MerchantActivity shop = Screens.openShop(Screens.register("13700070005", "123456"), "鲜丰批发");
		Screens.category(shop, "热销");
		for (int i = 0; i < 8; i++) {
			Screens.goodsRow(shop, "可口可乐").findViewById(R.id.increase).performClick();
		}
		shop.findViewById(R.id.settlement).performClick();
		OrderDescActivity od = Screens.awaitNext(shop, OrderDescActivity.class);
		Screens.settle();
		assertEquals(Arrays.asList("请选择收货地址", ""), shown(od));
		od.findViewById(R.id.tjtv).performClick();
		assertEquals("请选择收货地址!", ShadowToast.getTextOfLatestToast());

		ActivityController<AdrListActivity> c = openList(od);
		AddAdrTest.add(c, "赵六", "13955550001", "体育场路1号", 0, 0, 0);
		AddAdrTest.add(c, "钱七", "13955550002", "解放路2号", 0, 0, 1);
		ListView lv = (ListView) c.get().findViewById(R.id.shop_lv);
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		back(od, c);
		assertEquals(Arrays.asList("解放路2号", "钱七 13955550002"), shown(od));

		// leaving the list without a pick reloads the default (the first address)
		c = openList(od);
		c.get().findViewById(R.id.back).performClick();
		back(od, c);
		assertEquals(Arrays.asList("体育场路1号", "赵六  13955550001"), shown(od));

		// a default moved in the list is what checkout fills in then
		c = openList(od);
		lv = (ListView) c.get().findViewById(R.id.shop_lv);
		// The row's layout_m plus the dialog's positive button makes 钱七 the default; settle lets
		// that answer land before back is pressed.
		lv.getChildAt(1).findViewById(R.id.layout_m).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		c.get().findViewById(R.id.back).performClick();
		back(od, c);
		assertEquals(Arrays.asList("解放路2号", "钱七  13955550002"), shown(od));
	}
}
