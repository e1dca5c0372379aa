/*
 * Robolectric tests of server notices: a boot broadcast starts HyshNotice2Service, whose polling
 * thread fetches /notice.txt with the device id and posts a notification from a matching line. In
 * the served line "1|label|title|content|hysh|7" the fields give the ticker, title, content, a
 * required "hysh" marker and the notification id 7. A line with another marker, or one that stops
 * after four fields, posts nothing.
 */
package com.tencent.tmgp.xcqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Server notices: boot, service, polling thread and the notification. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	private Application app;
	private NotificationManager notificationManager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
	}

	/**
	 * Builds a thread the same way the service does, with a pending intent that opens
	 * GameActivity.
	 */
	private NoticerThread noticer() {
		Intent intent = new Intent(app, GameActivity.class);
		return new NoticerThread("dev42", notificationManager, app, intent, PendingIntent.getActivity(app, 0, intent, 0));
	}

	@Test
	public void bootStartsTheServiceWhichPostsTheServersNotice() throws Exception {
		try (LocalServer server = new LocalServer().serve("/notice.txt", "1|label|title|content|hysh|7\n")) {
			new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(HyshNotice2Service.class.getName(), started.getComponent().getClassName());

			ServiceController<HyshNotice2Service> service = Robolectric.buildService(HyshNotice2Service.class, started).create();
			// The second start checks that a repeated start adds no second poller.
			service.startCommand(0, 1);
			service.startCommand(0, 2);
			// The poll runs on its own thread, so the test idles the main looper until
			// notification 7, the last field of the served line, is posted.
			assertTrue(LocalServer.waitFor(() -> shadowOf(notificationManager).getNotification(7) != null));
			Notification notification = shadowOf(notificationManager).getNotification(7);
			assertEquals("label", notification.tickerText.toString());
			assertEquals("title", shadowOf(notification).getContentTitle().toString());
			assertEquals("content", shadowOf(notification).getContentText().toString());
			assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
			assertEquals(Notification.DEFAULT_SOUND, notification.defaults & Notification.DEFAULT_SOUND);

			// The pause gives a second thread, if one existed, time to make its request, so a
			// single recorded URI proves a single poll.
			Thread.sleep(300);
			assertEquals("one thread polls however often the service is started",
					java.util.List.of("/notice.txt?deviceid=dev42"), server.requests);
		}
	}

	@Test
	public void linesThatAreNotNoticesPostNothing() throws Exception {
		for (String line : new String[] { "1|label|title|content|other|7", "1|label|title|hysh" }) {
			try (LocalServer server = new LocalServer().serve("/notice.txt", line)) {
				noticer().start();
				// Waits for the poll, then pauses so that a late notification would be counted
				// before checking that none was posted.
				assertTrue(LocalServer.waitFor(() -> !server.requests.isEmpty()));
				Thread.sleep(300);
				assertEquals(line, 0, shadowOf(notificationManager).size());
			}
		}
	}

	@Test
	public void showNoticeTestPostsTheTestNotice() {
		// The test notice needs no server and is posted with id 1.
		noticer().showNoticeTest();
		Notification notification = shadowOf(notificationManager).getNotification(1);
		assertEquals("hello", notification.tickerText.toString());
		assertEquals("hi", shadowOf(notification).getContentTitle().toString());
		assertEquals("world", shadowOf(notification).getContentText().toString());
	}
}
