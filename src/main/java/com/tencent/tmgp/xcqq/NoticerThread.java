/*
 * Runs as a background polling loop: every half hour, if any network is connected, it fetches a
 * notice over HTTP GET with the device id and posts it as a status-bar notification. run drives
 * each cycle through isNetworkAvailable, getNoticeFromServer and showNotice, and all of them share
 * the context and notification manager given to the constructor. A reply that fails to parse or
 * validate posts nothing, and the loop just waits for the next cycle.
 */
package com.tencent.tmgp.xcqq;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NoticerThread extends Thread {
	private String mDeviceID;
	private NotificationManager mNotificationManager;
	private Context context;
	private Intent notificationIntent;
	/**
	 * Attached to every notification posted here as its click action.
	 */
	private PendingIntent contentIntent;

	public NoticerThread(String deviceID, NotificationManager notificationManager,
			Context context, Intent notificationIntent,PendingIntent contentIntent)
	{
		this.mDeviceID = deviceID;
		this.mNotificationManager = notificationManager;
		this.context = context;
		this.notificationIntent = notificationIntent;
		this.contentIntent = contentIntent;
	}
	/**
	 * Splits the reply on a literal pipe; for example "1|Sale|Hi|Body|hysh|7" posts id 7 with
	 * sound, while a reply with fewer than five fields keeps the empty defaults and is dropped by
	 * the check below.
	 */
	private void showNotice(String noticeMsg)
	{
//1.Sound | 2.label | 3.title | 4.content | 5.sign | 6.id    : source string format
		boolean isSound = false;
		String noticeLabel = "";
		String noticeTitle = "";
		String noticeContent = "";
		String noticeSign = "";
		int noticeId = 1;
		if(noticeMsg != null && !noticeMsg.equals(""))
   		 {
			// The brackets make the pipe literal; a bare "|" regex would match the empty string
			// and split between every character.
			String list[] = noticeMsg.split("[|]");
			if(list != null && list.length >=5)
			{
				// Only an untrimmed "1" turns sound on, so " 1" gives a silent notice.
				if(list[0].equals("1"))
	   		 	{
	   				isSound = true;
	   		 	}
	   		 	else
	   		 	{
	   		 		isSound = false;
	   		 	}
				 noticeLabel = list[1].trim();
				 noticeTitle = list[2].trim();
				 noticeContent = list[3].trim();
	   		 	 // Trimming also strips the newline that getNoticeFromServer appends, so a reply
	   		 	 // ending "|hysh\n" still matches.
	   		 	 noticeSign = list[4].trim();
	   		 	 if(list.length > 5)
	   		 	 {
	   		 		 String noticeIdStr = list[5].trim();
	   		 		 // A non-numeric id is caught here and leaves id 1, so the polling goes on.
	   		 		 try {
	   		 			 noticeId = Integer.parseInt(noticeIdStr);
	   		 		 } catch (NumberFormatException e) {
	   		 			 e.printStackTrace();
	   		 		 }
	   		 	 }
		   }
   		 }
		
		int icon = R.drawable.ic_launcher;// 通知图标
		// All three text fields must be non-empty and the fifth field must equal the marker
		// exactly, otherwise nothing is posted.
		if(noticeLabel.equals("") ||noticeTitle.equals("") ||noticeContent.equals("") ||!noticeSign.equals("hysh"))
		{
			//invalid notice
			return;
		}
		CharSequence tickerText = noticeLabel;// 状态栏显示的通知文本提示
		long when = System.currentTimeMillis();// 通知产生的时间，会在通知信息里显示

		Notification notification = new Notification(icon, tickerText, when);// 构造Notification对象
		// 设置该通知显示的信息
		CharSequence contentTitle = noticeTitle;// 通知栏标题
		CharSequence contentText = noticeContent;// 通知栏内容
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击了通知后会自动删除当前通知
		if(isSound)
		{
			notification.defaults |= Notification.DEFAULT_SOUND; // 声音默认
		}
		// A notice posted with an id already on screen replaces that notification instead of
		// adding another.
		mNotificationManager.notify(noticeId, notification); // 送出通知
		try {
			// Sleeps on this thread, so a posted notice delays the next poll by five seconds.
			sleep(1000*5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns true as soon as any network reports CONNECTED, and false if the connectivity service
	 * is unavailable.
	 */
	private boolean isNetworkAvailable() {
		boolean isConnected = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] networkinfo = cm.getAllNetworkInfo();
			if (networkinfo != null) {
				for (int i = 0; i < networkinfo.length; i++) {
					if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
						isConnected = true;
						break;
					}
				}
			}
		}
		return isConnected;
	}
	/**
	 * Builds the URL from the notice_url resource plus the device id as is, and returns the body
	 * with a newline after each line, or whatever was read before a failure.
	 */
	private String getNoticeFromServer() {
		String httpUrl = context.getString(R.string.notice_url);
		httpUrl += "?deviceid=";
		httpUrl += mDeviceID;
		String content = "";
		URL url = null;
		try
		{
			// A malformed URL leaves url null and the method returns an empty string, which
			// showNotice ignores.
			url  = new URL(httpUrl);
		}catch(MalformedURLException e)
		{
		}
		HttpURLConnection conn = null;
		InputStreamReader in = null;
		if(url != null)
		{
			try
			{
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(false);
				conn.setDoInput(true);
				conn.setRequestMethod("GET");
				conn.connect();
				in = new InputStreamReader(conn.getInputStream());
				BufferedReader bufferedReader = new BufferedReader(in);
				String inputLine = null;
				while (((inputLine = bufferedReader.readLine()) != null)) {
					content += inputLine + "\n";
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			// Runs whether or not the read failed, so the stream and connection are always
			// released.
			try {
				if(in != null)
				{
					in.close();
				}
				if(conn != null)
				{
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return content;
	}
	@Override
	public void run() {
		while(true)
		{
			 // With no connection the fetch is skipped, but the half-hour wait still applies.
			 if(isNetworkAvailable())
			 {
				 String notice = getNoticeFromServer();
				 showNotice(notice);
			 }
			 try {
				sleep(1000 * 60 * 30);	//休眠半个小时
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Posts fixed text with sound under id 1, the same id a server notice without a sixth field
	 * uses, so each replaces the other.
	 */
	public void showNoticeTest()
	{
		long when = System.currentTimeMillis();// 通知产生的时间，会在通知信息里显示
		int icon = R.drawable.ic_launcher;// 通知图标
		CharSequence tickerText = "hello";// 状态栏显示的通知文本提示

		Notification notification = new Notification(icon, tickerText, when);// 构造Notification对象
		// 设置该通知显示的信息
		CharSequence contentTitle = "hi";// 通知栏标题
		CharSequence contentText = "world";// 通知栏内容
		
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击了通知后会自动删除当前通知
		notification.defaults |= Notification.DEFAULT_SOUND; // 设置默认声音
		mNotificationManager.notify(1, notification); // 送出通知
	}
}
