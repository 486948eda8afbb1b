/*
 * Reaches the address list through 我的, or builds it from an intent, and keeps its
 * ActivityController so the test can pause and resume it by hand around the add and edit screens.
 * fill and save are used as a pair: fill pauses the list, types the fields and confirms the area
 * picker, and save submits, waits for the add screen to finish, then resumes the list. Rows are
 * read as each laid-out row's texts joined by spaces. The tests cover each empty-field refusal,
 * cancelling and confirming the picker, a city without districts, and edits that keep or change
 * the area. AdrListTest reuses openList, add and rows.
 */
package com.wk.mean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.Screens;
import com.wk.activity.scpf.R;
import com.wk.activity.scpf.TabMenu;
import com.wk.wheellocationselect.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 新增 and 编辑 from the address list (我的 → 收货地址) of a member the test registers; the steps serve the other address tests too. */
@RunWith(RobolectricTestRunner.class)
public class AddAdrTest {

	/** 我的 → 收货地址. */
	public static ActivityController<AdrListActivity> openList(TabMenu tabs) throws Exception {
		// radio_button2 switches TabMenu to 我的; idling first lets that tab's activity exist before
		// it is looked up under the tab id 我的.
		tabs.findViewById(R.id.radio_button2).performClick();
		Screens.idle();
		Activity mean = tabs.getLocalActivityManager().getActivity("我的");
		mean.findViewById(R.id.user_adr).performClick();
		// The 收货地址 click may not be the first start recorded on mean, so the queue is drained
		// until an intent names AdrListActivity.
		Intent i = shadowOf(mean).getNextStartedActivity();
		while (i.getComponent() == null || !i.getComponent().getClassName().equals(AdrListActivity.class.getName())) {
			i = shadowOf(mean).getNextStartedActivity();
		}
		return open(i);
	}

	/** Shows the list that the intent starts, with its controller to pause and resume it under the screens it opens. */
	public static ActivityController<AdrListActivity> open(Intent i) throws Exception {
		// The list is built by Robolectric from the intent rather than started by the tab, so the
		// caller holds its controller and pauses and resumes it itself.
		ActivityController<AdrListActivity> c = Robolectric.buildActivity(AdrListActivity.class, i).setup();
		Screens.settle();
		return c;
	}

	/** Each shown row's texts, joined by spaces. */
	public static List<String> rows(AdrListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.shop_lv);
		List<String> out = new ArrayList<String>();
		// Only rows the ListView has laid out are read, so a list longer than the screen yields
		// its laid-out rows only.
		for (int i = 0; i < lv.getChildCount(); i++) {
			out.add(String.join(" ", Screens.texts(lv.getChildAt(i))));
		}
		return out;
	}

	/** 新增 with every field filled, the area picked by its rows in the wheels; back on the list when saved. */
	public static void add(ActivityController<AdrListActivity> c, String man, String phone, String adr, int... area) throws Exception {
		c.get().findViewById(R.id.add_adr).performClick();
		save(c, fill(c, Screens.awaitNext(c.get(), AddAdrActivity.class), man, phone, adr, area));
	}

	static AddAdrActivity fill(ActivityController<AdrListActivity> c, AddAdrActivity add, String man, String phone, String adr, int... area)
			throws Exception {
		// Pauses the list while the add or edit screen is in front; save resumes it, so callers of
		// fill must also call save.
		c.pause();
		Screens.settle();
		((EditText) add.findViewById(R.id.get_name)).setText(man);
		((EditText) add.findViewById(R.id.get_phone)).setText(phone);
		((EditText) add.findViewById(R.id.shop_adr_desc)).setText(adr);
		// pick taps the given wheel rows and returns the dialog; its 确定 writes the chosen names
		// into shop_adr.
		pick(add, area).findViewById(R.id.wheel_dialog_ok).performClick();
		return add;
	}

	static void save(ActivityController<AdrListActivity> c, AddAdrActivity add) throws Exception {
		add.findViewById(R.id.register_btn_sure).performClick();
		// The rows are read only after the add screen finishes and the list is resumed and
		// settled.
		Screens.waitFor("saved", add::isFinishing);
		c.resume();
		Screens.settle();
	}

	/** Opens the area dialog and taps the given rows of the province, city and district wheels. */
	static Dialog pick(AddAdrActivity add, int... rows) {
		add.findViewById(R.id.shop_adr).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		int[] wheels = {R.id.wheel_province, R.id.wheel_city, R.id.wheel_area};
		for (int i = 0; i < rows.length; i++) {
			// Each tap sets what the next wheel lists, so the UI is idled before that wheel's
			// child is taken.
			Screens.idle();
			WheelView w = (WheelView) d.findViewById(wheels[i]);
			// With rows 0, 0, 1 the taps pick 浙江省, then 杭州市, then 上城区, the second district listed
			// for 杭州市.
			w.performItemClick(w.getChildAt(rows[i]), rows[i], rows[i]);
		}
		return d;
	}

	static String toastAfterSave(AddAdrActivity add) {
		add.findViewById(R.id.register_btn_sure).performClick();
		// Returns the latest toast straight after the click with no wait, so it suits only checks
		// answered on the spot, such as the empty-field ones.
		return ShadowToast.getTextOfLatestToast();
	}

	static String area(AddAdrActivity add) {
		return ((TextView) add.findViewById(R.id.shop_adr)).getText().toString();
	}

	@Test
	public void addRefusesEachEmptyFieldAndSavesThePickedArea() throws Exception {
		ActivityController<AdrListActivity> c = openList(Screens.register("13700070001", "123456"));
		// A newly registered member starts with no addresses.
		assertEquals(Arrays.asList(), rows(c.get()));
		c.get().findViewById(R.id.add_adr).performClick();
		AddAdrActivity add = Screens.awaitNext(c.get(), AddAdrActivity.class);
		c.pause();
		Screens.settle();
		assertEquals("收货人不能为空！", toastAfterSave(add));
		((EditText) add.findViewById(R.id.get_name)).setText("李四");
		assertEquals("收货人电话不能为空！", toastAfterSave(add));
		((EditText) add.findViewById(R.id.get_phone)).setText("13911110001");
		assertEquals("店铺区域不能为空！", toastAfterSave(add));
		// Cancelling after picking 广东省 leaves the area field at its 请选择店铺区域 prompt.
		pick(add, 1, 0).findViewById(R.id.wheel_dialog_cancel).performClick();
		assertEquals("请选择店铺区域", area(add));
		Dialog d = pick(add, 0, 0, 1);
		// The dialog lists both provinces, the two cities of 浙江省, the two districts of 杭州市, then
		// 取消 and 确定.
		assertEquals(Arrays.asList("浙江省", "广东省", "杭州市", "宁波市", "西湖区", "上城区", "取消", "确定"), Screens.texts(d.getWindow().getDecorView()));
		d.findViewById(R.id.wheel_dialog_ok).performClick();
		assertEquals("浙江省杭州市上城区", area(add));
		assertEquals("商店详细地址人不能为空！", toastAfterSave(add));
		((EditText) add.findViewById(R.id.shop_adr_desc)).setText("文一路2号");
		save(c, add);
		assertEquals(Arrays.asList("李四 13911110001 文一路2号 默认地址 编辑 删除"), rows(c.get()));

		// 广东省 → 东莞市 has no districts: the third wheel stays empty and the area is the two names
		c.get().findViewById(R.id.add_adr).performClick();
		add = fill(c, Screens.awaitNext(c.get(), AddAdrActivity.class), "周八", "13911110002", "东城路8号", 1, 0);
		// The latest dialog is the one fill just confirmed with rows 1, 0, so this reads its
		// district wheel.
		assertEquals(0, ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_area)).getCount());
		assertEquals("广东省东莞市", area(add));
		save(c, add);
		assertEquals(Arrays.asList("李四 13911110001 文一路2号 默认地址 编辑 删除", "周八 13911110002 东城路8号 默认地址 编辑 删除"), rows(c.get()));
	}

	@Test
	public void editOpensTheAddressWithItsAreaAndSavesTheChange() throws Exception {
		ActivityController<AdrListActivity> c = openList(Screens.register("13700070002", "123456"));
		// Two addresses: 浙江省宁波市海曙区 from rows 0, 1, 0, and 广东省东莞市 from rows 1, 0 with no district.
		add(c, "王五", "13922220001", "中山路3号", 0, 1, 0);
		add(c, "孙九", "13922220002", "东城路9号", 1, 0);
		ListView lv = (ListView) c.get().findViewById(R.id.shop_lv);
		lv.getChildAt(0).findViewById(R.id.updata).performClick();
		AddAdrActivity edit = Screens.awaitNext(c.get(), AddAdrActivity.class);
		// The edit screen opens with the first row's saved fields and its area already written
		// out, before any pick.
		assertEquals(Arrays.asList("收货地址", "王五", "13922220001", "店铺名称", "浙江省宁波市海曙区", "中山路3号", "保存"),
				Screens.texts(edit.getWindow().getDecorView()));
		// Rows 1, 1, 0 repick the area as 广东省广州市天河区, checked again when the row is reopened at the
		// end.
		fill(c, edit, "王小五", "13922220003", "天河路5号", 1, 1, 0);
		save(c, edit);
		assertEquals(Arrays.asList("王小五 13922220003 天河路5号 默认地址 编辑 删除", "孙九 13922220002 东城路9号 默认地址 编辑 删除"), rows(c.get()));

		// saved without the picker, an address keeps its area (the ids it came with, here without a district)
		lv.getChildAt(1).findViewById(R.id.updata).performClick();
		edit = Screens.awaitNext(c.get(), AddAdrActivity.class);
		// fill is skipped here, so the list is paused by hand; save resumes it.
		c.pause();
		((EditText) edit.findViewById(R.id.get_name)).setText("孙小九");
		save(c, edit);
		assertEquals("孙小九 13922220002 东城路9号 默认地址 编辑 删除", rows(c.get()).get(1));
		lv.getChildAt(1).findViewById(R.id.updata).performClick();
		// Each reopened edit screen shows its saved area: the renamed row still reads 广东省东莞市, and
		// the first row reads the 广州市天河区 picked earlier.
		assertEquals("广东省东莞市", area(Screens.awaitNext(c.get(), AddAdrActivity.class)));
		lv.getChildAt(0).findViewById(R.id.updata).performClick();
		assertEquals("广东省广州市天河区", area(Screens.awaitNext(c.get(), AddAdrActivity.class)));
	}
}
