/*
 * Checks a remote version line against the installed package and downloads and installs a newer
 * APK on a separate thread. checkUpdateInfo reads the version file on a worker thread; if the
 * rules pass, it posts CAN_DOWN to mHandler, which shows the prompt on the constructing thread.
 * From the prompt the user can start the download, postpone it, or record the version as ignored
 * in SharedPreferences. The download thread writes the file while posting progress and then
 * DOWN_OVER, after which installApk starts the installer only if the package name and signatures
 * match the installed app. getNewVersion and isShowUpdate form a separate, synchronous check that
 * compares version names as text.
 */
package com.tencent.tmgp.xcqq;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpdateManger {

	private static final int DOWN_OVER = 2;
	private static final int DOWN_UPDATE = 1;
	private static final int CAN_DOWN = 3;

	/**
	 * Fixed target path. Each download overwrites the same file, which installApk reads back.
	 */
	private static final String savePath = "/sdcard/hysh2/";
	private static final String saveFileName = savePath + "shqqRelease.apk";

	/**
	 * Defaults only. The constructor replaces both from string resources, and a version line with
	 * a fifth field replaces apkUrl again.
	 */
	private String apkUrl = "http://sh.game.example/xc2/shqq.apk";
	private String apkversion_url = "http://sh.game2.example/xc2/apkqq_version.txt";
	
	/**
	 * Filled only by getNewVersion from the first field of a two-field line, and compared as text
	 * in isShowUpdate.
	 */
	private String newVersion; // version|updatetype| 更新类型：2-强制更新（版本号比较），1-wifi环境更新（版本号比较），0-不更新
	/**
	 * Set only by getNewVersion; checkVersionApkRunnable parses its own local updateType and never
	 * touches this field.
	 */
	private String updateType = "0";

	private String curVersion;
	/**
	 * Set from the first field of the version line so the decline button can store it as the
	 * ignored version.
	 */
	private int newVersionCode;
	private int curVersionCode;
	
	/**
	 * Written by the cancel button on the UI thread and read by the download loop after each
	 * chunk.
	 */
	private boolean interceptFlag = false;
	private ProgressBar mProgress;
	/**
	 * Percentage written by the download thread and read by mHandler when DOWN_UPDATE arrives.
	 */
	private int progress;
	private Dialog downloadDialog;
	private Dialog noticeDialog;
	private Dialog alertDialog;

	private Context mContext;
	
	private String updateMsg = "红颜水浒有最新版本，请下载！";
	
	private Thread downLoadThread;
	private Thread checkVersionThread;
	
	private ConnectivityManager mConnectivity;
	private Context mAppContext;
	
	/**
	 * Must run on a thread with a Looper, since the mHandler field initializer binds to the
	 * constructing thread. getCurVersion fills curVersion and curVersionCode here.
	 */
	public UpdateManger(Context context, Context appContext, ConnectivityManager connectivity) {
		this.mContext = context;
		this.mAppContext = appContext;
		this.mConnectivity = connectivity;
		
		apkUrl = mContext.getString(R.string.apkfile_url);
		apkversion_url = mContext.getString(R.string.apkversion_url);
		getCurVersion();
	}

	/**
	 * Shows the prompt at once without fetching, so newVersionCode is still 0 if no check has run.
	 */
	public void checkUpdateInfo2() {
		showNoticeDialog();
	}
	
	/**
	 * Returns at once; the network read and comparison happen on a new thread for each call.
	 */
	public void checkUpdateInfo() {	
		checkVersionThread = new Thread(checkVersionApkRunnable);
		checkVersionThread.start();		
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("亲，有新的游戏版本更新！");
		builder.setMessage(updateMsg); 
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});		
		// Storing newVersionCode makes later checks skip this version. With 15 stored and a remote
		// code of 15, 15 < 15 fails and no prompt appears, while a remote 16 prompts again.
		builder.setNegativeButton("不下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences sp = mAppContext.getSharedPreferences("SHQQ_SP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("ignoreVersionCode", newVersionCode);
				editor.commit();
				dialog.dismiss();
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	protected void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("游戏版本更新");
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.progress, null);
		// mProgress must exist before the download thread starts, because each DOWN_UPDATE message
		// writes into it.
		mProgress = v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		// Cleared after the dialog is shown and before the thread starts, so an earlier cancel
		// cannot stop this new download.
		interceptFlag = false;
		downloadApk();
	}
	
	public void showNetworkAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Not cancelable, so the only way out is the button, which ends the process.
		builder.setCancelable(false);
		builder.setTitle("未打开网络");
		builder.setMessage("亲，没有打开网络哦！");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				System.exit(0);
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	private Runnable mdownApkRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Asking for an uncompressed body keeps the content length equal to the bytes
				// read, which the percentage depends on.
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.connect();
				int length = conn.getContentLength();
				InputStream ins = conn.getInputStream();
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(saveFileName);
				FileOutputStream outStream = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = ins.read(buf);
					count += numread;
					// With a length of 2048, progress is 50 after the first 1024-byte chunk.
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// At end of stream read returns -1, so DOWN_OVER is posted and the loop exits
					// before writing. A cancel instead ends the loop without DOWN_OVER, so nothing
					// is installed.
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					outStream.write(buf, 0, numread);
				} while (!interceptFlag);
				outStream.close();
				ins.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Only the first line of the response is used. It is split on | into code|name|type|sign, with
	 * an optional fifth field for the download URL and a sixth for the message.
	 */
	private Runnable checkVersionApkRunnable = new Runnable() {
		@Override
		public void run() {	
			String httpUrl = mContext.getString(R.string.apkversion_url);
			String resultData = "";
			URL url = null;
			try {
				url = new URL(httpUrl);
			} catch (MalformedURLException e1) {

			}
			HttpURLConnection urlConn = null;
			InputStreamReader in = null;
			if (url != null) {
				try {
					urlConn = (HttpURLConnection) url.openConnection();
					urlConn.setDoOutput(false);
					urlConn.setDoInput(true);
					urlConn.setRequestMethod("GET");
					urlConn.connect();
					in = new InputStreamReader(urlConn.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					String inputLine = buffer.readLine();
					if (inputLine != null) {
						resultData += inputLine;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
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
			}	
			
			// 获取当前版本代码
			int localVersionCode = 0;
			try {
				PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				localVersionCode = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("update", e.getMessage());
			}

			if (!resultData.equals("")) {
				String[] strs = resultData.split("[|]");
				if (strs != null && strs.length >= 4) {
					newVersionCode = Integer.parseInt(strs[0].trim());					
					String newVersionName = strs[1].trim();
					String updateType = strs[2].trim();
					String noticeSign = strs[3].trim();
					
					if (strs.length >= 5) {
						apkUrl = strs[4].trim();
					}
					
					if (strs.length >= 6) {
						updateMsg = strs[5].trim();
					}
					
					SharedPreferences sp = mAppContext.getSharedPreferences("SHQQ_SP", Context.MODE_PRIVATE);
					int ignoreVersionCode = sp.getInt("ignoreVersionCode", 0);					
					if (updateType.equals("2")
							&& newVersionCode > localVersionCode
							&& localVersionCode != 0
							&& noticeSign.equals("hysh")) {
						if (ignoreVersionCode < newVersionCode) {
							mHandler.sendEmptyMessage(CAN_DOWN);		
						}
					} else if (updateType.equals("1") 
							&& newVersionCode > localVersionCode
							&& localVersionCode != 0
							&& noticeSign.equals("hysh")
							&& isWifiConnected(mAppContext, mConnectivity)){
						if (ignoreVersionCode < newVersionCode) {
							mHandler.sendEmptyMessage(CAN_DOWN);		
						}
					}
				}
			}			
		
		}
	};

	private boolean isWifiConnected(Context context, ConnectivityManager connectivity) {
		NetworkInfo.State wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		// A connection still being set up already counts as Wi-Fi.
		return (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING);
	}
	
	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * Runs on the handler thread after DOWN_OVER. A missing file returns silently, and a file
	 * failing the signature check is deleted before any installer starts.
	 */
	protected void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		if (!isSignedLikeInstalledApp(apkfile)) {
			Log.e("update", "downloaded package does not match installed package");
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * Both checks must pass: the archive's package name must equal this app's, and Arrays.equals
	 * must find the same signatures in the same order. An unreadable archive or one without
	 * signatures returns false.
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return mContext.getPackageName().equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("update", e.getMessage());
			return false;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				installApk();
				break;
			case CAN_DOWN:	
				showNoticeDialog();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * On lookup failure the defaults "1.0.0" and 1 are used, so this call never leaves the fields
	 * null or 0.
	 */
	private String getCurVersion() {
		try {			
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			curVersion = pInfo.versionName;
			curVersionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("update", e.getMessage());
			curVersion = "1.0.0";
			curVersionCode = 1;
		}
		return curVersion;
	}

	/**
	 * Runs the request on the caller's thread and expects a version|type line. With fewer than two
	 * fields, or any failure, newVersion and updateType keep their earlier values.
	 */
	public void getNewVersion() {
		String httpUrl = mContext.getString(R.string.apkversion_url);
		String resultData = "";
		URL url = null;
		try {
			url = new URL(httpUrl);
		} catch (MalformedURLException e1) {

		}
		HttpURLConnection urlConn = null;
		InputStreamReader in = null;
		if (url != null) {
			try {
				urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setDoOutput(false);
				urlConn.setDoInput(true);
				urlConn.setRequestMethod("GET");
				urlConn.connect();
				in = new InputStreamReader(urlConn.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				String inputLine = buffer.readLine();
				if (inputLine != null) {
					resultData += inputLine;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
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
		}			
		if (!resultData.equals("")) {
			String[] strs = resultData.split("[|]");
			if (strs != null && strs.length >= 2) {
				newVersion = strs[0].trim();						
				updateType = strs[1].trim(); // 更新类型：2-强制更新（版本号比较），1-wifi环境更新（版本号比较），0-不更新
			}
		}
	}
	
	/**
	 * Any difference counts, not only a higher remote version: "1.2" against "1.10" gives true,
	 * and so would an older remote name. It stays false until getNewVersion has set newVersion.
	 */
	public boolean isShowUpdate() {
		if (curVersion != null && newVersion != null
				&& !curVersion.equals(newVersion)) {
			return true;
		}
		return false;
	}

}
