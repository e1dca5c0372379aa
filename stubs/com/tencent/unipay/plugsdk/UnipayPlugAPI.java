/*
 * Stand-in for the payment SDK (not rebuilt): no payment is ever made, so every launch is answered
 * unpaid; only a test's own call to answerPaidForTest makes it answer paid.
 */
package com.tencent.unipay.plugsdk;

import android.app.Activity;
import android.os.RemoteException;

import com.tencent.unipay.request.UnipayGameRequest;

public class UnipayPlugAPI {
	private static boolean sAnswerPaid = false;
	private static UnipayGameRequest sLastRequest;

	public UnipayPlugAPI(Activity activity) {
	}

	public static void answerPaidForTest(boolean paid) {
		sAnswerPaid = paid;
	}

	public static UnipayGameRequest getLastRequest() {
		return sLastRequest;
	}

	public void setEnv(String env) {
	}

	public void setLogEnable(boolean enable) {
	}

	/**
	 * Answers at once, with no payment screen, unlike the SDK's.
	 */
	public void LaunchPay(UnipayGameRequest request, IUnipayServiceCallBackPro.Stub callBack) {
		sLastRequest = request;
		UnipayResponse response = new UnipayResponse();
		response.resultCode = sAnswerPaid ? 0 : -1;
		response.resultMsg = sAnswerPaid ? "paid" : "no payment service";
		try {
			callBack.UnipayCallBack(response);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
