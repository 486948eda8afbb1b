/*
 * Drives the update flow by changing ShopServer's static verCode and isupdate and
 * HttpToPc.UPDATESOFTADDRESS. Each is restored in a finally block so later tests see the seeded
 * values. update waits for 软件更新, accepts it, waits for the progress dialog to close and returns
 * the last ACTION_VIEW intent started. A server version code of 1 is answered as already current
 * and 2 offers the download. An address that fails, or the supplier list with isupdate "1", ends
 * with no installer intent.
 */
package com.wk.mean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.wk.Application.HttpToPc;
import com.wk.Screens;
import com.wk.activity.scpf.LoginTest;
import com.wk.activity.scpf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import shopserver.ShopServer;

/** 检查更新 from 我的, and the update the supplier list offers when fenleiFirstNew says isupdate "1". */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Before
	public void startServer() {
		ShopServer.startOnce(); // starting seeds the settings: the tests change them after
	}

	/** Waits for 软件更新, clicks 更新 and waits until the download has ended; returns the installer intent, if any. */
	static Intent update(Activity a) throws Exception {
		// Polls because the check answers after a request; the latest alert dialog must then be
		// titled 软件更新.
		Screens.waitFor("软件更新", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// the list may check twice (onCreate and onResume): look for the progress among all dialogs shown
		Dialog progress = ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof ProgressDialog).findFirst().orElse(null);
		assertTrue(progress != null);
		// The progress dialog closing marks the end of the download, whether it succeeded or
		// failed.
		Screens.waitFor("download", () -> !progress.isShowing());
		Intent i, view = null;
		// Drains every start recorded on a and keeps the last ACTION_VIEW one, so other starts
		// don't hide the installer intent; null means none was started.
		while ((i = shadowOf(a).getNextStartedActivity()) != null) {
			view = Intent.ACTION_VIEW.equals(i.getAction()) ? i : view;
		}
		return view;
	}

	@Test
	public void meanChecksDownloadsAndHandsTheFileToTheInstaller() throws Exception {
		// The static settings are saved first so the finally block can put them back even when an
		// assertion fails.
		long code = ShopServer.verCode;
		String address = HttpToPc.UPDATESOFTADDRESS;
		try {
			MeanActivity mean = MeanTest.meanTab(Screens.login("13800000000", "123456"));
			// With the server's version code at 1 the check only shows a toast, and no dialog may
			// appear.
			ShopServer.verCode = 1;
			mean.findViewById(R.id.jcgx).performClick();
			LoginTest.awaitToast("当前为最新版本！");
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			ShopServer.verCode = 2;
			mean.findViewById(R.id.jcgx).performClick();
			Intent install = update(mean);
			// The installer intent carries the APK MIME type and a URI from the app's FileProvider
			// authority.
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals("com.wk.activity.scpf.fileprovider", install.getData().getAuthority());
			File apk = new File(mean.getCacheDir(), "易订购.apk");
			// The file saved in the cache dir must match stubs/Public/dgh.apk byte for byte.
			assertArrayEquals(Files.readAllBytes(new File("stubs/Public/dgh.apk").toPath()), Files.readAllBytes(apk.toPath()));
			// a download that fails closes its progress and installs nothing
			ShadowAlertDialog.reset();
			ShadowDialog.reset();
			// The address is pointed at port 1 so the fetch fails, and update must then return
			// null.
			HttpToPc.UPDATESOFTADDRESS = "http://shop.example:1/Public/dgh.apk";
			mean.findViewById(R.id.jcgx).performClick();
			assertNull(update(mean));
		} finally {
			ShopServer.verCode = code;
			HttpToPc.UPDATESOFTADDRESS = address;
		}
	}

	@Test
	public void supplierListOffersTheUpdateAndRefusesAFileThatIsNotThisApp() throws Exception {
		String was = ShopServer.isupdate;
		ShopServer.isupdate = "1";
		try {
			Activity suppliers = Screens.login("13800000000", "123456").getCurrentActivity();
			// The supplier list offers the update by itself, so update is called with no click; no
			// installer intent is started and no 订购号.apk is left in the cache.
			assertNull(update(suppliers));
			assertFalse(new File(suppliers.getCacheDir(), "订购号.apk").exists());
		} finally {
			ShopServer.isupdate = was;
		}
	}
}
