/*
 * Runs on the worker thread that UpdateService starts: it opens an HTTP connection and streams the
 * body into a package file under StoragePaths.appDir, updating the shared progress notification as
 * it goes. The connection, streams, sizes and counters live on the service so this runnable and
 * the handler share them. An IOException sends message 0. Message 1 is sent only when the local
 * file length equals the length from a second request through Downloader; otherwise no message is
 * sent.
 */
package cc.uman.antithief;

import android.os.Message;

import cc.uman.antithief.download.Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadRunnable implements Runnable {

	private UpdateService service;
	private Message message;

	DownloadRunnable(UpdateService service) {
		this.service = service;
		// One message is obtained up front and reused for whichever result is sent.
		this.message = service.handler.obtainMessage();
	}

	@Override
	public final void run() {
		final String appdir = StoragePaths.appDir;

		try {
			URL url = new URL(
					"http://downloads.example/anti-thief/AntiThief_zhCN.apk");
			service.connection = (HttpURLConnection) url.openConnection();
			service.connection.setConnectTimeout(10000);
			service.connection.setReadTimeout(15 * 1000);
			service.connection.connect();

			service.inputStream = service.connection.getInputStream();
			service.contentLength = service.connection.getContentLength();
			service.apkFile = new File(appdir, "AntiThief.apk");

			// check dir
			File appfolder = new File(appdir);
			// The folder must exist and must not be a plain file; mkdir creates only the last path
			// level.
			boolean isfolderok = appfolder.exists() && !appfolder.isFile();
			if (!isfolderok) {
				appfolder = new File(appdir);
				if (!appfolder.exists() || appfolder.isFile())
					appfolder.mkdir();
			}

			// create file
			if (!service.apkFile.exists()) {
				try {
					service.apkFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// start download
			service.outputStream = new FileOutputStream(service.apkFile);
			byte buffer[] = new byte[5 * 1024];
			int count = 0;
			while ((count = service.inputStream.read(buffer)) != -1) {
				service.outputStream.write(buffer, 0, count);

				service.bytesDownloaded += count;
				// Updates are throttled: the first chunk always updates, and later ones only when
				// the whole percent minus one exceeds the step count. With contentLength 1000, 300
				// bytes read and percentStep 5, the value is 29, which is greater than 5, so the
				// step rises by one per chunk until it catches up.
				if (service.percentStep == 0
						|| (service.bytesDownloaded * 100 / service.contentLength - 1) > service.percentStep) {
					// update view to update progress bar
					service.percentStep += 1;
					service.progressView.setProgressBar(R.id.currentSize, 100,
							service.bytesDownloaded * 100
									/ service.contentLength, false);
					service.progressView.setTextViewText(R.id.percent,
							service.bytesDownloaded * 100
									/ service.contentLength + "%");
					service.progressNotification.contentView = service.progressView;
					service.notificationManager.notify(0,
							service.progressNotification);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			message.what = 0;
			service.handler.sendMessage(message);
			return;
		} finally {
			if (service.connection != null)
				service.connection.disconnect();
			try {
				// streams stay null when the connection could not be opened
				if (service.inputStream != null)
					service.inputStream.close();
				if (service.outputStream != null)
					service.outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String apkpath = StoragePaths.appDir + "AntiThief.apk";
		long localcontentlength = new File(apkpath).length();
		long netcontentlength = Downloader
				.fetchContentLength("http://downloads.example/anti-thief/AntiThief_zhCN.apk");

		// Equal lengths are the only sign of a complete download.
		if (localcontentlength == netcontentlength) {
			message.what = 1;
			service.handler.sendMessage(message); // file length match,
			// send successful
			// message
		}
	}
}
