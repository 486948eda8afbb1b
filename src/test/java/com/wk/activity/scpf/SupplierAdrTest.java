/*
 * Registers a new member, then starts SupplierAdrActivity straight from an intent and waits for a
 * request whose URL ends in json1 before using the area picker. Each empty field is refused in
 * order: receiver, receiver phone, area, detailed address. Two area picks check the names written
 * for a city with and without a district. A complete form finishes the screen and opens TabMenu,
 * whose 我的 tab must show the new shop name.
 */
package com.wk.activity.scpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.Application.MyApplication;
import com.wk.Screens;
import com.wk.mean.MeanActivity;
import com.wk.mean.MeanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 完善店铺信息 (SupplierAdrActivity, run by its intent) for a member the test registers itself. */
@RunWith(RobolectricTestRunner.class)
public class SupplierAdrTest {
	static void pick(Dialog d, int wheel, int row) {
		ListView w = (ListView) d.findViewById(wheel);
		// Row serves as the child index, the position and the id passed to performItemClick on the
		// wheel's ListView.
		w.performItemClick(w.getChildAt(row), row, row);
	}

	static String area(SupplierAdrActivity a, int province, int city, int district) {
		a.findViewById(R.id.shop_adr).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		pick(d, R.id.wheel_province, province);
		pick(d, R.id.wheel_city, city);
		// A negative district skips the third wheel, for a city that has none; area(a, 1, 0, -1)
		// gives 广东省东莞市.
		if (district >= 0) {
			pick(d, R.id.wheel_area, district);
		}
		d.findViewById(R.id.wheel_dialog_ok).performClick();
		return ((TextView) a.findViewById(R.id.shop_adr)).getText().toString();
	}

	static void refused(SupplierAdrActivity a, String toast) throws Exception {
		a.findViewById(R.id.register_btn_sure).performClick();
		LoginTest.awaitToast(toast);
	}

	@Test
	public void emptyFieldsAreRefusedAndTheShopIsRegistered() throws Exception {
		String phone = RegisterTest.newPhone();
		Screens.register(phone, "pw3");
		boolean[] areas = new boolean[1];
		// Flags any finished request whose URL ends in json1, so the picker is not opened before
		// that request has completed; the one-element array lets the lambda set the flag.
		MyApplication.mQueue.addRequestFinishedListener(r -> areas[0] |= r.getUrl().endsWith("json1"));
		SupplierAdrActivity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SupplierAdrActivity.class));
		Screens.waitFor("areas", () -> areas[0]);
		String shop = "新店" + phone.substring(7);
		((EditText) a.findViewById(R.id.shop_name)).setText(shop);
		refused(a, "收货人不能为空！");
		((EditText) a.findViewById(R.id.get_name)).setText("李四");
		refused(a, "收货人电话不能为空！");
		((EditText) a.findViewById(R.id.get_phone)).setText("13700000000");
		refused(a, "店铺区域不能为空！");
		// Province 0, city 0 and district 1 read 浙江省杭州市上城区; the second pick replaces it, so the
		// shop is submitted with 广东省东莞市.
		assertEquals("浙江省杭州市上城区", area(a, 0, 0, 1));
		assertEquals("广东省东莞市", area(a, 1, 0, -1));
		refused(a, "商店详细地址人不能为空！");
		((EditText) a.findViewById(R.id.shop_adr_desc)).setText("文一路8号");
		a.findViewById(R.id.register_btn_sure).performClick();
		TabMenu tabs = Screens.awaitNext(a, TabMenu.class);
		LoginTest.awaitToast("提交成功");
		MeanActivity mean = MeanTest.meanTab(tabs);
		Screens.waitFor("new shop name", () -> Screens.texts(mean.getWindow().getDecorView()).contains(shop));
		// Submitting finishes SupplierAdrActivity once the TabMenu it opens shows the new shop
		// name.
		assertTrue(a.isFinishing());
	}
}
