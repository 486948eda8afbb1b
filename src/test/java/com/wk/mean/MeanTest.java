/*
 * Covers the 我的 tab for the seeded member logged in with 记住密码 ticked. It checks that the shop name
 * 测试超市 and the phone are shown and that 关于我们 shows the version text. It also checks that 退出登录 → 确定
 * ends on the login screen. After logout, the next launch must stop on LoginActivity with phone,
 * password and box still filled. meanTab and logout are shared by the register, reset, password
 * and update tests.
 */
package com.wk.mean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.wk.Screens;
import com.wk.activity.scpf.LoginActivity;
import com.wk.activity.scpf.LoginTest;
import com.wk.activity.scpf.R;
import com.wk.activity.scpf.TabMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The 我的 tab: member info, 关于我们, 退出登录 (the seeded member, with 记住密码 ticked at login). */
@RunWith(RobolectricTestRunner.class)
public class MeanTest {
	/** Switches to the 我的 tab and returns its activity. */
	public static MeanActivity meanTab(TabMenu tabs) {
		// radio_button2 is the button for 我的; idling lets TabMenu switch before getCurrentActivity
		// is cast, and the cast fails if another tab is still current.
		tabs.findViewById(R.id.radio_button2).performClick();
		Screens.idle();
		return (MeanActivity) tabs.getCurrentActivity();
	}

	/** 退出登录 → 确定; returns the login screen it opens. */
	public static LoginActivity logout(MeanActivity mean) throws Exception {
		mean.findViewById(R.id.user_off).performClick();
		// Reads the dialog the 退出登录 click just raised; its message must be the logout question
		// before 确定 is pressed.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定退出登录吗？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return Screens.awaitNext(mean, LoginActivity.class);
	}

	@Test
	public void showsTheMemberOpensAboutAndLogsOutForGood() throws Exception {
		MeanActivity mean = meanTab(LoginTest.login("13800000000", "123456", true));
		// 测试超市 is the seeded member's shop name, polled since 我的 may fill it after opening.
		Screens.waitFor("shop name", () -> Screens.texts(mean.getWindow().getDecorView()).contains("测试超市"));
		assertTrue(Screens.texts(mean.getWindow().getDecorView()).contains("13800000000"));
		mean.findViewById(R.id.about_us).performClick();
		AboutUsActivity about = Screens.awaitNext(mean, AboutUsActivity.class);
		assertTrue(Screens.texts(about.getWindow().getDecorView()).contains("当前版本：1.0"));
		LoginActivity login = logout(mean);
		// Logout finishes 我的 and leaves the new login screen open.
		assertTrue(mean.isFinishing() && !login.isFinishing());
		Activity next = Screens.launch();
		// After logout the next launch stops on LoginActivity instead of moving on to the tabs,
		// yet the ticked 记住密码 keeps the phone, password and box filled.
		assertTrue(next instanceof LoginActivity && !next.isFinishing());
		assertEquals("13800000000", ((EditText) next.findViewById(R.id.login_edit_account)).getText().toString());
		assertEquals("123456", ((EditText) next.findViewById(R.id.login_edit_pwd)).getText().toString());
		assertTrue(((CheckBox) next.findViewById(R.id.Login_Remember)).isChecked());
	}
}
