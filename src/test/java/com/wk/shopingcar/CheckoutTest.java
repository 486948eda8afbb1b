package com.wk.shopingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.Screens;
import com.wk.activity.scpf.R;
import com.wk.activity.scpf.TabMenu;
import com.wk.mean.AddAdrTest;
import com.wk.mean.AdrListActivity;
import com.wk.order.OrderTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 下一步 → OrderDescActivity: totals, delivery time, note, address, and 提交订单 by 货到付款. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
	/** Taps + on goods of the shop's first page (name, taps, name, taps...), then 下一步. */
	public static OrderDescActivity checkout(MerchantActivity shop, Object... goodsAndTaps) throws Exception {
		for (int i = 0; i < goodsAndTaps.length; i += 2) {
			View row = Screens.goodsRow(shop, (String) goodsAndTaps[i]);
			for (int n = 0; n < (Integer) goodsAndTaps[i + 1]; n++) {
				row.findViewById(R.id.increase).performClick();
			}
		}
		return next(shop);
	}

	/** 下一步 on the shop's cart; waits for the delivery times. */
	public static OrderDescActivity next(MerchantActivity shop) throws Exception {
		shop.findViewById(R.id.settlement).performClick();
		OrderDescActivity oda = Screens.awaitNext(shop, OrderDescActivity.class);
		Screens.waitFor("delivery times", () -> ((ListView) oda.findViewById(R.id.lv)).getAdapter() != null);
		return oda;
	}

	/** 提交订单 → 确定; returns the order id that the confirmation screen shows. */
	public static String submit(OrderDescActivity oda) throws Exception {
		Screens.waitFor("address", () -> ((TextView) oda.findViewById(R.id.man)).getText().length() > 0);
		oda.findViewById(R.id.tjtv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OrerTureActivity ok = Screens.awaitNext(oda, OrerTureActivity.class);
		assertTrue(oda.isFinishing());
		return ((TextView) ok.findViewById(R.id.order_num)).getText().toString().replace("订单号：", "");
	}

	/** Orders the goods at the shop by 货到付款 and returns the new order's id. */
	public static String order(TabMenu tabs, String shopName, Object... goodsAndTaps) throws Exception {
		MerchantActivity shop = Screens.openShop(tabs, shopName);
		String id = submit(checkout(shop, goodsAndTaps));
		assertTrue(shop.isFinishing());
		return id;
	}

	/** 收货地址 → 新增 an address (the area the picker first shows) → tap it in the list. */
	public static void addAddress(OrderDescActivity oda, String man) throws Exception {
		oda.findViewById(R.id.show_li).performClick();
		ActivityController<AdrListActivity> c = AddAdrTest.open(shadowOf(oda).getNextStartedActivityForResult().intent);
		AddAdrTest.add(c, man, "13900000000", "文一路8号");
		ListView lv = (ListView) c.get().findViewById(R.id.shop_lv);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		back(oda, c.get());
	}

	/** Hands a finished screen's result to the checkout, as Android does on return. */
	public static void back(Activity to, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		Screens.idle();
	}

	/** Registers a member of its own (no orders, no address) and returns the tab screen. */
	public static TabMenu newMember() throws Exception {
		return Screens.register(String.format("136%08d", System.nanoTime() / 1000 % 100000000), "pw");
	}

	static List<String> shown(Activity a) {
		return Screens.texts(a.getWindow().getDecorView());
	}

	@Test
	public void newMemberPicksTimeAndNoteAndOrders() throws Exception {
		TabMenu tabs = newMember();
		MerchantActivity shop = Screens.openShop(tabs, "鲜丰批发");
		OrderDescActivity oda = checkout(shop, "苹果汁", 2, "奥利奥饼干", 1);
		String s = shown(oda).toString();
		assertTrue(s, s.contains("苹果汁, ￥6.50/瓶, 数量 2, ￥13.00, 奥利奥饼干, ￥8.50/盒, 数量 1, ￥8.50, 商品金额, +   ¥ 21.50, "
				+ "配送费, +   ￥5, 首单优惠, -   ￥3") && s.contains("合计：, ￥23.50"));
		// delivery times, grouped by 今天/明天
		oda.findViewById(R.id.pass_time_lv).performClick();
		ListView times = (ListView) oda.findViewById(R.id.lv);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < times.getAdapter().getCount(); i++) {
			rows.append(Screens.texts(times.getAdapter().getView(i, null, times)));
		}
		assertEquals("[尽快送达][今天, 15:00-16:00][今天, 17:00-18:00][明天, 09:00-10:00]", rows.toString());
		times.performItemClick(null, 3, 3);
		assertEquals(View.GONE, oda.findViewById(R.id.cardLayout).getVisibility());
		assertTrue(shown(oda).toString().contains("送达时间, 指定时间, 09:00-10:00"));
		// 其它要求
		oda.findViewById(R.id.de_ly).performClick();
		ContentActivity note = Screens.awaitNext(oda, ContentActivity.class);
		((EditText) note.findViewById(R.id.content)).setText("放门口");
		note.findViewById(R.id.submit).performClick();
		back(oda, note);
		assertEquals("放门口", ((TextView) oda.findViewById(R.id.desc)).getText().toString());
		addAddress(oda, "李四");
		assertEquals("李四 13900000000", ((TextView) oda.findViewById(R.id.man)).getText().toString());
		assertEquals("文一路8号", ((TextView) oda.findViewById(R.id.address)).getText().toString());
		String id = submit(oda);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shop.isFinishing());
		// the shop accepts orders itself (IsAutoOrder 是): the order is 已接单, with what was chosen
		String detail = shown(OrderTabTest.details(OrderTabTest.ordersTab(tabs), R.id.radio_button4, id)).toString();
		assertTrue(detail, detail.contains("李四    13900000000, 文一路8号, 鲜丰批发") && detail.contains("实付金额, ￥23.50, 订单号, " + id)
				&& detail.contains("支付方式：货到付款, 期望时间：指定时间09:00-10:00"));
	}

	@Test
	public void shopWithoutAutoAcceptGetsAPendingOrderAndNoOnlinePay() throws Exception {
		TabMenu tabs = Screens.login("13800000000", "123456");
		OrderDescActivity oda = checkout(Screens.openShop(tabs, "惠民粮油"), "花生油", 1);
		assertEquals(View.GONE, oda.findViewById(R.id.button2).getVisibility());
		// 其它要求 left by its back control changes nothing
		oda.findViewById(R.id.de_ly).performClick();
		ContentActivity note = Screens.awaitNext(oda, ContentActivity.class);
		note.findViewById(R.id.back).performClick();
		back(oda, note);
		assertEquals("", ((TextView) oda.findViewById(R.id.desc)).getText().toString());
		String id = submit(oda);
		assertTrue(OrderTabTest.row(OrderTabTest.list(OrderTabTest.ordersTab(tabs), R.id.radio_button1), id) != null);
	}

	@Test
	public void firstOrderOfferIsOnePerMemberAndRecordedAsShown() throws Exception {
		TabMenu tabs = newMember();
		MerchantActivity shop = Screens.openShop(tabs, "惠民粮油");
		Screens.category(shop, "热销");
		OrderDescActivity oda = checkout(shop, "东北大米", 1);
		String s = shown(oda).toString();
		assertTrue(s, s.contains("配送费, +   ￥8, 首单优惠, -   ￥3") && s.contains("合计：, ￥44.90"));
		addAddress(oda, "王五");
		String first = submit(oda);
		assertTrue(Screens.texts(OrderTabTest.row(OrderTabTest.list(OrderTabTest.ordersTab(tabs), R.id.radio_button0), first)).contains("合计 ￥44.90"));
		// back on 供应商 the list reloads: the member has an order now, so no shop offers 首单优惠
		tabs.findViewById(R.id.radio_button0).performClick();
		Screens.settle();
		oda = checkout(Screens.openShop(tabs, "鲜丰批发"), "苹果汁", 4);
		s = shown(oda).toString();
		assertTrue(s, !s.contains("首单优惠") && s.contains("合计：, ￥31.00"));
		String next = submit(oda);
		assertTrue(Screens.texts(OrderTabTest.row(OrderTabTest.list(OrderTabTest.ordersTab(tabs), R.id.radio_button0), next)).contains("合计 ￥31.00"));
	}
}
