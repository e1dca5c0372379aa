/*
 * Stand-in for Cordova's DroidGap, which no package registry serves: an Activity holding one
 * WebView, appView, with only the members that this app calls.
 */
package org.apache.cordova;

import android.app.Activity;
import android.webkit.WebView;

public class DroidGap extends Activity {
	public WebView appView;

	/** Builds the WebView, with JavaScript on, as the activity's whole content. */
	public void init() {
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		setContentView(appView);
	}

	public void loadUrl(String url) {
		// Needs init first here; Cordova's loadUrl calls init itself.
		appView.loadUrl(url);
	}

	/** Runs a JavaScript statement in the page; callable from any thread. */
	public void sendJavascript(final String statement) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appView.evaluateJavascript(statement, null);
			}
		});
	}
}
