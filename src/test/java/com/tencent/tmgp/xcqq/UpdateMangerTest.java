/*
 * Tests UpdateManger against a local server on port 18080. They cover the offer read from
 * /apkversion.txt, its three answers, the download with its signature check before install, the
 * version comparison and the no-network alert. Offer lines are pipe-separated: in OFFER, 2 is the
 * code that the "never" answer stores, 1.1 is the version name, the next field sets the network
 * rule, hysh is the required marker, and then come the APK URL and the dialog message.
 */
package com.tencent.tmgp.xcqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Update: the offer, its three answers, the version query and the no-network alert. */
@RunWith(RobolectricTestRunner.class)
public class UpdateMangerTest {
	/**
	 * Where the download is written, and where installApk looks for the file to check.
	 */
	private static final String APK = "/sdcard/hysh2/shqqRelease.apk";
	/**
	 * A third field of 2 allows any network; 1, used in a test below, needs Wi-Fi.
	 */
	private static final String OFFER = "2|1.1|2|hysh|http://localhost:18080/game.apk|new things";

	private Application app;
	private Activity activity;
	private ConnectivityManager connectivity;
	private UpdateManger manager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		manager = new UpdateManger(activity, app, connectivity);
	}

	/** Runs a version check against the line and answers the dialog it shows, or null. */
	private AlertDialog check(LocalServer server, String line) throws Exception {
		ShadowAlertDialog.reset();
		server.requests.clear();
		server.serve("/apkversion.txt", line);
		manager.checkUpdateInfo();
		assertTrue(LocalServer.waitFor(() -> !server.requests.isEmpty()));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theStartOffersANewerSignedVersion() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		try (LocalServer server = new LocalServer().serve("/apkversion.txt", OFFER)) {
			// Starting the whole activity with a network runs checkUpdateInfo, so the offer
			// appears without a direct call to the manager.
			Robolectric.buildActivity(GameActivity.class).setup();
			assertTrue(LocalServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(offer.isShowing());
			assertEquals("new things", shadowOf(offer).getMessage());
			assertEquals("下载", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText());
			assertEquals("以后再说", offer.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
			assertEquals("不下载", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		}
	}

	@Test
	public void anUnsignedLineOrAWifiOnlyLineWithoutWifiOffersNothing() throws Exception {
		try (LocalServer server = new LocalServer()) {
			// The "other" marker offers nothing, and the Wi-Fi-only line offers nothing until a
			// connected Wi-Fi network is set.
			assertNull(check(server, "2|1.1|2|other|http://localhost:18080/game.apk"));
			assertNull(check(server, "2|1.1|1|hysh|http://localhost:18080/game.apk"));
			shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			assertNotNull(check(server, "2|1.1|1|hysh|http://localhost:18080/game.apk"));
		}
	}

	@Test
	public void neverRemembersTheVersionAndStopsOfferingIt() throws Exception {
		try (LocalServer server = new LocalServer()) {
			// The negative button stores code 2 under ignoreVersionCode in SHQQ_SP, after which
			// the same offer is not shown again.
			click(check(server, OFFER), AlertDialog.BUTTON_NEGATIVE);
			assertEquals(2, app.getSharedPreferences("SHQQ_SP", Context.MODE_PRIVATE).getInt("ignoreVersionCode", 0));
			assertNull(check(server, OFFER));
		}
	}

	@Test
	public void downloadShowsProgressAndInstallsTheSignedApk() throws Exception {
		new File("/sdcard").mkdirs();
		new File(APK).delete();
		// The installed package and the archive share one signature, so the downloaded file passes
		// the check and goes to the installer.
		Signature signature = new Signature("cafe");
		PackageManager pm = app.getPackageManager();
		PackageInfo installed = pm.getPackageInfo(app.getPackageName(), 0);
		installed.signatures = new Signature[] { signature };
		shadowOf(pm).installPackage(installed);
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { signature };
		shadowOf(pm).setPackageArchiveInfo(APK, archive);

		try (LocalServer server = new LocalServer().serve("/game.apk", "apk bytes")) {
			// checkUpdateInfo2 shows an offer without reading any version line, and pressing its
			// positive button opens the download dialog with its progress view.
			manager.checkUpdateInfo2();
			click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
			AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("游戏版本更新", shadowOf(download).getTitle());
			assertNotNull(download.findViewById(R.id.progress));
			assertTrue(LocalServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
		}
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + APK, install.getData().toString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(APK).exists());
	}

	@Test
	public void anApkSignedOtherwiseIsDeletedNotInstalled() throws Exception {
		new File(APK).getParentFile().mkdirs();
		// An empty file is placed where the download would go. Its archive signature "beef"
		// differs from the installed package's, so installApk deletes it and starts nothing.
		new FileOutputStream(APK).close();
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { new Signature("beef") };
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(APK, archive);
		manager.installApk();
		assertFalse(new File(APK).exists());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void isShowUpdateComparesThePublishedVersionWithTheInstalledOne() throws Exception {
		try (LocalServer server = new LocalServer()) {
			// Only the name differs between the two lines, and only the newer name, 1.1 against
			// the installed 1.0, makes isShowUpdate true.
			server.serve("/apkversion.txt", "1.1|2");
			manager.getNewVersion();
			assertTrue(manager.isShowUpdate());
			server.serve("/apkversion.txt", "1.0|2");
			manager.getNewVersion();
			assertFalse(manager.isShowUpdate());
		}
	}

	@Test
	public void theNetworkAlertCannotBeCancelledAndItsButtonEndsTheApp() {
		manager.showNetworkAlertDialog();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// The alert cannot be dismissed by back; its button is the only way out, and it must call
		// System.exit with status 0.
		assertFalse(shadowOf(alert).isCancelable());
		assertTrue(LocalServer.exits(() -> click(alert, AlertDialog.BUTTON_POSITIVE)));
	}
}
