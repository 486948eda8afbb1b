/*
 * Each test calls open, which logs in the seeded member, stores the current activity and its
 * shop_lv in sup and list, and waits for 惠民粮油. shows is true only when every given name has a row,
 * so !shows(x) with one name means x is missing. Filters are checked with waitFor rather than
 * straight after a click.
 */
package com.wk.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.wk.Screens;
import com.wk.activity.scpf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The 供应商 tab: industry tabs, search, pull to refresh, the contact and delivery-range dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SupplierListTest {
	private Activity sup;
	private ListView list;

	private void open() throws Exception {
		sup = Screens.login("13800000000", "123456").getCurrentActivity();
		list = (ListView) sup.findViewById(R.id.shop_lv);
		Screens.waitFor("suppliers", () -> Screens.supplierRow(list, "惠民粮油") > 0);
	}

	private boolean shows(String... names) {
		for (String n : names) {
			if (Screens.supplierRow(list, n) < 0) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void industryTabsAndSearchFilterTheSuppliers() throws Exception {
		open();
		ViewGroup tabs = (ViewGroup) sup.findViewById(R.id.linearlayout);
		assertEquals("[全部, 食品饮料, 日用百货]", Screens.texts(tabs).toString());
		tabs.getChildAt(2).performClick();
		Screens.waitFor("日用百货", () -> shows("夜市日杂") && !shows("鲜丰批发"));
		tabs.getChildAt(1).performClick();
		Screens.waitFor("食品饮料", () -> shows("鲜丰批发", "惠民粮油") && !shows("夜市日杂"));
		tabs.getChildAt(0).performClick();
		Screens.waitFor("全部", () -> shows("鲜丰批发", "惠民粮油", "夜市日杂"));
		EditText search = (EditText) sup.findViewById(R.id.search);
		search.setText("粮");
		Screens.waitFor("search 粮", () -> shows("惠民粮油") && !shows("鲜丰批发") && !shows("夜市日杂"));
		search.setText("无此店");
		// The adapter counts the refresh header too (child 0 in the next test), so a search with
		// no match gives a count of 1, not 0.
		Screens.waitFor("no match", () -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void pullingDownReloadsTheListAndHidesTheHeader() throws Exception {
		open();
		View header = list.getChildAt(0);
		// While idle the header is hidden by a negative top padding.
		assertTrue(header.getPaddingTop() < 0);
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then a move to y 400 at the same x, is a vertical drag far enough for the
		// header to switch to 松开刷新.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		assertEquals("[↑, 松开刷新]", Screens.texts(header).toString());
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400, 0));
		assertEquals("[正在刷新...]", Screens.texts(header).toString());
		// The refresh waits 2 s off the main thread; the list's rows change only on the main thread after it.
		Thread.sleep(2500);
		assertTrue(shows("鲜丰批发", "惠民粮油", "夜市日杂"));
		Screens.waitFor("header hidden", () -> header.getPaddingTop() < 0);
		assertEquals("[↓, 下拉刷新]", Screens.texts(header).toString());
		Screens.waitFor("reloaded", () -> shows("鲜丰批发", "惠民粮油", "夜市日杂"));
	}

	@Test
	public void contactIconDialsTheSupplierAndRangeTextShowsTheRange() throws Exception {
		open();
		// supplierRow gives an adapter position; subtracting the first visible position turns it
		// into the child index getChildAt needs, e.g. position 3 with position 1 first visible is
		// child 2.
		View row = list.getChildAt(Screens.supplierRow(list, "鲜丰批发") - list.getFirstVisiblePosition());
		row.findViewById(R.id.shop_c_man).performClick();
		Dialog contact = ShadowDialog.getLatestDialog();
		assertEquals("[联系商家, 拨打商家电话, 返回]", Screens.texts(contact.getWindow().getDecorView()).toString());
		// Starts made so far are cleared, so the next started activity is the one the dial button
		// makes.
		Screens.forgetStarts(sup);
		contact.findViewById(R.id.sjkf).performClick();
		Intent dial = shadowOf(sup).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:057188880001", dial.getDataString());
		contact.findViewById(R.id.fanhui).performClick();
		assertFalse(contact.isShowing());
		row.findViewById(R.id.post_adr).performClick();
		Dialog range = ShadowDialog.getLatestDialog();
		assertEquals("[配送范围：西湖区全境, 确定]", Screens.texts(range.getWindow().getDecorView()).toString());
		range.findViewById(R.id.tv_true).performClick();
		assertFalse(range.isShowing());
	}
}
