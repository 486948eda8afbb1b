/*
 * Registers a member, adds addresses through AddAdrTest and checks the 默认地址 mark on each row.
 * marks reads the mark from both the text colour and the image, and fails if they disagree. tap
 * clicks a row control and returns the confirmation dialog it raised. The tests cancel and then
 * confirm moving the default, and confirm a delete. Each reopens the list through 我的 to show that
 * the change is kept by ShopServer and not only by the shown rows.
 */
package com.wk.mean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.Screens;
import com.wk.activity.scpf.R;
import com.wk.activity.scpf.TabMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The address list (我的 → 收货地址) of a member the test registers: rows, the default mark, moving it, deleting. */
@RunWith(RobolectricTestRunner.class)
public class AdrListTest {

	/** Per row: whether 默认地址 shows the default's colour and image (the two must agree). */
	static List<Boolean> marks(AdrListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.shop_lv);
		List<Boolean> out = new ArrayList<Boolean>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			// A row is red when 默认地址's text colour equals R.color.text_tab_color, and on when its
			// image was made from R.mipmap.adr_on_red; the list holds one flag per laid-out row.
			boolean red = ((TextView) row.findViewById(R.id.moren)).getCurrentTextColor() == list.getColor(R.color.text_tab_color);
			boolean on = shadowOf(((ImageView) row.findViewById(R.id.morenid)).getDrawable()).getCreatedFromResId() == R.mipmap.adr_on_red;
			assertEquals("colour and image of row " + i, red, on);
			out.add(on);
		}
		return out;
	}

	static AlertDialog tap(ActivityController<AdrListActivity> c, int row, int control) {
		((ListView) c.get().findViewById(R.id.shop_lv)).getChildAt(row).findViewById(control).performClick();
		// Clicks the control inside the given laid-out row and returns the newest AlertDialog, the
		// confirmation that click raised.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listMarksTheDefaultAndMovesIt() throws Exception {
		TabMenu tabs = Screens.register("13700070003", "123456");
		ActivityController<AdrListActivity> c = AddAdrTest.openList(tabs);
		AddAdrTest.add(c, "赵一", "13933330001", "文二路1号", 0, 0, 0);
		AddAdrTest.add(c, "赵二", "13933330002", "文二路2号", 0, 0, 1);
		assertEquals(Arrays.asList("赵一 13933330001 文二路1号 默认地址 编辑 删除", "赵二 13933330002 文二路2号 默认地址 编辑 删除"),
				AddAdrTest.rows(c.get()));
		// Only the first address added carries the default mark.
		assertEquals(Arrays.asList(true, false), marks(c.get()));

		AlertDialog d = tap(c, 1, R.id.layout_m);
		assertEquals(Arrays.asList("系统提示", "您确定修改默认收货地址吗？", "确定", "取消"), Screens.texts(d.getWindow().getDecorView()));
		// 取消, the negative button, must leave the mark where it was.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screens.settle();
		assertEquals(Arrays.asList(true, false), marks(c.get()));
		// 确定 moves the mark to the second row and shows 已设为默认地址.
		tap(c, 1, R.id.layout_m).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertEquals("已设为默认地址", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(false, true), marks(c.get()));

		// the stand-in holds it: the list opened anew marks the same row
		c.get().findViewById(R.id.back).performClick();
		assertEquals(Arrays.asList(false, true), marks(AddAdrTest.openList(tabs).get()));
	}

	@Test
	public void deleteRemovesTheAddressHereAndAtTheServer() throws Exception {
		TabMenu tabs = Screens.register("13700070004", "123456");
		ActivityController<AdrListActivity> c = AddAdrTest.openList(tabs);
		AddAdrTest.add(c, "钱一", "13944440001", "凤起路1号", 0, 0, 0);
		// Both addresses use the same area rows, so only name, phone and street tell them apart
		// after the delete.
		AddAdrTest.add(c, "钱二", "13944440002", "凤起路2号", 0, 0, 0);
		AlertDialog d = tap(c, 0, R.id.del);
		assertEquals(Arrays.asList("系统提示", "您确定删除该收货地址吗？", "确定", "取消"), Screens.texts(d.getWindow().getDecorView()));
		// Confirming deletes row 0; the list opened again through 我的 must show the same single
		// remaining row.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		List<String> left = Arrays.asList("钱二 13944440002 凤起路2号 默认地址 编辑 删除");
		assertEquals(left, AddAdrTest.rows(c.get()));
		c.get().findViewById(R.id.back).performClick();
		assertEquals(left, AddAdrTest.rows(AddAdrTest.openList(tabs).get()));
	}
}
