/*
 * Serves as the object that page JavaScript in the game's WebView calls into. It holds the login
 * and payment credentials handed over at construction and returns them through getters, and it
 * keeps zone ids that the page sets. It also reports the installed version, shuts the app down and
 * starts an in-app payment. On a successful payment result the callback builds a server URL from
 * the stored credentials and zone id, waits for the response, and tells the page to reload its
 * recharge view. setmZoneId must therefore run before a payment succeeds, and mPlatformType must
 * be non-null before sdkPay.
 */
package com.tencent.tmgp.xcqq;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayPlugTools;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipayGameRequest;
import com.tencent.ysdk.api.YSDKApi;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkJsOper {
	
	private static final int MSG_EXIT = 1;
	private String mToken;
	private String mCode;
	private String mLoginType;
	private String mDirecturl;
	private String mid;
	private String mDeviceID;
	private GameActivity mGap;
	private BgSoundPlayer mBgSoundPlayer;
	private WebView mAppView;
	private Context mContext;
	private String mZoneId;
	private String mZoneIdQq;

	// pay
	private String mOpenId;
	private String mPayToken;
	private String mPf;
	private String mPfKey;
	private String mPlatformType;
	private Resources mResources;
	private Context mBaseContext;
	/**
	 * Result code of the most recent payment callback. It stays -100 until a callback arrives, and
	 * being static it is shared by every instance, as retMessage is.
	 */
	private static int retCode = -100;// 0为成功
	private static String retMessage = "";
	private Handler mSdkOperHandler;
	
	public SdkJsOper(GameActivity gap, WebView view, 
			Context context,
			String deviceID,
			String token, 
			String code,
			String mid, 
			String directurl,
			BgSoundPlayer bgSoundPlayer,
			String openId,
			String payToken,
			String pf,
			String pfKey,
			String platformType,
			Resources resources,
			Context baseContext) {

		this.mAppView = view;
		this.mGap = gap;
		this.mContext = context;
		this.mDeviceID = deviceID;
		this.mToken = token;
		this.mCode = code;
		this.mid = mid;
		this.mDirecturl = directurl;
		this.mBgSoundPlayer = bgSoundPlayer;
		
		this.mOpenId = openId;
		this.mPayToken = payToken;
		this.mPf = pf;
		this.mPfKey = pfKey;
		this.mPlatformType = platformType;
		this.mResources = resources;
		this.mBaseContext = baseContext;
	}
	
	@JavascriptInterface
	public void ucSdkLogout() {
	}

	/**
	 * Sound is stopped first and guarded because mBgSoundPlayer may be null. The SDK is then told
	 * the activity stops and the page is asked to clear its timers. System.exit ends the whole
	 * process, so nothing after it runs.
	 */
	@JavascriptInterface
	public void ucSdkExit() {
		if (mBgSoundPlayer != null) {
			mBgSoundPlayer.stop();
			mBgSoundPlayer.stopBattleSound();
		}
		YSDKApi.onStop(mGap);
		mGap.sendJavascript("clearAllIntervals()");
		mGap.sendJavascript("clearAllTimeouts()");
		System.exit(0);
	}

	@JavascriptInterface
	public String ucSdkGetToken() {
		return mToken;
	}

	@JavascriptInterface
	public String ucSdkGetCode() {
		return mCode;
	}

	@JavascriptInterface
	public String ucSdkGetMid() {
		return mid;
	}
	
	@JavascriptInterface
	public String ucSdkGetLoginType() {
		return mLoginType;
	}	
	
	@JavascriptInterface
	public String ucSdkGetDirecturl() {
		return mDirecturl;
	}	
	
	@JavascriptInterface
	public String getmOpenId() {
		return mOpenId;
	}

	@JavascriptInterface
	public String getmPayToken() {
		return mPayToken;
	}

	@JavascriptInterface
	public String getmPf() {
		return mPf;
	}

	@JavascriptInterface
	public String getmPfKey() {
		return mPfKey;
	}

	@JavascriptInterface
	public String getmPlatformType() {
		return mPlatformType;
	}	
	
	@JavascriptInterface
	public String getmZoneId() {
		return mZoneId;
	}	
	
	/**
	 * The stored value is later substituted into the payment notification URL as replaceAll
	 * replacement text.
	 */
	@JavascriptInterface
	public void setmZoneId(String mZoneId) {
		this.mZoneId = mZoneId;
	}	

	@JavascriptInterface
	public String getmZoneIdQq() {
		return mZoneIdQq;
	}

	@JavascriptInterface
	public void setmZoneIdQq(String mZoneIdQq) {
		this.mZoneIdQq = mZoneIdQq;
	}		
	
	/**
	 * Falls back to "1.0.0" only when the package lookup throws; otherwise versionName is returned
	 * as the package reports it.
	 */
	@JavascriptInterface
	public String getCurVersionName() {
		String curVersion = "1.0.0";
		try {			
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			curVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("update", e.getMessage());
		}		
		return curVersion;
	}

	@JavascriptInterface
	public String getCurVersionCode() {
		String curVersionCode = "1.0.0";
		try {			
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			// versionCode is turned into its decimal text, so 12 becomes "12"; the fallback above
			// is still the dotted "1.0.0" string, not a number.
			curVersionCode = pInfo.versionCode+"";
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("update", e.getMessage());
		}		
		return curVersionCode;
	}	
	
	@JavascriptInterface
	public void sdkPay() {
		String acctType = "";
		UnipayPlugAPI unipayAPI = new UnipayPlugAPI(mGap);
		int resId = R.drawable.gold; // 图标,游戏自己决定资源id
		boolean isCanChange = true; // 道具是否可以最大化购买,游戏逻辑自己确定
		String saveValue = "";

		unipayAPI.setEnv("release"); // 中台有两个环境,一个是现网,一个是test环境,正式发布一定要改成"release"		
		unipayAPI.setLogEnable(true); // 是否开启log
				
		UnipayPlugTools unipayPlugTools = new UnipayPlugTools(mBaseContext);
		unipayPlugTools.setUrlForTest();

		Bitmap bmp = BitmapFactory.decodeResource(mResources, resId);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		baos.toByteArray();

		UnipayGameRequest unipayRequest = new UnipayGameRequest();
		
		unipayRequest.offerId = "YOUR_OFFER_ID"; // 米大师上获取的offerid
		unipayRequest.openId = mOpenId;
		// Only the exact value "qq" takes the pay token and its session pair. Every other platform
		// value uses mToken with the other pair, and a null value throws here.
		if (mPlatformType.equals("qq")) {
			unipayRequest.openKey = mPayToken;
			unipayRequest.sessionId = "openid";
			unipayRequest.sessionType = "kp_actoken";
		} else {
			unipayRequest.openKey = mToken;
			unipayRequest.sessionId = "hy_gameid";
			unipayRequest.sessionType = "wc_actoken";
		}
		// The request always carries zone "1"; the zone id set from the page is used only in the
		// server URL built after payment.
		unipayRequest.zoneId = "1";
		unipayRequest.pf = mPf; // 如手Q: pf=desktop_m_qq-10000144-android-2002-
									// 平台-openmobile_android
		unipayRequest.pfKey = mPfKey; // pf=desktop_m_qq-10000144-android-2002-
										// 平台-openmobile_android
		unipayRequest.acctType = acctType;
		unipayRequest.resId = resId;

		unipayRequest.isCanChange = isCanChange;
		unipayRequest.saveValue = saveValue;

		unipayRequest.extendInfo.unit="两";
		// The outcome arrives later through unipayStubCallBack, not as a return value.
		unipayAPI.LaunchPay(unipayRequest, unipayStubCallBack);
	}
	
	IUnipayServiceCallBackPro.Stub unipayStubCallBack = new IUnipayServiceCallBackPro.Stub() {

		@Override
		public void UnipayCallBack(UnipayResponse response) throws RemoteException {
			retCode = response.resultCode;
			retMessage = response.resultMsg;
			
			handler.sendEmptyMessage(0);
			if (retCode == 0) {
			    String httpUrl;
				httpUrl = mContext.getString(R.string.payqqapi_url);
				// The regex matches the literal text {zoneid}, so a template like .../{zoneid}/pay
				// with zone "7" becomes .../7/pay.
				httpUrl = httpUrl.replaceAll("[{]zoneid[}]", mZoneId);
				
				// Parameters are appended as plain text with no URL encoding, giving
				// ?platformtype=...&openid=...&openkey=...&paytoken=...&pf=...&pfkey=... in that
				// order.
				httpUrl = httpUrl + "?platformtype=" + mPlatformType;
				httpUrl = httpUrl + "&openid=" + mOpenId;
				httpUrl = httpUrl + "&openkey=" + mToken;
				httpUrl = httpUrl + "&paytoken=" + mPayToken;
				httpUrl = httpUrl + "&pf=" + mPf;
				httpUrl = httpUrl + "&pfkey=" + mPfKey;
						
				String resultData = "";
				try {
					// get() makes this callback wait for the task's result. Any exception is
					// ignored and leaves resultData empty, yet the page is still told to refresh.
					resultData = new HttpReqTask().execute(httpUrl).get();
				} catch (Exception e) {
				}
				
				// 通知页面刷新
				mGap.sendJavascript("rechargeqq_initMainPage()");
				
				if (resultData != null && !resultData.equals("")) {
					try {
						new JSONObject(resultData);
					} catch (JSONException e) {
						
					}
				}
			  }
			}
			

		@Override
		public void UnipayNeedLogin() throws RemoteException {

		}		
	};
	
	/**
	 * Created with no Looper, so it is bound to the looper of the thread that constructs this
	 * object.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_EXIT:

				break;
			}
		}
	};	
	
}
