/*
 * Bridges a WebView page's JavaScript to native audio, the device ID and the clipboard through
 * @JavascriptInterface methods. Background music uses the player handed in by the caller, while
 * the click and battle players are built from raw resources in the constructor. Each stop method
 * stops and releases its player, then builds a new looping one from a raw resource and prepares
 * it, so a later play call starts from the beginning.
 */
package com.tencent.tmgp.xcqq;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.apache.cordova.DroidGap;

public class BgSoundPlayer {
	private WebView mAppView;
	private DroidGap mGap;

	private MediaPlayer mPlayer = null;
	private MediaPlayer mClickSound = null;
	private MediaPlayer mBattleSound = null;
	
	private Context mContext = null;
	private String mDeviceID = null;
	
	public BgSoundPlayer(DroidGap gap, WebView view, MediaPlayer player, Context context, String deviceID) {
		mAppView = view;
		mGap = gap;
		mPlayer = player;
		mContext = context;
		mDeviceID = deviceID;
		// Both extra players are created once here; the battle player only loops after
		// stopBattleSound rebuilds it.
		mClickSound = MediaPlayer.create(mContext, R.raw.button);
		mBattleSound = MediaPlayer.create(mContext, R.raw.battleback);

	}

	@JavascriptInterface
	public void clickSound() {
		try {
            // A stopped MediaPlayer must be prepared again before start, so each click stops,
            // re-prepares and replays from the beginning.
            if (mClickSound != null) {
                mClickSound.stop();
            }
			mClickSound.prepare();
			mClickSound.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void play() {
		try {
			mPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// start runs even when prepare throws, because that exception is only printed.
		mPlayer.start();
	}
	
	@JavascriptInterface
	public void stop() {
		mPlayer.stop();
		mPlayer.release();
		try {
			// The old player is released, and a fresh looping player replaces it for the next
			// play.
			mPlayer = MediaPlayer.create(mContext, R.raw.back2);
			mPlayer.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			mPlayer.prepare();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}
	
	@JavascriptInterface
	public void playBattleSound() {
		try {
			mBattleSound.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mBattleSound.start();
	}
	
	@JavascriptInterface
	public void stopBattleSound() {
		mBattleSound.stop();
	    mBattleSound.release();
		try {
			// Rebuilt with looping on, so after the first stop the battle music repeats.
			mBattleSound = MediaPlayer.create(mContext, R.raw.battleback);
			mBattleSound.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			mBattleSound.prepare();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public boolean isPlayingBattleSound() {
		return mBattleSound.isPlaying();
	}
	
	@JavascriptInterface
	public String getDeviceID() {
		return mDeviceID;
	}
	
	@JavascriptInterface
	public void setClipboard(String str) {
		ClipboardManager cmb = (ClipboardManager) mGap.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(str);
	}

}
