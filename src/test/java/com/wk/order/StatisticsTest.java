/*
 * Places three orders for a fresh member, cancels one, opens the statistics screen from the order
 * tab and compares its rows. The member starts with no address, so the first checkout adds one
 * before submitting; later orders reuse it.
 */
package com.wk.order;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.wk.Screens;
import com.wk.activity.scpf.R;
import com.wk.activity.scpf.TabMenu;
import com.wk.shopingcar.CheckoutTest;
import com.wk.shopingcar.OrderDescActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 统计 in the 订单 tab: each good summed over the member's orders that are not cancelled. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	@Test
	public void sumsEachGoodOverOrdersNotCancelled() throws Exception {
		TabMenu tabs = CheckoutTest.newMember();
		OrderDescActivity oda = CheckoutTest.checkout(Screens.openShop(tabs, "鲜丰批发"), "苹果汁", 2, "奥利奥饼干", 1);
		CheckoutTest.addAddress(oda, "王五");
		CheckoutTest.submit(oda);
		CheckoutTest.order(tabs, "鲜丰批发", "苹果汁", 4);
		String cancelled = CheckoutTest.order(tabs, "惠民粮油", "花生油", 1);
		OrderTabMenu tab = OrderTabTest.ordersTab(tabs);
		OrderTabTest.act(OrderTabTest.details(tab, R.id.radio_button1, cancelled), "取消订单", "订单已取消");
		tab.findViewById(R.id.good_tj).performClick();
		TjNumberActivity tj = Screens.awaitNext(tab, TjNumberActivity.class);
		ListView lv = (ListView) tj.findViewById(R.id.tj_lv);
		// The list's adapter is set only once the statistics arrive.
		Screens.waitFor("statistics", () -> lv.getAdapter() != null);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			rows.append(Screens.texts(lv.getAdapter().getView(i, null, lv)));
		}
		// Apple juice sums to 2 + 4 = 6 at ￥6.50, ￥39.00; the cancelled oil order adds no row.
		assertEquals("[苹果汁, 规格：1L, 数量:6瓶, 均价：6.50, 合计金额：39.00][奥利奥饼干, 规格：388g, 数量:1盒, 均价：8.50, 合计金额：8.50]", rows.toString());
	}
}
