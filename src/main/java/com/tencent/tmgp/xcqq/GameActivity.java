/*
 * Runs the game as a web page in the activity's WebView, signs the player in, and gives that page
 * two JavaScript bridges: one built around a looping background-music player and the device id,
 * and one carrying the sign-in values. After the page is loaded it checks connectivity. With no
 * active connected network it shows the network alert; otherwise it asks for update information.
 */
package com.tencent.tmgp.xcqq;

import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.tencent.ysdk.api.UserLoginRet;
import com.tencent.ysdk.api.YSDKApi;

import org.apache.cordova.DroidGap;

public class GameActivity extends DroidGap {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init builds appView, so it must run before appView is handed to the bridges or used to
		// register them.
		super.init();

		String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		MediaPlayer player = MediaPlayer.create(this, R.raw.back2);
		player.setLooping(true);
		BgSoundPlayer bgSoundPlayer = new BgSoundPlayer(this, appView, player, this, deviceID);

		UserLoginRet loginRet = YSDKApi.login(this);
		SdkJsOper sdkJsOper = new SdkJsOper(this, appView, this, deviceID,
				loginRet.access_token, "", "", "", bgSoundPlayer,
				loginRet.open_id, loginRet.pay_token, loginRet.pf, loginRet.pf_key, loginRet.platform,
				getResources(), getBaseContext());

		appView.addJavascriptInterface(bgSoundPlayer, "BgSoundPlayer");
		appView.addJavascriptInterface(sdkJsOper, "SdkJsOper");
		super.loadUrl(getString(R.string.server_url));

		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		UpdateManger updateManger = new UpdateManger(this, getApplicationContext(), connectivity);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			updateManger.showNetworkAlertDialog();
		} else {
			updateManger.checkUpdateInfo();
		}
	}
}
