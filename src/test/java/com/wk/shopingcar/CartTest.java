/*
 * Exercises one shop's cart through its goods rows, the quantity and spec dialogs and the slide-up
 * cart panel. After each step it checks the count, total, fee hint and button that bar() gathers.
 * Goods carry a starting quantity and a purchase cap: orange juice starts at 2 and drops to
 * nothing below it, apple juice stops at 5. The settlement button starts OrderDescActivity only
 * once the total reaches the minimum order and the shop is open, checked through the activity
 * starts Robolectric records.
 */
package com.wk.shopingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.wk.Screens;
import com.wk.activity.scpf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The cart of 鲜丰批发 (delivery fee 5, free from 50, minimum order 20). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
	/** Count, total, fee, free-delivery hint and the button, as the bar below the goods shows them. */
	static String bar(MerchantActivity shop) {
		// The count badge sits in shopping_cart's parent, so its text comes first in the list.
		View cart = (View) shop.findViewById(R.id.shopping_cart).getParent();
		List<String> t = Screens.texts(cart);
		// These follow the count in order: total, fee, free-delivery hint, then the button text.
		for (int id : new int[]{R.id.shoppingPrise, R.id.psf, R.id.is_new_user, R.id.settlement}) {
			t.addAll(Screens.texts(shop.findViewById(id)));
		}
		return t.toString();
	}

	static MerchantActivity shop() throws Exception {
		return Screens.openShop(Screens.login("13800000000", "123456"), "鲜丰批发");
	}

	static String count(View row) {
		return Screens.texts(row.findViewById(R.id.shoppingNum)).toString();
	}

	/**
	 * Fills the latest dialog's entry and confirms; the dialog has to close even when the entry is
	 * refused or empty.
	 */
	static void type(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.content)).setText(text);
		d.findViewById(R.id.submit).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void plusAndMinusKeepMinimumAndCapWhileTotalFeeAndButtonFollow() throws Exception {
		MerchantActivity shop = shop();
		Screens.category(shop, "热销");
		View coke = Screens.goodsRow(shop, "可口可乐");
		coke.findViewById(R.id.increase).performClick();
		coke.findViewById(R.id.increase).performClick();
		assertEquals("[2]", count(coke));
		// Two of this good cost ￥5.00: ￥45.00 short of free delivery at ￥50, and ￥15.00 short of
		// the ￥20 minimum, so the button shows the shortfall.
		assertEquals("[2, ¥ 5.00, 配送费：￥5, 还差45.00元，免配送费[去凑单], 还差 ￥15.00]", bar(shop));
		Screens.forgetStarts(shop);
		shop.findViewById(R.id.settlement).performClick();
		// Below the minimum the button starts no activity.
		assertNull(shadowOf(shop).getNextStartedActivity());

		Screens.category(shop, "饮料");
		View orange = Screens.goodsRow(shop, "橙汁");
		// The first plus puts orange juice straight to its starting quantity of 2.
		orange.findViewById(R.id.increase).performClick();
		assertEquals("[2]", count(orange));
		orange.findViewById(R.id.increase).performClick();
		// 2 + 3 = 5 items; ￥5.00 + 3 × ￥8.00 = ￥29.00 passes the minimum, so the button reads 下一步.
		assertEquals("[5, ¥ 29.00, 配送费：￥5, 还差21.00元，免配送费[去凑单], 下一步]", bar(shop));
		orange.findViewById(R.id.reduce).performClick();
		assertEquals("[2]", count(orange));
		orange.findViewById(R.id.reduce).performClick();
		// Reducing from 2 removes the good entirely and hides its minus.
		assertEquals("[]", count(orange));
		assertEquals(View.INVISIBLE, orange.findViewById(R.id.reduce).getVisibility());
		assertEquals("[2, ¥ 5.00, 配送费：￥5, 还差45.00元，免配送费[去凑单], 还差 ￥15.00]", bar(shop));

		View apple = Screens.goodsRow(shop, "苹果汁");
		for (int i = 0; i < 6; i++) {
			apple.findViewById(R.id.increase).performClick();
		}
		assertEquals("[5]", count(apple));
		// Six taps stop at the cap of 5, and the refused tap shows the limit toast.
		assertEquals("有限购,商品数量不能再多了！", ShadowToast.getTextOfLatestToast());
		Screens.goodsRow(shop, "橙汁").findViewById(R.id.increase).performClick();
		// Adding 2 oranges: ￥5.00 + 5 × ￥6.50 + 2 × ￥8.00 = ￥53.50 over 9 items; at ￥50 or more
		// the fee hint becomes 免配送费.
		assertEquals("[9, ¥ 53.50, 免配送费, 下一步]", bar(shop));

		shop.findViewById(R.id.settlement).performClick();
		Intent next = shadowOf(shop).getNextStartedActivity();
		assertEquals(OrderDescActivity.class.getName(), next.getComponent().getClassName());
		ArrayList<?> cart = (ArrayList<?>) next.getSerializableExtra("listobj");
		assertEquals(3, cart.size());
		assertEquals("¥ 53.50", next.getStringExtra("money"));
		// The three entries go to checkout with the total and a fee of "0".
		assertEquals("0", next.getStringExtra("postmoney"));
	}

	@Test
	public void quantityDialogRaisesZeroCapsAndKeepsTheCountOnAnEmptyEntry() throws Exception {
		MerchantActivity shop = shop();
		View apple = Screens.goodsRow(shop, "苹果汁");
		apple.findViewById(R.id.increase).performClick();
		apple.findViewById(R.id.shoppingNum).performClick();
		// The dialog opens on the current count.
		assertEquals("[提示, 1, 取消, 确定]", Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
		type("0");
		assertEquals("商品数量不能再少了！", ShadowToast.getTextOfLatestToast());
		// Zero is refused with a toast and the count stays 1.
		assertEquals("[1]", count(apple));
		apple.findViewById(R.id.shoppingNum).performClick();
		type("9");
		assertEquals("有限购,商品数量不能再多了！", ShadowToast.getTextOfLatestToast());
		// 9 is lowered to the cap of 5.
		assertEquals("[5]", count(apple));
		apple.findViewById(R.id.shoppingNum).performClick();
		type("");
		assertEquals("[5]", count(apple));
		// 5 × ￥6.50 = ￥32.50, ￥17.50 short of free delivery.
		assertEquals("[5, ¥ 32.50, 配送费：￥5, 还差17.50元，免配送费[去凑单], 下一步]", bar(shop));
	}

	@Test
	public void specDialogChangesTheChosenSpecAndTheGoodsTotal() throws Exception {
		MerchantActivity shop = shop();
		View sprite = Screens.goodsRow(shop, "雪碧");
		// This good has several specs, so its row has no plus; its quantities go through the spec
		// dialog.
		assertEquals(View.GONE, sprite.findViewById(R.id.increase).getVisibility());
		sprite.findViewById(R.id.guige_img).performClick();
		Dialog spec = ShadowDialog.getLatestDialog();
		GridView specs = (GridView) spec.findViewById(R.id.guige_grid);
		// Picks the second spec and adds two of it.
		specs.performItemClick(specs.getAdapter().getView(1, null, specs), 1, 1);
		spec.findViewById(R.id.increase).performClick();
		spec.findViewById(R.id.increase).performClick();
		assertEquals("[雪碧, 关闭, 规格, −, 2, +]", Screens.texts(spec.getWindow().getDecorView()).toString());
		specs.performItemClick(specs.getAdapter().getView(0, null, specs), 0, 0);
		// Nothing of the first spec is chosen yet, so its minus is hidden.
		assertEquals(View.INVISIBLE, spec.findViewById(R.id.reduce).getVisibility());
		spec.findViewById(R.id.increase).performClick();
		assertEquals("[3]", count(sprite));
		// The row count sums all specs: 2 of the second plus 1 of the first. With the first at
		// ￥3.00, the ￥14.00 total puts the second at ￥5.50 each.
		assertEquals("[3, ¥ 14.00, 配送费：￥5, 还差36.00元，免配送费[去凑单], 还差 ￥6.00]", bar(shop));
		spec.findViewById(R.id.reduce).performClick();
		assertEquals("[2]", count(sprite));
		// The minus acts on the selected first spec, bringing it back to 2 items and ￥11.00.
		assertEquals("[2, ¥ 11.00, 配送费：￥5, 还差39.00元，免配送费[去凑单], 还差 ￥9.00]", bar(shop));
		spec.findViewById(R.id.close).performClick();
		assertFalse(spec.isShowing());
	}

	@Test
	public void cartPanelListsTheEntriesAndAnEntryAtZeroLeavesIt() throws Exception {
		MerchantActivity shop = shop();
		Screens.settle();
		shop.findViewById(R.id.shopping_cart).performClick();
		// An empty cart opens the panel on its placeholder text; tapping the dim background hides
		// the panel again.
		assertEquals(View.VISIBLE, shop.findViewById(R.id.defaultText).getVisibility());
		shop.findViewById(R.id.bg_layout).performClick();
		assertEquals(View.GONE, shop.findViewById(R.id.cardLayout).getVisibility());
		View apple = Screens.goodsRow(shop, "苹果汁");
		apple.findViewById(R.id.increase).performClick();
		Screens.category(shop, "饮料");
		Screens.goodsRow(shop, "橙汁").findViewById(R.id.increase).performClick();

		shop.findViewById(R.id.shopping_cart).performClick();
		Screens.idle();
		ListView cart = (ListView) shop.findViewById(R.id.shopproductListView);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.cardLayout).getVisibility());
		assertEquals("[苹果汁, 1L, ￥6.50, −, 1, +, 橙汁, 1L, ￥8.00, −, 2, +]", Screens.texts(cart).toString());
		// Row 1 is orange juice; its plus in the panel also updates the goods row, 2 → 3, for
		// ￥6.50 + ￥24.00 = ￥30.50.
		cart.getChildAt(1).findViewById(R.id.increase).performClick();
		Screens.idle();
		assertEquals("[4, ¥ 30.50, 配送费：￥5, 还差19.50元，免配送费[去凑单], 下一步]", bar(shop));
		assertEquals("[3]", count(Screens.goodsRow(shop, "橙汁")));
		cart.getChildAt(0).findViewById(R.id.reduce).performClick();
		Screens.idle();
		// Apple juice at 1 drops to zero and leaves the panel list.
		assertEquals("[橙汁, 1L, ￥8.00, −, 3, +]", Screens.texts(cart).toString());
		assertEquals("[3, ¥ 24.00, 配送费：￥5, 还差26.00元，免配送费[去凑单], 下一步]", bar(shop));
		assertEquals("[]", count(Screens.goodsRow(shop, "苹果汁")));
	}

	@Test
	public void shopThatTakesNoOrdersSaysItIsClosed() throws Exception {
		Screens.login("13800000000", "123456");
		// 夜市日杂 is closed: the supplier list opens no shop for it, but an order's buttons (OrderAdapter) open it this way.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MerchantActivity.class)
				.putExtra("shop_id", "3").putExtra("shop_name", "夜市日杂").putExtra("type", "0").putExtra("orderid", "0");
		MerchantActivity shop = Screens.start(intent);
		Screens.settle();
		Screens.category(shop, "纸品");
		Screens.goodsRow(shop, "抽纸").findViewById(R.id.increase).performClick();
		// Even with goods in the cart, a closed shop's button reads 本店打烊了.
		assertTrue(bar(shop), bar(shop).endsWith("本店打烊了]"));
		Screens.forgetStarts(shop);
		shop.findViewById(R.id.settlement).performClick();
		assertNull(shadowOf(shop).getNextStartedActivity());
	}
}
