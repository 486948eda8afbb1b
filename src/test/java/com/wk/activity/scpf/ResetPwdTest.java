/*
 * Registers a new member, logs out and runs 找回密码 from the login screen. The code comes from
 * askCode, then a mismatched repeat, a wrong code and a good change follow, each answered by its
 * toast. After that, the old password must be refused with 密码错误 and the new one must log in.
 */
package com.wk.activity.scpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.wk.Screens;
import com.wk.mean.MeanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 找回密码 from the login screen, on a member the test registers itself. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdTest {
	/**
	 * Types the code, the new password and its repeat, then confirms; the phone was already typed
	 * by askCode on the same screen.
	 */
	static void fill(ResetPwdActivity a, String code, String pwd, String again) {
		((EditText) a.findViewById(R.id.phoneno)).setText(code);
		((EditText) a.findViewById(R.id.resetpwd_edit_pwd_new)).setText(pwd);
		((EditText) a.findViewById(R.id.resetpwd_edit_pwd_check)).setText(again);
		a.findViewById(R.id.resetpwd_btn_sure).performClick();
	}

	@Test
	public void aNewPasswordByCodeReplacesTheOldOne() throws Exception {
		String phone = RegisterTest.newPhone();
		LoginActivity login = MeanTest.logout(MeanTest.meanTab(Screens.register(phone, "old1")));
		login.findViewById(R.id.login_text_change_pwd).performClick();
		ResetPwdActivity reset = Screens.awaitNext(login, ResetPwdActivity.class);
		String code = RegisterTest.askCode(reset, phone);
		fill(reset, code, "new1", "new2");
		LoginTest.awaitToast("两次密码不一致！");
		// Uses 111111 only when the real code happens to be 000000, so the code typed here is
		// always wrong.
		fill(reset, "000000".equals(code) ? "111111" : "000000", "new1", "new1");
		LoginTest.awaitToast("手机验证码错误！");
		fill(reset, code, "new1", "new1");
		LoginTest.awaitToast("密码修改成功");
		// A successful change finishes the reset screen and opens LoginActivity, where old1 is
		// tried first and must fail with 密码错误.
		assertTrue(reset.isFinishing());
		LoginActivity again = Screens.awaitNext(reset, LoginActivity.class);
		LoginTest.fill(again, phone, "old1", false);
		LoginTest.awaitToast("密码错误");
		assertEquals(LoginActivity.class, again.getClass());
		Screens.login(phone, "new1");
	}
}
