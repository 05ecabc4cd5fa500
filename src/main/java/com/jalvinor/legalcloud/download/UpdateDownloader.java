/*
 * Downloads one file over HTTP into the download directory and keeps a progress notification
 * current. The service runs it on a worker thread, where download writes a percentage or a
 * negative error code into status. A one-second Timer posts to a main-looper Handler, which passes
 * status to updateNotification. Reaching 100 or an error code stops the timer and turns the
 * notification into a tap target. openConnection rewrites the URL and may route it through a proxy
 * host picked by the network type.
 */
package com.jalvinor.legalcloud.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.StoragePaths;
import com.jalvinor.legalcloud.http.ServerUrl;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.json.SystemUtils;
import com.jalvinor.legalcloud.ui.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateDownloader implements Runnable {

	/** 通知栏消息id */
	private int notifyId;
	/** 下载保存文件名 */
	String fileName;
	/** 下载链接 */
	private String url;
	/** 上下文 */
	private Context context;
	/** 消息对象 */
	private NotificationManager notificationManager;
	/** 下载进度通知 */
	private Notification notification;
	private Timer timer;
	private TimerTask refreshTask;
	/** 文件总长度 */
	private long totalSize = 0;
	/** 下载文件类型：1为APP，2为普通文件 */
	private int fileType = 0;
	
	/**
	 * Set by updateProxy before each connection; null means connect directly. With no active
	 * network the previous value is kept.
	 */
	public String proxyHost="";

	/**
	 * Constructor
	 * 
	 * @param url
	 *            http地址
	 * @param fileName
	 *            保存名字
	 */
	public UpdateDownloader(String url, String fileName) {
		// Leaves context and notification null, so updateNotification does nothing and no timer
		// exists for this instance.
		this.url = url;
		this.fileName = fileName;
	}

	public UpdateDownloader(String url, String fileName, long fileSize, int filetye, Context context) {
		this.url = url;
		this.fileName = fileName;
		// Only an initial value; download replaces it with the server's Content-Length.
		this.totalSize = fileSize;
		this.context = context;
		this.fileType = filetye;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = context.getResources().getString(R.string.app_name);
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// Tapping the notification dismisses it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.update);
		// The handler field is already set here, because field initializers run before the
		// constructor body, so the immediate first tick can post safely.
		this.timer = new Timer();
		this.refreshTask = new ProgressTimerTask(this);
		if (!TextUtils.isEmpty(url)) {
			if (TextUtils.isEmpty(fileName)) {
				this.fileName = fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
			}
			// The same file name always maps to the same id, so downloading that name again
			// replaces the earlier notification.
			notifyId = fileName.hashCode();
			AppLogger.error("notifyid = " + notifyId);
			// Shows 0% at once instead of waiting for the first tick.
			updateNotification(0, fileName);
			// 每隔一秒更新Notification
			timer.schedule(refreshTask, 0, 1000);
		}
	}

	/**
	 * 获取代理主机：移动网络取默认代理，否则取当前应用的代理
	 */
	private String resolveProxyHost(boolean mobile) {
        String host = null;
        if (mobile) {
            host = Proxy.getDefaultHost();
        } else {
            host = Proxy.getHost(MyApp.getInstance().getApplicationContext());
        }
        return host;
    }

	/**
	 * Stops further redraws. The null checks cover the two-argument constructor, which creates no
	 * timer.
	 */
	private void cancelTimers() {
		if (timer != null) {
			timer.cancel();
		}
		if (refreshTask != null) {
			refreshTask.cancel();
		}
	}

	/** 下载进度（0-100），负数表示失败 */
	int status=0;

	/**
	 * Codes set here: -3 no storage card; -1 missing URL or name, or a path outside the download
	 * directory; -2 HTTP 404 or an exception during transfer; -4 a stream failed to close;
	 * otherwise 0 to 100.
	 */
	private void download() {
		// Off the main thread a toast cannot show; the notification tells of the missing card.
		if (!SystemUtils.checkSdCard(false)) {
			status = -3;
			return;
		}
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
			status = -1;
			return;
		}
		// fileName comes from the intent or the URL, so it is checked against the download
		// directory before anything is written.
		File file = new File(StoragePaths.downloadDir, fileName);
		if (!isInsideDownloadDir(file)) {
			status = -1;
			return;
		}
		// In either branch, the FileOutputStream opened below creates or truncates the file.
		if (file.exists()) {
			// 文件存在则先删除
			file.delete();
		} else {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection connection = null;
		try {
			int readSize = 0;
			int totalReadSize = 0;
			byte[] buffer = new byte[4096];
			connection = openConnection("GET", url);
			if (connection.getResponseCode() == 404) { // 未找到服务器上的文件
				status = -2;
			}
			is = connection.getInputStream();
			// The server's length replaces the constructor value and is the denominator of the
			// percentage.
			totalSize = connection.getContentLength();
			fos = new FileOutputStream(file);
			while ((readSize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readSize);
				totalReadSize += readSize;
				AppLogger.error("readSize = " + readSize + "--totalReadSize=" + totalReadSize + "--totalSize="
						+ totalSize);
				// Multiplying by 100L keeps the product in long so large files do not overflow
				// int. For example, 2048 of 8192 bytes gives 204800 / 8192 = 25.
				status = (int) (totalReadSize * 100L / totalSize);
			}
			// Set only once the stream reports end of data. The next tick sees 100, attaches the
			// open-file action and stops the timer.
			status = 100;
			AppLogger.error("download finished..." + this);
		} catch (MalformedURLException e) {
			status = -2;
			e.printStackTrace();
		} catch (IOException e) {
			status = -2;
			e.printStackTrace();
		} catch (Exception e) {
			status = -2;
			e.printStackTrace();

		} finally {
			// Each close has its own try, so a failure on the input stream still lets the output
			// stream close. Either failure sets status to -4, even after a complete download.
			if (connection != null) {
				connection.disconnect();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				status = -4;
				e.printStackTrace();
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				status = -4;
				e.printStackTrace();
			}
		}
	}

	private boolean isInsideDownloadDir(File file) {
		try {
			// Canonical paths resolve '..' and links, so a name such as ../x lands outside the
			// directory and is rejected.
			String base = new File(StoragePaths.downloadDir, ".").getCanonicalPath();
			// The trailing separator keeps a sibling such as downloads2 from matching the prefix
			// downloads.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private NetworkInfo getNetworkInfo() {
		ConnectivityManager conn = (ConnectivityManager) MyApp.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		return conn.getActiveNetworkInfo();
	}
	
	private void updateProxy() {
        NetworkInfo info = getNetworkInfo();
        if (info == null)
            return;

		// On Wi-Fi the app's proxy is used, unless it equals the system default proxy host; in
		// that case the connection goes direct.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			proxyHost = resolveProxyHost(false);
            if (proxyHost != null && proxyHost.length() > 0 && proxyHost.equalsIgnoreCase(Proxy.getDefaultHost()))
                proxyHost = null;
        } else {
        	// Any other network type uses the default proxy host, which may be null, meaning no
        	// proxy.
        	proxyHost = resolveProxyHost(true);
        }
    }
	
	public HttpURLConnection openConnection(String apiMothed,
			String httpRequestUrl) throws IOException {
		HttpURLConnection connection = null;
		httpRequestUrl = ServerUrl.rewrite(httpRequestUrl);
		String iHost = httpRequestUrl.substring(7,
				httpRequestUrl.indexOf("/", 7));
		String url = httpRequestUrl;
		updateProxy();
		if (proxyHost != null) {
			// Through a proxy, the URL's host is replaced by the proxy host, and the real host is
			// sent in X-Online-Host.
			url = httpRequestUrl.replaceFirst(iHost, proxyHost);
		} 
		connection = (HttpURLConnection) new URL(url).openConnection();
		if (proxyHost != null) {
			connection.setRequestProperty("X-Online-Host", iHost);
		}
		if (connection != null) {
			connection.setConnectTimeout(1000 * 30);
			connection.setReadTimeout(1000 * 30);
			connection.setRequestMethod(apiMothed);
			connection.setDoInput(true);// 设置输入
			// Output is enabled only for POST; download calls this with GET.
			connection.setDoOutput(apiMothed.equalsIgnoreCase("POST") ? true
					: false);
			// Asks for an uncompressed body so the bytes counted in download match Content-Length.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
		}
		
		return connection;
	}

	/**
	 * 更新通知状态
	 */
	@SuppressWarnings("deprecation")
	public void updateNotification(int progress, String title) {
		if (notification != null) {
			// 0 to 99 redraws the progress layout. Every other handled value is final and stops
			// the timer.
			if (progress >= 0 && progress < 100) {
				notification.contentView.setTextViewText(R.id.tv_update_title, title);
				notification.contentView.setTextViewText(R.id.tv_update_progress, progress + "%");
				notification.contentView.setProgressBar(R.id.pb_update_progress, 100, progress, false);
				notificationManager.notify(notifyId, notification);
			} else if (progress >= 100) {
				// Type 1 opens the saved file with the package-installer MIME type and type 2
				// opens it as a Word document. Any other type changes nothing but still stops the
				// timer.
				if (fileType == 1) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(StoragePaths.downloadDir, fileName)),
							"application/vnd.android.package-archive");
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
					notification.setLatestEventInfo(context, title, "", pendingIntent);
					notificationManager.notify(notifyId, notification);
				} else if (fileType == 2) {
					Intent intent = new Intent("android.intent.action.VIEW");
			        // 类别  
			        intent.addCategory("android.intent.category.DEFAULT");  
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			        // 文件的MIME类型  
			        String type = "application/msword";  
			        // 设置intent的data和Type属性。  
			        intent.setDataAndType(Uri.fromFile(new File(StoragePaths.downloadDir, fileName)), type);   
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
					notification.setLatestEventInfo(context, title, "", pendingIntent);
					notificationManager.notify(notifyId, notification);
				}
				cancelTimers();
			} else if (progress == -1 || progress == -2 || progress == -4) {
				// Failures get a tap intent with no action or data, and an empty text line.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
				notification.setLatestEventInfo(context, title, "", pendingIntent);
				notificationManager.notify(notifyId, notification);
				cancelTimers();
			} else if (progress == -3) {
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
				notification.setLatestEventInfo(context, title, "下载失败，未找到存储卡", pendingIntent);
				notificationManager.notify(notifyId, notification);
				cancelTimers();
			}
		}
	}

	@Override
	public void run() {
		// Runs on the thread the service starts; the handler draws the notification on the main
		// thread.
		download();
	}
	
	/**
	 * Bound to the main looper so that redraws posted from the timer thread run on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper(), new ProgressHandlerCallback(this));
    
}
