package com.wk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.activity.scpf.R;
import com.wk.activity.scpf.RegisterActivity;
import com.wk.activity.scpf.TabMenu;
import com.wk.shopingcar.MerchantActivity;
import com.wk.shopingcar.mode.ShopProduct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** What the tests do as a user would: start the app as Android does, wait for answers, read and click views. */
public final class Screens {
	private Screens() {
	}

	/** Starts the server stand-in and the manifest's launcher activity. */
	public static Activity launch() throws Exception {
		ShopServer.startOnce();
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		assertNotNull("no launcher activity", intent);
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	/** Waits until an activity of the class is started (other starts, such as permission requests, are passed over) and opens it. */
	public static <T extends Activity> T awaitNext(Activity from, Class<T> cls) throws Exception {
		Intent[] found = new Intent[1];
		waitFor("start of " + cls.getSimpleName(), () -> {
			Intent i;
			while ((i = shadowOf(from).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return start(found[0]);
	}

	/** Logs in from the launcher screen and returns the tab screen (供应商 tab first). */
	public static TabMenu login(String phone, String pwd) throws Exception {
		Activity login = launch();
		((EditText) login.findViewById(R.id.login_edit_account)).setText(phone);
		((EditText) login.findViewById(R.id.login_edit_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn_login).performClick();
		return awaitNext(login, TabMenu.class);
	}

	/** Registers a new member through 注册 (code from the stand-in's SMS) and returns the tab screen it opens. */
	public static TabMenu register(String phone, String pwd) throws Exception {
		Activity login = launch();
		login.findViewById(R.id.login_btn_register).performClick();
		Activity reg = awaitNext(login, RegisterActivity.class);
		((EditText) reg.findViewById(R.id.resetpwd_edit_name)).setText(phone);
		((EditText) reg.findViewById(R.id.resetpwd_edit_pwd_old)).setText(pwd);
		reg.findViewById(R.id.getphnoeno).performClick();
		String[] sms = new String[1];
		waitFor("SMS to " + phone, () -> {
			for (String[] m : ShopServer.SMS) {
				if (m[0].equals(phone)) {
					sms[0] = m[1];
				}
			}
			return sms[0] != null;
		});
		((EditText) reg.findViewById(R.id.phoneno)).setText(sms[0]);
		((CheckBox) reg.findViewById(R.id.zcxy_cb)).setChecked(true);
		reg.findViewById(R.id.register_btn_sure).performClick();
		return awaitNext(reg, TabMenu.class);
	}

	/** Position in the supplier list (header at 0) of the row showing that name, -1 if none. */
	public static int supplierRow(ListView list, String name) {
		Adapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount(); i++) {
			if (texts(a.getView(i, null, list)).get(0).startsWith(name + "[")) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the named supplier in the 供应商 tab, as the user would, and opens the shop. */
	public static MerchantActivity openShop(TabMenu tabs, String supplierName)
			throws Exception {
		Activity sup = tabs.getLocalActivityManager().getActivity("供应商");
		ListView list = (ListView) sup.findViewById(R.id.shop_lv);
		waitFor("supplier " + supplierName, () -> supplierRow(list, supplierName) > 0);
		int pos = supplierRow(list, supplierName);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		return awaitNext(sup, MerchantActivity.class);
	}

	/** Taps a category (促销, 热销, 买过 or a server category) in the shop's left list. */
	public static void category(MerchantActivity shop, String name) throws Exception {
		settle();
		ListView left = (ListView) shop.findViewById(R.id.classify_mainlist);
		for (int i = 0; i < left.getAdapter().getCount(); i++) {
			View row = left.getAdapter().getView(i, null, left);
			if (texts(row).contains(name)) {
				left.performItemClick(row, i, i);
			}
		}
	}

	/** Taps an item of the shop's second-level bar (全部 first). */
	public static void subCategory(MerchantActivity shop, String name) throws Exception {
		settle();
		ViewGroup bar = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.horizontal_navigation)).getChildAt(0);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (texts(bar.getChildAt(i)).contains(name)) {
				bar.getChildAt(i).performClick();
			}
		}
	}

	/** The goods list's row (a laid-out child) of the named good, once the app's requests are answered. */
	public static View goodsRow(MerchantActivity shop, String goodName) throws Exception {
		settle();
		ListView list = (ListView) shop.findViewById(R.id.classify_morelist);
		int[] pos = {-1};
		waitFor("good " + goodName, () -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (goodName.equals(((ShopProduct) list.getAdapter().getItem(i)).getGoods())) {
					pos[0] = i;
					return true;
				}
			}
			return false;
		});
		list.setSelection(pos[0]);
		idle();
		return list.getChildAt(pos[0] - list.getFirstVisiblePosition());
	}

	/** Drops the activity starts recorded so far (e.g. the login screen's permission request): the next one read is the next click's. */
	public static void forgetStarts(Activity a) {
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run until the condition holds (network answers arrive on it), at most 10 s. */
	public static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** Lets the main looper run until every request on the app's Volley queue has been answered and handled. */
	public static void settle() throws Exception {
		java.lang.reflect.Field f = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
		f.setAccessible(true);
		java.util.Set<?> open = (java.util.Set<?>) f.get(com.wk.Application.MyApplication.mQueue);
		waitFor("answers to the app's requests", () -> {
			synchronized (open) {
				return open.isEmpty();
			}
		});
	}

	/** The texts (and hints of empty fields) of the visible views below root, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
				t = ((EditText) v).getHint();
			}
			if (t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Draws what the activity's window shows into a PNG (needs GraphicsMode NATIVE). */
	public static void screenshot(Activity a, File png) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
