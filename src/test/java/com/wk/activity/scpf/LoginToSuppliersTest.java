/*
 * Logs the seeded member 13800000000 in by hand and checks that TabMenu opens on SupplierActivity.
 * That list must then fill from ShopServer's data with more than three rows, including 鲜丰批发 and
 * 惠民粮油.
 */
package com.wk.activity.scpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.wk.Screens;
import com.wk.supplier.SupplierActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Against the server stand-in: the seeded member logs in and the 供应商 tab lists the suppliers from its data. */
@RunWith(RobolectricTestRunner.class)
public class LoginToSuppliersTest {
	@Test
	public void seededMemberLogsInAndSeesTheSupplierList() throws Exception {
		Activity login = Screens.launch();
		((EditText) login.findViewById(R.id.login_edit_account)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_edit_pwd)).setText("123456");
		login.findViewById(R.id.login_btn_login).performClick();
		TabMenu tabs = Screens.awaitNext(login, TabMenu.class);
		// The first tab is expected to be current straight after login, so no tab click is needed
		// before reading the activity.
		Activity suppliers = tabs.getCurrentActivity();
		assertEquals(SupplierActivity.class, suppliers.getClass());
		ListView list = (ListView) suppliers.findViewById(R.id.shop_lv);
		// The list is not filled when the tab appears, so the adapter count is polled; more than 3
		// means at least four suppliers before their texts are read.
		Screens.waitFor("suppliers", () -> list.getAdapter().getCount() > 3);
		String shown = Screens.texts(list).toString();
		assertTrue(shown, shown.contains("鲜丰批发") && shown.contains("惠民粮油"));
	}
}
