/*
 * Drives the login screen through its fields and 登录 button, and shares the steps fill, login and
 * awaitToast with the register, reset, address and 我的 tests. A refused login must show its
 * matching toast and leave LoginActivity open. A remembered login must make the next launch finish
 * at once and move on to TabMenu. An unremembered login must store an empty password in the
 * MyUserInfo preferences.
 */
package com.wk.activity.scpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.wk.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Log in from the launcher screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/** Fills the login screen and clicks 登录. */
	public static void fill(Activity login, String phone, String pwd, boolean remember) {
		((EditText) login.findViewById(R.id.login_edit_account)).setText(phone);
		((EditText) login.findViewById(R.id.login_edit_pwd)).setText(pwd);
		((CheckBox) login.findViewById(R.id.Login_Remember)).setChecked(remember);
		login.findViewById(R.id.login_btn_login).performClick();
	}

	/** Logs in from a new start of the app and returns the tab screen. */
	public static TabMenu login(String phone, String pwd, boolean remember) throws Exception {
		Activity login = Screens.launch();
		fill(login, phone, pwd, remember);
		return Screens.awaitNext(login, TabMenu.class);
	}

	public static void awaitToast(String text) throws InterruptedException {
		// Polls until ShadowToast's latest toast text equals text; writing text.equals(...) keeps
		// a null latest toast, before any toast has shown, from throwing.
		Screens.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
		String[][] cases = {{"", "123456", "手机号不能为空！"}, {"13800000000", "", "密码不能为空！"},
				{"13800000000", "654321", "密码错误"}, {"13911112222", "123456", "该手机号未注册"}};
		// Each case starts a new LoginActivity, so a toast or half-filled form from an earlier
		// case cannot carry over; the first two rows hit the empty-field checks, and the last two
		// a wrong password and a number with no member.
		for (String[] c : cases) {
			Activity login = Screens.launch();
			fill(login, c[0], c[1], false);
			awaitToast(c[2]);
			assertTrue(c[2], !login.isFinishing());
		}
	}

	@Test
	public void rightPasswordOpensTheThreeTabsAndTheNextStartGoesStraightThere() throws Exception {
		TabMenu tabs = login("13800000000", "123456", true);
		assertEquals(3, tabs.getTabHost().getTabWidget().getTabCount());
		assertEquals(Arrays.asList("供应商", "订单", "我的"), Screens.texts(tabs.findViewById(R.id.main_radio)));
		Activity next = Screens.launch();
		// Because login above ticked 记住密码, the next launched activity is already finishing and
		// hands over to TabMenu instead of showing the login fields.
		assertTrue(next.isFinishing());
		Screens.awaitNext(next, TabMenu.class);
	}

	@Test
	public void aLoginThatIsNotRememberedKeepsNoPassword() throws Exception {
		TabMenu tabs = login("13800000000", "123456", false);
		// The key "password" is read with a null default, so passing the check against "" shows
		// the entry was written as empty rather than left absent.
		assertEquals("", tabs.getSharedPreferences("MyUserInfo", 0).getString("password", null));
	}
}
