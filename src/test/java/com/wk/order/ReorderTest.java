/*
 * Covers the two order-row buttons that reopen a shop with a prefilled cart. edit_order on a
 * waiting order resubmits under the same order id, while other_order on a finished order creates a
 * new one. OrderTabTest's helpers reach the rows and CheckoutTest's submit the carts.
 */
package com.wk.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.wk.Screens;
import com.wk.activity.scpf.R;
import com.wk.activity.scpf.TabMenu;
import com.wk.shopingcar.CheckoutTest;
import com.wk.shopingcar.MerchantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 修改订单 on a 待接单 order and 再来一单 on an 已完成 one, from the 订单 tab. */
@RunWith(RobolectricTestRunner.class)
public class ReorderTest {
	/**
	 * Reads the cart total as the shop shows it, e.g. ¥ 59.00.
	 */
	static String cart(MerchantActivity shop) {
		return ((TextView) shop.findViewById(R.id.shoppingPrise)).getText().toString();
	}

	@Test
	public void editPendingOrderAndOrderAFinishedOneAgain() throws Exception {
		TabMenu tabs = Screens.login("13800000000", "123456");
		String pending = CheckoutTest.order(tabs, "惠民粮油", "花生油", 1);
		OrderTabMenu tab = OrderTabTest.ordersTab(tabs);
		OrderTabTest.row(OrderTabTest.list(tab, R.id.radio_button1), pending).findViewById(R.id.edit_order).performClick();
		MerchantActivity shop = Screens.awaitNext(tab.getCurrentActivity(), MerchantActivity.class);
		// emptied below the shop's minimum the cart cannot go on; then two
		android.view.View good = Screens.goodsRow(shop, "花生油");
		// The edited cart opens holding the order's one bottle of oil at ￥59.00.
		assertEquals("¥ 59.00", cart(shop));
		good.findViewById(R.id.reduce).performClick();
		// Reducing to zero empties the cart, so the button shows the whole minimum still owed,
		// ￥30.00, instead of going on.
		assertEquals("还差 ￥30.00", ((TextView) shop.findViewById(R.id.settlement)).getText().toString());
		good.findViewById(R.id.increase).performClick();
		good.findViewById(R.id.increase).performClick();
		assertEquals("¥ 118.00", cart(shop));
		// Resubmitting an edited order returns the same id: the order changes in place.
		assertEquals(pending, CheckoutTest.submit(CheckoutTest.next(shop)));
		assertEquals("订单修改成功", ShadowToast.getTextOfLatestToast());
		String s = Screens.texts(OrderTabTest.details(tab, R.id.radio_button1, pending).getWindow().getDecorView()).toString();
		// 2 × ￥59.00 = ￥118.00, and the delivery fee shown is now ￥0.00.
		assertTrue(s, s.contains("花生油, 规格：5L, ￥59.00/桶, 数量:2.00") && s.contains("商品金额, ￥118.00, 配送费, ￥0.00"));
		// 再来一单 on a finished order
		String done = CheckoutTest.order(tabs, "鲜丰批发", "苹果汁", 4);
		OrderTabTest.act(OrderTabTest.details(tab, R.id.radio_button4, done), "确认收货", "已确认收货");
		OrderTabTest.row(OrderTabTest.list(tab, R.id.radio_button2), done).findViewById(R.id.other_order).performClick();
		shop = Screens.awaitNext(tab.getCurrentActivity(), MerchantActivity.class);
		Screens.goodsRow(shop, "苹果汁");
		// The new cart repeats the finished order: 4 apple juices, 4 × ￥6.50 = ￥26.00.
		assertEquals("¥ 26.00", cart(shop));
		String again = CheckoutTest.submit(CheckoutTest.next(shop));
		assertNotEquals(done, again);
		// This shop accepts on its own, so the repeat order is 已接单 at once.
		assertEquals("已接单", OrderTabTest.state(OrderTabTest.row(OrderTabTest.list(tab, R.id.radio_button0), again)));
	}
}
