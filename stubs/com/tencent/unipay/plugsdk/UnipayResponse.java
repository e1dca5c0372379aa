/* Stand-in for the payment SDK (not rebuilt): a payment's answer; resultCode 0 means paid. */
package com.tencent.unipay.plugsdk;

public class UnipayResponse {
	public int resultCode;
	public String resultMsg;
}
