package com.wk.shopingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.wk.Screens;
import com.wk.activity.scpf.PaymentActivity_;
import com.wk.activity.scpf.R;
import com.wk.activity.scpf.TabMenu;
import com.wk.order.OrderTabMenu;
import com.wk.order.OrderTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** 微信支付 at checkout: the order waits as 待支付, the payment screen hands the prepay data to the WeChat SDK, which finds no WeChat app. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	static String price(PaymentActivity_ pay) {
		assertEquals("支付订单", ((TextView) pay.findViewById(R.id.detail)).getText().toString());
		return ((TextView) pay.findViewById(R.id.price)).getText().toString();
	}

	@Test
	public void wechatOrderWaitsForPaymentWhichEndsUnpaid() throws Exception {
		TabMenu tabs = Screens.login("13800000000", "123456");
		OrderDescActivity oda = CheckoutTest.checkout(Screens.openShop(tabs, "鲜丰批发"), "苹果汁", 4);
		String total = ((TextView) oda.findViewById(R.id.hmoney)).getText().toString();
		oda.findViewById(R.id.button2).performClick();
		Screens.waitFor("address", () -> ((TextView) oda.findViewById(R.id.man)).getText().length() > 0);
		oda.findViewById(R.id.tjtv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PaymentActivity_ pay = Screens.awaitNext(oda, PaymentActivity_.class);
		assertEquals(total, "￥" + price(pay));
		// 支付: the stand-in's prepay data goes to the SDK, which answers false (no WeChat app)
		pay.findViewById(R.id.payment).performClick();
		Screens.waitFor("the SDK's answer", () -> ShadowLog.getLogsForTag("PublicUtil").stream().anyMatch(l -> l.msg.equals("bn: false")));
		assertTrue(ShadowLog.getLogsForTag("PublicUtil").stream().anyMatch(l -> l.msg.matches("request: .*\"appId\":\"wx0000000000000000\".*\"prepayId\":\"wx\\w{28}\".*")));
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		// back control: checkout opens the confirmation
		pay.findViewById(R.id.left).performClick();
		CheckoutTest.back(oda, pay);
		String id = ((TextView) Screens.awaitNext(oda, OrerTureActivity.class).findViewById(R.id.order_num)).getText().toString().substring(4);
		// the order waits unpaid; its pay control in 全部 opens the same screen
		OrderTabMenu tab = OrderTabTest.ordersTab(tabs);
		View row = OrderTabTest.row(OrderTabTest.list(tab, R.id.radio_button0), id);
		assertEquals("待支付", OrderTabTest.state(row));
		row.findViewById(R.id.outPayment).performClick();
		assertEquals(total, "￥" + price(Screens.awaitNext(tab.getCurrentActivity(), PaymentActivity_.class)));
		assertEquals(null, OrderTabTest.row(OrderTabTest.list(tab, R.id.radio_button1), id));
	}
}
