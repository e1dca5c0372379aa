/* Stand-in for the payment SDK (not rebuilt): there is no payment server to point elsewhere. */
package com.tencent.unipay.plugsdk;

import android.content.Context;

public class UnipayPlugTools {
	public UnipayPlugTools(Context context) {
	}

	public void setUrlForTest() {
	}
}
