/*
 * Checks that a fresh app start lands on LoginActivity with its six login controls visible and the
 * 记住密码 label among the texts shown in its window.
 */
package com.wk.activity.scpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.wk.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherShowsTheLoginScreensFieldsAndButtons() throws Exception {
		Activity first = Screens.launch();
		assertEquals(LoginActivity.class, first.getClass());
		int[] ids = {R.id.login_edit_account, R.id.login_edit_pwd, R.id.Login_Remember, R.id.login_btn_login,
				R.id.login_btn_register, R.id.login_text_change_pwd};
		// If any id were missing from the launched layout, findViewById would return null and this
		// line would throw instead of failing the assertion, so each id must exist on the login
		// screen.
		for (int id : ids) {
			assertEquals(View.VISIBLE, first.findViewById(id).getVisibility());
		}
		List<String> texts = Screens.texts(first.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("记住密码"));
	}
}
