/*
 * Fetches a URL off the main thread: doInBackground opens a GET connection to the first parameter,
 * reads the body line by line and returns it, or returns an empty string on any failure.
 */
package com.tencent.tmgp.xcqq;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpReqTask extends AsyncTask<String, Void, String> {

	/** GETs the one URL given and returns the reply's body, or "" when the request fails. */
	@Override
	protected String doInBackground(String... params) {
		String resultData = "";
		HttpURLConnection urlConn = null;
		InputStreamReader in = null;
		try {
			URL url = new URL(params[0]);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("GET");
			urlConn.connect();
			in = new InputStreamReader(urlConn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String inputLine = null;
			while ((inputLine = buffer.readLine()) != null) {
				// Each line gets a newline back, so a one-line body "a" comes back as "a\n".
				resultData += inputLine + "\n";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultData = "";
		}
		// Runs after both success and failure; the null checks cover a failure that came before
		// the reader or connection existed.
		try {
			if (in != null) {
				in.close();
			}
			if (urlConn != null) {
				urlConn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultData;
	}
}
