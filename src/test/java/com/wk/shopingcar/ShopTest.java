/*
 * Logs in the seeded member and works on the supplier list the tab menu shows first. A tap on the
 * closed 夜市日杂 row must toast its closing message and start nothing. forgetStarts runs first, so
 * getNextStartedActivity sees only starts after that tap. Screens.openShop then opens 鲜丰批发 with
 * the goods tab checked and 雪碧 in the goods list.
 */
package com.wk.shopingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;

import com.wk.Screens;
import com.wk.activity.scpf.R;
import com.wk.activity.scpf.TabMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Test
	public void closedSupplierShowsItsMessageAndAnOpenOneOpensItsShopOnTheGoods() throws Exception {
		TabMenu tabs = Screens.login("13800000000", "123456");
		Activity sup = tabs.getCurrentActivity();
		ListView list = (ListView) sup.findViewById(R.id.shop_lv);
		Screens.waitFor("suppliers", () -> Screens.supplierRow(list, "夜市日杂") > 0);
		Screens.forgetStarts(sup);
		int closed = Screens.supplierRow(list, "夜市日杂");
		list.performItemClick(list.getAdapter().getView(closed, null, list), closed, closed);
		Screens.settle();
		assertEquals("本店已打烊，营业时间 18:00-23:00", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sup).getNextStartedActivity());

		MerchantActivity shop = Screens.openShop(tabs, "鲜丰批发");
		assertEquals("鲜丰批发", Screens.texts(shop.findViewById(R.id.shop_name)).get(0));
		assertTrue(((RadioButton) shop.findViewById(R.id.tab_goods)).isChecked());
		Screens.goodsRow(shop, "雪碧");
		assertTrue(Screens.texts(shop.findViewById(R.id.classify_morelist)).contains("雪碧"));
	}
}
