/*
 * Checks what a shop screen lists and shows. It covers goods per fixed category (热销, 饮料, 买过) and
 * per server category, and the second-level bar that narrows them. It also checks the marks on
 * single rows (struck-through original price, out of stock, purchase cap), the good's detail
 * screen and the shop's business and comment tabs. goods() reads names from the adapter's
 * ShopProduct items after the answers settle, and bar() the second-level navigation's texts.
 */
package com.wk.shopingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.Screens;
import com.wk.activity.scpf.R;
import com.wk.activity.scpf.TabMenu;
import com.wk.shopingcar.mode.ShopProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** ProductsFragment's categories and goods rows, the good's details and MerchantActivity's other tabs. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
	/**
	 * Settling first lets the goods answer arrive, so the list read matches the chosen category.
	 */
	static List<String> goods(MerchantActivity shop) throws Exception {
		Screens.settle();
		ListView list = (ListView) shop.findViewById(R.id.classify_morelist);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((ShopProduct) list.getAdapter().getItem(i)).getGoods());
		}
		return out;
	}

	static String bar(MerchantActivity shop) {
		return Screens.texts(shop.findViewById(R.id.horizontal_navigation)).toString();
	}

	@Test
	public void fixedAndServerCategoriesListTheirGoodsAndSecondLevelItemsNarrowThem() throws Exception {
		MerchantActivity shop = Screens.openShop(Screens.login("13800000000", "123456"), "鲜丰批发");
		// With no category tapped, the shop opens on a server category holding three goods.
		assertEquals("[雪碧, 苹果汁, 奥利奥饼干]", goods(shop).toString());
		assertEquals("[全部, 碳酸饮料, 果汁, 饼干]", bar(shop));
		TextView ori = (TextView) Screens.goodsRow(shop, "雪碧").findViewById(R.id.paytypess);
		assertEquals(View.VISIBLE, ori.getVisibility());
		assertEquals("原价:3.50", ori.getText().toString());
		// A discounted good shows its original price, struck through by the paint flag.
		assertTrue((ori.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		Screens.subCategory(shop, "饼干");
		// A second-level item narrows the list to its goods.
		assertEquals("[奥利奥饼干]", goods(shop).toString());

		Screens.category(shop, "热销");
		assertEquals("[可口可乐, 苏打饼干, 大白兔奶糖]", goods(shop).toString());

		Screens.category(shop, "饮料");
		assertEquals("[可口可乐, 雪碧, 芬达, 橙汁, 苹果汁]", goods(shop).toString());
		// The second-level bar follows the category: 饮料 has no 饼干 item.
		assertEquals("[全部, 碳酸饮料, 果汁]", bar(shop));
		View fanta = Screens.goodsRow(shop, "芬达");
		assertEquals(View.VISIBLE, fanta.findViewById(R.id.sq).getVisibility());
		assertEquals(View.INVISIBLE, fanta.findViewById(R.id.show_add).getVisibility());
		// An out-of-stock good shows 无库存 and hides its add control.
		assertTrue(Screens.texts(fanta).contains("无库存"));
		ListView list = (ListView) shop.findViewById(R.id.classify_morelist);
		View recycled = list.getAdapter().getView(goods(shop).indexOf("苹果汁"), fanta, list); // its row reused for a capped good
		// The recycled row now carries the 限购 label of the capped good.
		assertEquals("限购", ((TextView) recycled.findViewById(R.id.xiangou_tv)).getText().toString());
		Screens.subCategory(shop, "果汁");
		assertEquals("[橙汁, 苹果汁]", goods(shop).toString());
	}

	@Test
	public void boughtShowsTheStandInsMessageToANewMemberAndTheGoodsOfAnEarlierOrder() throws Exception {
		MerchantActivity shop = Screens.openShop(Screens.register("13900000006", "abc123"), "惠民粮油");
		Screens.category(shop, "买过");
		// A new member has bought nothing, so 买过 is empty and a toast says so.
		assertEquals("[]", goods(shop).toString());
		assertEquals("您还没有在本店买过商品", ShadowToast.getTextOfLatestToast());

		TabMenu tabs = Screens.login("13800000000", "123456");
		shop = Screens.openShop(tabs, "惠民粮油");
		Screens.category(shop, "热销");
		Screens.goodsRow(shop, "东北大米").findViewById(R.id.increase).performClick();
		// The order is submitted step by step here, without waiting for the confirmation screen.
		shop.findViewById(R.id.settlement).performClick();
		Activity order = Screens.awaitNext(shop, OrderDescActivity.class);
		Screens.settle();
		order.findViewById(R.id.tjtv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		shop = Screens.openShop(tabs, "惠民粮油");
		Screens.category(shop, "买过");
		// After reopening the shop, 买过 includes the rice just ordered.
		assertTrue(goods(shop).contains("东北大米"));
	}

	@Test
	public void goodsImageOpensItsDetailsAndTheOtherTabsShowTheirFragments() throws Exception {
		MerchantActivity shop = Screens.openShop(Screens.login("13800000000", "123456"), "鲜丰批发");
		Screens.goodsRow(shop, "雪碧").findViewById(R.id.head).performClick();
		Activity desc = Screens.awaitNext(shop, GoodsDescActivity.class);
		Screens.settle();
		// The details screen shows its title, the name, price per unit, spec and description.
		assertEquals("[商品详情, 雪碧, ￥3.00/瓶, 规格：500ml, 柠檬味汽水]", Screens.texts(desc.getWindow().getDecorView()).toString());

		shop.findViewById(R.id.tab_business).performClick();
		Screens.settle();
		List<String> business = Screens.texts(shop.findViewById(R.id.merchant_content));
		// The business tab shows order states such as 待接单 and none of the goods.
		assertTrue(business.toString(), business.contains("待接单") && !business.contains("雪碧"));
		shop.findViewById(R.id.tab_comment).performClick();
		Screens.idle();
		assertEquals("[暂无评价]", Screens.texts(shop.findViewById(R.id.merchant_content)).toString());
		shop.findViewById(R.id.tab_goods).performClick();
		Screens.idle();
		// Returning to the goods tab shows the goods again.
		assertTrue(Screens.texts(shop.findViewById(R.id.merchant_content)).contains("雪碧"));
	}
}
