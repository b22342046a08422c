/*
 * Stand-in for the update-download library me.shenfan.updateapp, which no registry here serves: a small working
 * replacement. Started with the Builder's settings as extras, it downloads the file into storeDir on external storage,
 * shows the progress in a notification and opens the package installer when the download is done.
 */
package me.shenfan.updateapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	private static final String CHANNEL = "update";

	public static class Builder {
		public String downloadUrl;
		public int icoResId = -1;
		public int icoSmallResId = -1;
		public String storeDir = Environment.DIRECTORY_DOWNLOADS;
		/** The notification is updated each time the download advances by this many percent. */
		public int updateProgress = 1;
		/** Notification defaults (sound, vibration, lights) while downloading, on success and on error. */
		public int downloadNotificationFlag;
		public int downloadSuccessNotificationFlag;
		public int downloadErrorNotificationFlag;
		public boolean isSendBroadcast;

		public Builder(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		public static int getIcon(Context context) {
			return context.getApplicationInfo().icon;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		final Notification.Builder notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
			notification = new Notification.Builder(this, CHANNEL);
		} else {
			notification = new Notification.Builder(this);
		}
		final String url = intent.getStringExtra("downloadUrl");
		final String name = url.substring(url.lastIndexOf('/') + 1);
		notification.setSmallIcon(intent.getIntExtra("icoSmallResId", 0))
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), intent.getIntExtra("icoResId", 0)))
				.setContentTitle(name)
				.setDefaults(intent.getIntExtra("downloadNotificationFlag", 0));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(new File(Environment.getExternalStorageDirectory(), intent.getStringExtra("storeDir")), name);
					download(url, file, Math.max(1, intent.getIntExtra("updateProgress", 1)), manager, notification, startId);
					Uri uri = FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".fileprovider", file);
					Intent install = new Intent(Intent.ACTION_VIEW)
							.setDataAndType(uri, "application/vnd.android.package-archive")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					notification.setProgress(0, 0, false).setContentText("下载完成，点击安装")
							.setDefaults(intent.getIntExtra("downloadSuccessNotificationFlag", 0))
							.setContentIntent(PendingIntent.getActivity(UpdateService.this, 0, install, PendingIntent.FLAG_IMMUTABLE));
					manager.notify(startId, notification.build());
					startActivity(install);
				} catch (IOException e) {
					notification.setProgress(0, 0, false).setContentText("下载失败：" + e.getMessage())
							.setDefaults(intent.getIntExtra("downloadErrorNotificationFlag", 0));
					manager.notify(startId, notification.build());
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(String url, File file, int step, NotificationManager manager,
			Notification.Builder notification, int id) throws IOException {
		file.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			long length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int shown = -step;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				int percent = length > 0 ? (int) (done * 100 / length) : 0;
				if (percent >= shown + step) {
					shown = percent;
					notification.setProgress(100, percent, length <= 0).setContentText("下载中 " + percent + "%");
					manager.notify(id, notification.build());
				}
			}
			out.close();
			in.close();
		} finally {
			conn.disconnect();
		}
	}
}
