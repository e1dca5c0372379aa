/*
 * A background service that, however often it is started, keeps a single NoticerThread going,
 * built from the device id, the notification manager and a pending intent that opens GameActivity.
 */
package com.tencent.tmgp.xcqq;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

public class HyshNotice2Service extends Service {
	private NoticerThread mNoticerThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Starts the one thread that polls the server for notices; a later start leaves it running. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mNoticerThread == null) {
			String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notificationIntent = new Intent(this, GameActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			mNoticerThread = new NoticerThread(deviceID, notificationManager, this, notificationIntent, contentIntent);
			mNoticerThread.start();
		}
		// START_STICKY asks the system to recreate the service after it is killed, and the new
		// instance, with an empty field, starts a new thread.
		return START_STICKY;
	}
}
