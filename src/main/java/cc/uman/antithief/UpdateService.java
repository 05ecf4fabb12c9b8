/*
 * Downloads an app package in the background and shows its progress in a custom notification.
 * onStartCommand builds the notification with id 0 and a progress view, then starts a thread
 * running DownloadRunnable. That runnable fills the package-private fields here (connection,
 * streams, byte counts, percentStep) and updates the same notification. DownloadHandler receives
 * the outcome and stops the service.
 */
package cc.uman.antithief;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import cc.uman.antithief.ui.START;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class UpdateService extends Service {

	HttpURLConnection connection;
	InputStream inputStream = null;
	File apkFile = null;
	FileOutputStream outputStream;

	/**
	 * Count of progress updates so far; DownloadRunnable compares the current percent against it
	 * to throttle notifications.
	 */
	int percentStep = 0;

	NotificationManager notificationManager = null;

	RemoteViews progressView;
	Notification progressNotification;
	PendingIntent contentIntent = null;
	Intent startIntent;
	int contentLength;
	/**
	 * Running byte total that DownloadRunnable adds to after each chunk.
	 */
	int bytesDownloaded = 0;

	Handler handler = new DownloadHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		progressNotification = new Notification(R.drawable.notice_icon, "",
				System.currentTimeMillis());
		// FLAG_AUTO_CANCEL removes the notification once tapped, for example when it opens the
		// install screen.
		progressNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		// custom progress bar
		progressView = new RemoteViews(getPackageName(),
				R.layout.update_notification);
		progressView.setProgressBar(R.id.currentSize, 100, bytesDownloaded,
				false);
		progressView.setImageViewResource(R.id.notificationimage,
				R.drawable.notice_icon);
		progressView.setTextViewText(R.id.notificationtext,
				getString(R.string.downloading));
		progressNotification.contentView = progressView;

		startIntent = new Intent(this, START.class);
		contentIntent = PendingIntent.getActivity(this, 0, startIntent, 0);
		progressNotification.contentIntent = contentIntent;
		notificationManager.notify(0, progressNotification);

		// The download runs on its own thread so the service's main thread stays free; results
		// come back through handler.
		new Thread(new DownloadRunnable(this)).start();

		return super.onStartCommand(intent, flags, startId);
	}
}
