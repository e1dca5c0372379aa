/*
 * Robolectric tests that start GameActivity and drive the two bridges it registers on its WebView.
 * setUp gives every MediaPlayer a playable source, records each player created and fixes the
 * device id to "dev42". tearDown restores the sign-in platform and the unpaid payment answer,
 * because both are static and would carry into later tests.
 */
package com.tencent.tmgp.xcqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.webkit.WebView;

import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.request.UnipayGameRequest;
import com.tencent.ysdk.api.YSDKApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The start, and the page's bridges as GameActivity registers them. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * Every MediaPlayer created during a test, in creation order, filled by the create listener.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private GameActivity activity;
	private WebView view;
	private BgSoundPlayer sound;
	private SdkJsOper sdk;

	@Before
	public void setUp() {
		// Without media info the shadow player cannot prepare a source; this gives any source a
		// 1000 ms duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "dev42");
	}

	@After
	public void tearDown() {
		YSDKApi.setPlatform("qq");
		UnipayPlugAPI.answerPaidForTest(false);
	}

	/**
	 * Builds and sets up the activity, optionally with no active network, then picks the bridges
	 * out of the WebView by the names GameActivity registers.
	 */
	private void start(boolean network) {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
		activity = controller.get();
		// The network must be removed before setup, because onCreate reads the active network
		// while it runs.
		if (!network) {
			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(null);
		}
		controller.setup();
		view = activity.appView;
		sound = (BgSoundPlayer) shadowOf(view).getJavascriptInterface("BgSoundPlayer");
		sdk = (SdkJsOper) shadowOf(view).getJavascriptInterface("SdkJsOper");
	}

	/**
	 * Later players of the same resource replace earlier ones in found, so the most recently
	 * created one is returned, or null if there is none.
	 */
	private MediaPlayer lastPlayer(int resId) {
		MediaPlayer found = null;
		for (MediaPlayer player : players) {
			if (shadowOf(player).getSourceResId() == resId) {
				found = player;
			}
		}
		return found;
	}

	@Test
	public void startLoadsThePageWithBothBridges() {
		start(true);
		assertEquals(activity.getString(R.string.server_url), shadowOf(view).getLastLoadedUrl());
		assertNotNull(sound);
		assertNotNull(sdk);
	}

	@Test
	public void startWithoutNetworkShowsTheNetworkAlert() {
		start(false);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("未打开网络", shadowOf(alert).getTitle());
	}

	@Test
	public void musicAndSoundPlayAndStop() {
		start(true);
		sound.play();
		assertTrue(sound.isPlaying());
		MediaPlayer music = lastPlayer(R.raw.back2);
		sound.stop();
		assertFalse(sound.isPlaying());
		// The newest back2 player must still be looping after stop, while the one taken before
		// stop has reached END.
		assertTrue(lastPlayer(R.raw.back2).isLooping());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

		sound.playBattleSound();
		assertTrue(sound.isPlayingBattleSound());
		MediaPlayer battle = lastPlayer(R.raw.battleback);
		sound.stopBattleSound();
		assertFalse(sound.isPlayingBattleSound());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(battle).getState());

		sound.clickSound();
		assertTrue(lastPlayer(R.raw.button).isPlaying());
	}

	@Test
	public void deviceIdAndClipboard() {
		start(true);
		assertEquals("dev42", sound.getDeviceID());
		sound.setClipboard("invite-123");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite-123", clipboard.getText().toString());
	}

	@Test
	public void signInZoneAndVersionData() {
		start(true);
		assertEquals("qq", sdk.getmPlatformType());
		// The open id is a UUID with its dashes removed, which leaves 32 characters.
		assertEquals(32, sdk.getmOpenId().length());
		assertNotNull(sdk.ucSdkGetToken());
		assertNotNull(sdk.getmPayToken());
		assertNotNull(sdk.getmPf());
		assertNotNull(sdk.getmPfKey());

		sdk.setmZoneId("3");
		sdk.setmZoneIdQq("4");
		assertEquals("3", sdk.getmZoneId());
		assertEquals("4", sdk.getmZoneIdQq());
		assertEquals("1.0", sdk.getCurVersionName());
		assertEquals("1", sdk.getCurVersionCode());
	}

	@Test
	public void unpaidQqPaymentCallsNoPayApi() throws Exception {
		// The server records any payqq request even though none is served, and start(false) takes
		// the no-network branch so the update check never calls it.
		try (LocalServer server = new LocalServer()) {
			start(false);
			sdk.setmZoneId("9");
			sdk.sdkPay();
			// When the payment is unpaid, the request still carries the qq sign-in fields and the
			// gold icon, but nothing reaches the pay API and no JavaScript runs in the page.
			UnipayGameRequest request = UnipayPlugAPI.getLastRequest();
			assertEquals(sdk.getmOpenId(), request.openId);
			assertEquals(sdk.getmPayToken(), request.openKey);
			assertEquals("openid", request.sessionId);
			assertEquals("kp_actoken", request.sessionType);
			assertEquals(R.drawable.gold, request.resId);
			assertFalse(server.requests.toString().contains("payqq"));
			assertNull(shadowOf(view).getLastEvaluatedJavascript());
		}
	}

	@Test
	public void wxPaymentUsesTheAccessToken() {
		YSDKApi.setPlatform("wx");
		start(true);
		sdk.sdkPay();
		UnipayGameRequest request = UnipayPlugAPI.getLastRequest();
		// For "wx" the open key is the access token instead of the pay token, and the session
		// fields change to the wx pair.
		assertEquals(sdk.ucSdkGetToken(), request.openKey);
		assertEquals("hy_gameid", request.sessionId);
		assertEquals("wc_actoken", request.sessionType);
	}

	@Test
	public void paidPaymentCallsThePayApiAndRefreshesThePage() throws Exception {
		// The zone id 9 set below becomes the first path segment of the pay request, which is
		// served "{}".
		try (LocalServer server = new LocalServer().serve("/9/payqq", "{}")) {
			start(false);
			UnipayPlugAPI.answerPaidForTest(true);
			sdk.setmZoneId("9");
			sdk.sdkPay();
			// The query carries the platform, open id, access token as openkey, pay token, pf and
			// pf key, in that order.
			assertTrue(server.requests.contains("/9/payqq?platformtype=qq&openid=" + sdk.getmOpenId()
					+ "&openkey=" + sdk.ucSdkGetToken() + "&paytoken=" + sdk.getmPayToken()
					+ "&pf=" + sdk.getmPf() + "&pfkey=" + sdk.getmPfKey()));
			assertEquals("rechargeqq_initMainPage()", shadowOf(view).getLastEvaluatedJavascript());
		}
	}

	@Test
	public void exitStopsMusicSignsOutClearsTimersAndEnds() {
		start(true);
		sound.play();
		sound.playBattleSound();
		// exits catches the System.exit call and expects status 0; the checks after it see the
		// state that the exit path left behind.
		assertTrue(LocalServer.exits(sdk::ucSdkExit));
		assertFalse(sound.isPlaying());
		assertFalse(sound.isPlayingBattleSound());
		assertFalse(YSDKApi.isLoggedIn());
		assertEquals("clearAllTimeouts()", shadowOf(view).getLastEvaluatedJavascript());
	}
}
