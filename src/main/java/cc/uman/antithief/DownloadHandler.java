/*
 * Receives the download result from DownloadRunnable and stops UpdateService in both cases. What 0
 * means failure. What 1 points the progress notification at an install view of the downloaded
 * package and relabels it as downloaded.
 */
package cc.uman.antithief;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadHandler extends Handler {

	private UpdateService service;

	DownloadHandler(UpdateService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			service.stopSelf(); // download fail,
														// cancel
														// updating
			break;
		case 1:
			// This is the same path DownloadRunnable writes to under StoragePaths.appDir.
			Uri apkpath = Uri.fromFile(new File(StoragePaths.appDir
					+ "AntiThief.apk"));
			Intent apkinstallIntent = new Intent(Intent.ACTION_VIEW);
			apkinstallIntent.setDataAndType(apkpath,
					"application/vnd.android.package-archive");

			service.contentIntent = PendingIntent.getActivity(service, 0,
					apkinstallIntent, 0);

			service.progressView.setTextViewText(R.id.notificationtext,
					service.getString(R.string.downloaded));
			service.progressNotification.contentIntent = service.contentIntent;
			service.notificationManager.notify(0,
					service.progressNotification);
			service.stopSelf(); // download over, cancel
														// updating
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
