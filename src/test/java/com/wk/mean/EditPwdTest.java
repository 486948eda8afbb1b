/*
 * Registers a new member and opens 修改密码 from 我的. The screen shows the member's phone in a field
 * that takes no typing and hides the get-code control. An empty password and a mismatched repeat
 * are refused by toast first. A good change then opens LoginActivity, where the new password must
 * reach TabMenu.
 */
package com.wk.mean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wk.Screens;
import com.wk.activity.scpf.LoginActivity;
import com.wk.activity.scpf.LoginTest;
import com.wk.activity.scpf.R;
import com.wk.activity.scpf.RegisterTest;
import com.wk.activity.scpf.TabMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的 → 修改密码, on a member the test registers itself. */
@RunWith(RobolectricTestRunner.class)
public class EditPwdTest {
	static void fill(EditPwdActivity a, String pwd, String again) {
		((EditText) a.findViewById(R.id.resetpwd_edit_pwd_new)).setText(pwd);
		((EditText) a.findViewById(R.id.resetpwd_edit_pwd_check)).setText(again);
		a.findViewById(R.id.resetpwd_btn_sure).performClick();
	}

	@Test
	public void theLoggedInMemberSetsANewPassword() throws Exception {
		String phone = RegisterTest.newPhone();
		MeanActivity mean = MeanTest.meanTab(Screens.register(phone, "old2"));
		mean.findViewById(R.id.user_pow).performClick();
		EditPwdActivity edit = Screens.awaitNext(mean, EditPwdActivity.class);
		assertEquals("修改密码", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		// The screen reuses the reset layout's ids, but here the code control must be GONE since
		// no SMS code is asked for.
		assertEquals(View.GONE, edit.findViewById(R.id.get_code).getVisibility());
		EditText name = (EditText) edit.findViewById(R.id.resetpwd_edit_name);
		assertEquals(phone, name.getText().toString());
		// A null KeyListener means the EditText takes no typing, so the phone cannot be changed
		// here.
		assertEquals(null, name.getKeyListener());
		fill(edit, "", "");
		LoginTest.awaitToast("新密码不能为空！");
		fill(edit, "new2", "new3");
		LoginTest.awaitToast("两次密码不一致！");
		fill(edit, "new2", "new2");
		LoginTest.awaitToast("密码修改成功");
		// After 密码修改成功 the edit screen hands over to a LoginActivity that stays open for the new
		// login.
		LoginActivity login = Screens.awaitNext(edit, LoginActivity.class);
		assertFalse(login.isFinishing());
		LoginTest.fill(login, phone, "new2", false);
		Screens.awaitNext(login, TabMenu.class);
	}
}
