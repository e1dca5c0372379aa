/* Stand-in for the payment SDK (not rebuilt): the callback that receives a payment's answer. */
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBackPro {
	void UnipayCallBack(UnipayResponse response) throws RemoteException;

	void UnipayNeedLogin() throws RemoteException;

	abstract class Stub implements IUnipayServiceCallBackPro {
	}
}
