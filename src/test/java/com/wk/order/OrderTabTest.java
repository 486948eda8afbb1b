/*
 * Drives the order tab end to end through the app's real screens. ordersTab switches the main tabs
 * to it, list flips the filter radio buttons and waits, and row scans a list's adapter for an
 * order id. details opens that order's screen, and act presses its cancel or confirm button
 * through the confirmation dialog. The test creates three orders with CheckoutTest.order, then
 * checks which filter lists hold each one and how states change after cancelling or confirming.
 * details depends on row, which records the row's position for the click.
 */
package com.wk.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.Screens;
import com.wk.activity.scpf.R;
import com.wk.activity.scpf.TabMenu;
import com.wk.shopingcar.CheckoutTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 订单 tab: lists by state, an order's details, 取消订单 and 确认收货. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabTest {
	/**
	 * R.id.radio_button3 here is the main TabMenu's button for the order tab, not the filter
	 * button of the same name inside OrderTabMenu.
	 */
	public static OrderTabMenu ordersTab(TabMenu tabs) {
		tabs.findViewById(R.id.radio_button3).performClick();
		Screens.idle();
		return (OrderTabMenu) tabs.getCurrentActivity();
	}

	/** Switches to the list of that radio button (passing through another, so that it reloads) and waits for the answers. */
	public static ListView list(OrderTabMenu tab, int radio) throws Exception {
		// Clicking the filter that is already selected would not reload it, so another one is
		// clicked first: radio_button0 when the target is radio_button3, radio_button3 otherwise.
		tab.findViewById(radio == R.id.radio_button3 ? R.id.radio_button0 : R.id.radio_button3).performClick();
		tab.findViewById(radio).performClick();
		Screens.settle();
		return (ListView) tab.getCurrentActivity().findViewById(R.id.order_lv);
	}

	/** The row showing that order id, or null. */
	public static View row(ListView lv, String id) {
		// Each row is built fresh from the adapter with no recycled view, so rows scrolled off
		// screen are found too.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (Screens.texts(v).contains("订单号  " + id)) {
				// The position is stored under the order_num id as a tag key; details and the main
				// test read it back to click the row or rebuild it.
				v.setTag(R.id.order_num, i);
				return v;
			}
		}
		return null;
	}

	/** Taps the order's row in that list and returns its loaded details screen. */
	public static OrderContextActivity details(OrderTabMenu tab, int radio, String id) throws Exception {
		ListView lv = list(tab, radio);
		View row = row(lv, id);
		int pos = (Integer) row.getTag(R.id.order_num);
		lv.performItemClick(row, pos, pos);
		OrderContextActivity oc = Screens.awaitNext(tab.getCurrentActivity(), OrderContextActivity.class);
		// The order number view stays empty until the details answer arrives, so non-empty text
		// marks the screen as loaded.
		Screens.waitFor("details", () -> ((TextView) oc.findViewById(R.id.order_num)).getText().length() > 0);
		return oc;
	}

	public static String state(View row) {
		return ((TextView) row.findViewById(R.id.order_type)).getText().toString();
	}

	/** The details' 取消订单/确认收货 → 确定; the screen closes and shows the stand-in's message. */
	public static void act(OrderContextActivity oc, String button, String toast) throws Exception {
		TextView off = (TextView) oc.findViewById(R.id.off_order);
		assertEquals(button, off.getText().toString());
		off.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog title is built from the button label: 确认收货 gives 你确定要确认收货么?.
		assertEquals("你确定要" + button + "么?", ((TextView) d.findViewById(R.id.title)).getText().toString());
		d.findViewById(R.id.submit).performClick();
		Screens.waitFor("closed", oc::isFinishing);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsByStateDetailsCancelAndConfirm() throws Exception {
		TabMenu tabs = Screens.login("13800000000", "123456");
		// This shop does not accept orders itself, so this order stays 待接单; the next shop accepts
		// at once, giving 已接单.
		String pending = CheckoutTest.order(tabs, "惠民粮油", "花生油", 1);
		String accepted = CheckoutTest.order(tabs, "鲜丰批发", "苹果汁", 3, "奥利奥饼干", 1);
		String other = CheckoutTest.order(tabs, "鲜丰批发", "苹果汁", 4);
		OrderTabMenu tab = ordersTab(tabs);
		ListView all = list(tab, R.id.radio_button0);
		assertEquals("待接单", state(row(all, pending)));
		assertEquals("已接单", state(row(all, accepted)));
		ListView waiting = list(tab, R.id.radio_button1);
		// radio_button1 lists only waiting orders and radio_button4 only accepted ones.
		assertTrue(row(waiting, pending) != null && row(waiting, accepted) == null);
		ListView taken = list(tab, R.id.radio_button4);
		assertTrue(row(taken, accepted) != null && row(taken, pending) == null);
		// details
		OrderContextActivity oc = details(tab, R.id.radio_button4, accepted);
		String s = Screens.texts(oc.getWindow().getDecorView()).toString();
		// 3 × ￥6.50 = ￥19.50 plus ￥8.50 gives goods of ￥28.00, below the free-delivery level, so
		// the ￥5.00 fee applies.
		assertTrue(s, s.contains("张三    13800000000, 文三路1号, 鲜丰批发, 苹果汁, 规格：1L, ￥6.50/瓶, 数量:3.00, ￥ 19.50") && s.contains("奥利奥饼干, 规格：388g, ￥8.50/盒, 数量:1.00")
				&& s.contains("商品金额, ￥28.00, 配送费, ￥5.00") && s.contains("订单号, " + accepted + ", 下单时间, ") && s.contains("支付方式：货到付款"));
		act(oc, "确认收货", "已确认收货");
		// 取消订单 on the pending one
		act(details(tab, R.id.radio_button1, pending), "取消订单", "订单已取消");
		assertNull(row(list(tab, R.id.radio_button1), pending));
		// A cancelled order leaves the waiting list and appears under radio_button3 as 已取消.
		assertEquals("已取消", state(row(list(tab, R.id.radio_button3), pending)));
		// 确认收货 from the list row: 取消 in the dialog leaves it, 确定 completes it
		ListView lv = list(tab, R.id.radio_button4);
		View row = row(lv, other);
		row.findViewById(R.id.get_order).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		row.findViewById(R.id.get_order).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("你确定要确认收货么?", ((TextView) d.findViewById(R.id.title)).getText().toString());
		d.findViewById(R.id.submit).performClick();
		// The kept row view is not re-read; a new view is built at the position row() stored,
		// until the adapter shows 已完成.
		Screens.waitFor("confirmed", () -> "已完成".equals(state(lv.getAdapter().getView((Integer) row.getTag(R.id.order_num), null, lv))));
		assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
		ListView done = list(tab, R.id.radio_button2);
		assertEquals("已完成", state(row(done, accepted)));
		// Finished orders offer the other_order button, which ReorderTest clicks to order again.
		assertEquals(View.VISIBLE, row(done, other).findViewById(R.id.other_order).getVisibility());
	}
}
