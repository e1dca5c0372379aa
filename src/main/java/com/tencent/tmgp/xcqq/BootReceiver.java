/*
 * Starts HyshNotice2Service each time a broadcast reaches this receiver; the intent's action is
 * not checked, so any delivered broadcast starts it.
 */
package com.tencent.tmgp.xcqq;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
	private PendingIntent mAlarmSender;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, HyshNotice2Service.class);
		context.startService(i);
	}
}
