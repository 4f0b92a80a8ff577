/*
 * Async task that fetches a push ad off the main thread and then, on the main thread, posts it as
 * an auto-cancelling notification titled with the ad text that opens the ad's website. No ad, a
 * 404 or any failure gives null and no notification.
 */
package com.af.sundry;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

/**
 * 请求推送广告, 以通知显示, 点击打开它的网站
 */
public class PushRequest extends AsyncTask<Void, Void, ResponseBean> {
	private final Context context;

	public PushRequest(Context context) {
		this.context = context;
	}

	@Override
	protected ResponseBean doInBackground(Void... params) {
		try {
			return new AdManager(context).requestAd("push.shtml");
		} catch (Exception e) {
			Log.w("nebula", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(ResponseBean push) {
		if (push == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(push.getWebsite()));
		// Notified under fixed id 1, so a newer push replaces the earlier one.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_more)
				.setContentTitle(push.getText())
				.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0))
				.setAutoCancel(true)
				.getNotification();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}
}
