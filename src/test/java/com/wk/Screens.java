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
import android.widget.EditText;
import android.widget.TextView;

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
