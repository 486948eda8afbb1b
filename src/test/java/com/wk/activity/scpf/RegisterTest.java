/*
 * Registers new members through RegisterActivity and checks the agreement screen, the SMS code and
 * the countdown on the get-code button. It also checks the three refused mistakes and a good
 * registration that ends on TabMenu. Codes are read back from ShopServer.SMS, the list of messages
 * the server records. newPhone, askCode and register are shared by the reset, address, password
 * and update tests, which each need a member of their own.
 */
package com.wk.activity.scpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.wk.Screens;
import com.wk.mean.MeanActivity;
import com.wk.mean.MeanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** Register a new member from the login screen: agreement, SMS code, then the tab screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * Counter shared by every newPhone call in the JVM, so numbers made within the same
	 * millisecond still differ.
	 */
	static int n;

	/** A phone number no member has yet. */
	public static String newPhone() {
		// Builds 139 plus eight digits: (milliseconds × 10 + n) mod 100000000, zero-padded. For
		// example, time 1234 with n=0 gives 12340, so the number is 13900012340. The factor ten
		// lets up to ten calls in one millisecond get different numbers.
		return String.format("139%08d", (System.currentTimeMillis() * 10 + n++) % 100000000);
	}

	/**
	 * Opens the register screen from a fresh launch through the login screen's 注册 button.
	 */
	static RegisterActivity open() throws Exception {
		Activity login = Screens.launch();
		login.findViewById(R.id.login_btn_register).performClick();
		return Screens.awaitNext(login, RegisterActivity.class);
	}

	/** Types the phone, asks for a code and returns the code the stand-in "sent". */
	public static String askCode(Activity a, String phone) throws Exception {
		// Counts ShopServer.SMS before the click so the wait below ends only on a new entry; each
		// entry is read as {phone, code}, and the phone must match the one typed.
		int sent = ShopServer.SMS.size();
		((EditText) a.findViewById(R.id.resetpwd_edit_name)).setText(phone);
		a.findViewById(R.id.getphnoeno).performClick();
		Screens.waitFor("SMS to " + phone, () -> ShopServer.SMS.size() > sent);
		String[] sms = ShopServer.SMS.get(ShopServer.SMS.size() - 1);
		assertEquals(phone, sms[0]);
		return sms[1];
	}

	/**
	 * Fills the register form and clicks its confirm button. The shop name is 小店 plus the phone
	 * from index 7, so 13912345678 gives 小店5678, which the good-registration test later looks for
	 * on 我的.
	 */
	static void fill(Activity a, String phone, String code, String pwd, boolean agreed) {
		((EditText) a.findViewById(R.id.resetpwd_edit_name)).setText(phone);
		((EditText) a.findViewById(R.id.phoneno)).setText(code);
		((EditText) a.findViewById(R.id.resetpwd_edit_pwd_old)).setText(pwd);
		((EditText) a.findViewById(R.id.shop_name)).setText("小店" + phone.substring(7));
		((CheckBox) a.findViewById(R.id.zcxy_cb)).setChecked(agreed);
		a.findViewById(R.id.register_btn_sure).performClick();
	}

	/** Kept for callers in other packages: a new member registered through the app. */
	public static TabMenu register(String phone, String pwd) throws Exception {
		// Delegates to Screens.register, so callers in other packages keep the name
		// RegisterTest.register.
		return Screens.register(phone, pwd);
	}

	@Test
	public void agreementCodeCountdownAndTheRefusedMistakes() throws Exception {
		RegisterActivity reg = open();
		reg.findViewById(R.id.show_zcxy).performClick();
		ZcxyActivity zcxy = Screens.awaitNext(reg, ZcxyActivity.class);
		assertTrue(Screens.texts(zcxy.getWindow().getDecorView()).contains("注册协议"));
		String phone = newPhone();
		String code = askCode(reg, phone);
		TextView get = (TextView) reg.findViewById(R.id.getphnoeno);
		Screens.waitFor("countdown", () -> get.getText().toString().matches("\\d+s"));
		// Each mistake differs from a good form in one way: the agreement unticked; a code sure to
		// be wrong (000000, or 111111 when the real code is 000000); or a second new phone that
		// never received this code.
		String[][] mistakes = {{phone, code, "false", "请选择注册协议！"}, {phone, "000000".equals(code) ? "111111" : "000000", "true",
				"手机验证码错误！"}, {newPhone(), code, "true", "手机号与验证码不匹配！"}};
		for (String[] m : mistakes) {
			fill(reg, m[0], m[1], "pw1", Boolean.parseBoolean(m[2]));
			LoginTest.awaitToast(m[3]);
		}
		// None of the refused attempts may close the register screen.
		assertTrue(!reg.isFinishing());
	}

	@Test
	public void goodRegistrationOpensTheTabsAndThePasswordLogsIn() throws Exception {
		String phone = newPhone();
		RegisterActivity reg = open();
		fill(reg, phone, askCode(reg, phone), "pw2", true);
		TabMenu tabs = Screens.awaitNext(reg, TabMenu.class);
		LoginTest.awaitToast("注册成功");
		MeanActivity mean = MeanTest.meanTab(tabs);
		// The shop name is polled because 我的 may not show it at once; 小店 plus the phone's last
		// four digits matches the name fill typed.
		Screens.waitFor("shop name", () -> Screens.texts(mean.getWindow().getDecorView()).contains("小店" + phone.substring(7)));
		MeanTest.logout(mean);
		// Logging out first lets Screens.login prove from a fresh login screen that pw2 was stored
		// as the password.
		Screens.login(phone, "pw2");
	}
}
