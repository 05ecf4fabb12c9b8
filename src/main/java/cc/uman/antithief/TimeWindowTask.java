/*
 * Runs once a minute on the service's Timer thread. It builds the start, end and current times as
 * hour:minute strings, parses them with the app's date format, sets safeTime and posts message 15.
 * The window from settings defaults to 0:0 through 23:59.
 */
package cc.uman.antithief;

import android.os.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

final class TimeWindowTask extends TimerTask {

	private AntiThiefService service;

	TimeWindowTask(AntiThiefService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {

		SimpleDateFormat formatter = new SimpleDateFormat(service
				.getString(R.string.dateformat));
		String safe_start = service.prefs.getString("starthour", "0") + ":"
				+ service.prefs.getString("startmins", "0");
		String safe_end = service.prefs.getString("endhour", "23") + ":"
				+ service.prefs.getString("endmins", "59");
		String timenow = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":"
				+ Calendar.getInstance().get(Calendar.MINUTE);

		System.out.println("timertask exed...");

		Date safe_start_date;
		Date safe_end_date;
		Date timenow_date;
		try {
			safe_start_date = formatter.parse(safe_start);
			safe_end_date = formatter.parse(safe_end);
			timenow_date = formatter.parse(timenow);

			// Only a time strictly inside the window is treated as not safe, so monitoring runs.
			// With a window of 9:00 to 17:00, 12:30 gives safeTime false, while exactly 9:00 or
			// 17:00 counts as safe.
			if (timenow_date.after(safe_start_date)
					&& timenow_date.before(safe_end_date)) {
				service.safeTime = false;
				Message m = new Message();
				m.what = 15;
				service.handler.sendMessage(m);
			} else {
				service.safeTime = true;
				Message m = new Message();
				m.what = 15;
				service.handler.sendMessage(m);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
