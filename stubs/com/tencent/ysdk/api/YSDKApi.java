/*
 * Stand-in for the sign-in SDK (not rebuilt): signs in the device's one local player and makes
 * that player's values itself.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.provider.Settings;

import java.util.UUID;

public class YSDKApi {
	private static String sPlatform = "qq";
	private static UserLoginRet sLoginRet;

	/** The platform ("qq" or "wx") that the next sign-in uses. */
	public static void setPlatform(String platform) {
		sPlatform = platform;
	}

	/** Signs the local player in: the open id follows the device, the tokens are new each time. */
	public static UserLoginRet login(Activity activity) {
		String deviceID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		UserLoginRet ret = new UserLoginRet();
		ret.platform = sPlatform;
		ret.open_id = UUID.nameUUIDFromBytes(("player:" + deviceID).getBytes()).toString().replace("-", "");
		ret.access_token = UUID.randomUUID().toString().replace("-", "");
		ret.pay_token = UUID.randomUUID().toString().replace("-", "");
		ret.pf = sPlatform + "-local-android";
		ret.pf_key = UUID.randomUUID().toString().replace("-", "");
		sLoginRet = ret;
		return ret;
	}

	/** The player is signed out once the game stops. */
	public static void onStop(Activity activity) {
		sLoginRet = null;
	}

	public static boolean isLoggedIn() {
		return sLoginRet != null;
	}
}
