/*
 * A freshly registered member does not see 优选果蔬 until an invite code adds it. 确定 is pressed with
 * an empty code, then with an unknown code, after which the dialog must stay open. A known code
 * follows; the dialog closes, 添加成功 is toasted and 优选果蔬 is listed.
 */
package com.wk.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.wk.Screens;
import com.wk.activity.scpf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The + icon's invite-code dialog, for a member registered here (the code links the supplier to that member). */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {
	@Test
	public void inviteCodeAddsTheSupplierAfterAnEmptyAndAnUnknownCode() throws Exception {
		Activity sup = Screens.register("13900000005", "abc123").getCurrentActivity();
		ListView list = (ListView) sup.findViewById(R.id.shop_lv);
		Screens.waitFor("suppliers", () -> Screens.supplierRow(list, "鲜丰批发") > 0);
		assertEquals(-1, Screens.supplierRow(list, "优选果蔬"));
		sup.findViewById(R.id.supplier_add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		assertEquals("[添加供应商, 添加商家, 取消, 确定]", Screens.texts(add.getWindow().getDecorView()).toString());
		add.findViewById(R.id.submit).performClick();
		assertEquals("订购号不能为空！", ShadowToast.getTextOfLatestToast());
		EditText code = (EditText) add.findViewById(R.id.content);
		code.setText("9999");
		add.findViewById(R.id.submit).performClick();
		// The empty-code toast is checked at once, but the unknown code needs settle first, so
		// only that case waits for an answer.
		Screens.settle();
		assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isShowing());
		code.setText("8888");
		add.findViewById(R.id.submit).performClick();
		Screens.waitFor("dialog closed", () -> !add.isShowing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Screens.waitFor("优选果蔬 listed", () -> Screens.supplierRow(list, "优选果蔬") > 0);
	}
}
