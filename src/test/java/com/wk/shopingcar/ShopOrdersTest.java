/*
 * Both tests log in the seeded member, place orders through CheckoutTest.order, which returns the
 * order number, then read a shop screen's 商家 tab. Rows are looked up by order number through
 * OrderTabTest.row, and null means the order is not in that list. The first test follows a 鲜丰批发
 * order from 已接单 through 确认收货 to 已完成 and 再来一单. The second edits a 待接单 order at 惠民粮油 and checks
 * that a quick switch between states leaves the right list.
 */
package com.wk.shopingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.Screens;
import com.wk.activity.scpf.R;
import com.wk.activity.scpf.TabMenu;
import com.wk.order.OrderContextActivity;
import com.wk.order.OrderTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop screen's 商家 tab (BusinessFragment): the member's orders with that shop, by state, and what its rows do. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {
	/** Taps 商家 and the state button (label checked) and waits for its list. */
	static ListView orders(MerchantActivity shop, int radio, String label) throws Exception {
		shop.findViewById(R.id.tab_business).performClick();
		Screens.settle();
		TextView button = (TextView) shop.findViewById(radio);
		assertEquals(label, button.getText().toString());
		button.performClick();
		Screens.settle();
		return (ListView) shop.findViewById(R.id.order_lv);
	}

	@Test
	public void listsByStateConfirmsAndOrdersAgain() throws Exception {
		TabMenu tabs = Screens.login("13800000000", "123456");
		String elsewhere = CheckoutTest.order(tabs, "惠民粮油", "花生油", 1);
		String mine = CheckoutTest.order(tabs, "鲜丰批发", "苹果汁", 4);
		MerchantActivity shop = Screens.openShop(tabs, "鲜丰批发");
		ListView all = orders(shop, R.id.radio_button1, "待接单");
		assertNull(OrderTabTest.row(all, mine));
		all = orders(shop, R.id.radio_button0, "全部");
		// 全部 holds only this shop's orders: the order placed at 惠民粮油 must be absent.
		assertTrue(OrderTabTest.row(all, mine) != null && OrderTabTest.row(all, elsewhere) == null);
		ListView taken = orders(shop, R.id.radio_button4, "已接单");
		View row = OrderTabTest.row(taken, mine);
		// The row's tag under R.id.order_num is its adapter position, used here for the click and
		// again below to make a fresh view of the same row.
		int pos = (Integer) row.getTag(R.id.order_num);
		taken.performItemClick(row, pos, pos);
		OrderContextActivity oc = Screens.awaitNext(shop, OrderContextActivity.class);
		Screens.waitFor("details", () -> mine.equals(((TextView) oc.findViewById(R.id.order_num)).getText().toString()));
		// 确认收货 on the row
		row.findViewById(R.id.get_order).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定收货吗？", org.robolectric.Shadows.shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The state is read from a new view made by the adapter at pos, so the wait sees the
		// adapter's changed data rather than the row tapped earlier.
		Screens.waitFor("confirmed", () -> "已完成".equals(OrderTabTest.state(taken.getAdapter().getView(pos, null, taken))));
		assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
		// 再来一单 from 已完成: a new shop screen with the goods in its cart, and checkout
		OrderTabTest.row(orders(shop, R.id.radio_button2, "已完成"), mine).findViewById(R.id.other_order).performClick();
		MerchantActivity again = Screens.awaitNext(shop, MerchantActivity.class);
		// 再来一单 replaces the shop screen: the old one is finishing once the new one starts.
		assertTrue(shop.isFinishing());
		Screens.goodsRow(again, "苹果汁");
		assertEquals("¥ 26.00", ((TextView) again.findViewById(R.id.shoppingPrise)).getText().toString());
		// Submitting from the reordered cart creates a new order, so its number differs from mine.
		assertNotEquals(mine, CheckoutTest.submit(CheckoutTest.next(again)));
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editsAPendingOrderFromTheShop() throws Exception {
		TabMenu tabs = Screens.login("13800000000", "123456");
		String pending = CheckoutTest.order(tabs, "惠民粮油", "花生油", 1);
		MerchantActivity shop = Screens.openShop(tabs, "惠民粮油");
		int all = orders(shop, R.id.radio_button0, "全部").getAdapter().getCount();
		// No settle between the two taps, so the answer for 待接单 can arrive after 全部 is chosen
		// again; the count check below requires that a late answer does not replace 全部's rows.
		shop.findViewById(R.id.radio_button1).performClick(); // 待接单, then 全部 again before any answer
		shop.findViewById(R.id.radio_button0).performClick();
		Screens.settle();
		assertEquals(all, ((ListView) shop.findViewById(R.id.order_lv)).getAdapter().getCount());
		OrderTabTest.row(orders(shop, R.id.radio_button1, "待接单"), pending).findViewById(R.id.edit_order).performClick();
		MerchantActivity edit = Screens.awaitNext(shop, MerchantActivity.class);
		Screens.goodsRow(edit, "花生油").findViewById(R.id.increase).performClick();
		// An edit keeps the order number: submit returns pending itself, and the toast reads
		// 订单修改成功 instead of 下单成功.
		assertEquals(pending, CheckoutTest.submit(CheckoutTest.next(edit)));
		assertEquals("订单修改成功", ShadowToast.getTextOfLatestToast());
		// A newly opened shop screen loads the list anew, so the row shows the total after one
		// more 花生油.
		assertTrue(Screens.texts(OrderTabTest.row(orders(Screens.openShop(tabs, "惠民粮油"), R.id.radio_button1, "待接单"), pending))
				.contains("合计 ￥118.00"));
	}
}
