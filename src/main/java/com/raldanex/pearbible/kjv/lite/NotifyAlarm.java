/*
 * Posts a notification that opens the Bible activity whenever it receives a broadcast with a
 * non-null action. It also schedules or cancels a repeating wake-up alarm that sends such a
 * broadcast to this receiver. scheduleAlarm and cancelAlarm build equal intents, with action
 * "Notify" and request code 0, so the PendingIntent that cancelAlarm obtains matches the scheduled
 * alarm.
 */
package com.raldanex.pearbible.kjv.lite;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

public class NotifyAlarm extends BroadcastReceiver {

	public PendingIntent createContentIntent(Context context) {
		Intent intent = new Intent(context, Bible.class);
		// SINGLE_TOP reuses the activity when it is already on top instead of stacking another;
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent for request code 0.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		return contentIntent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null && intent.getAction() != null) {
			Log.e("100500", intent.getAction());
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running while the notification is built and
			// posted, and is released right after.
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"");
			wl.acquire();

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context);
			mBuilder.setContentIntent(createContentIntent(context))
					.setSmallIcon(R.drawable.icon)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setContentTitle(context.getResources().getString(R.string.app_name))
					.setTicker(context.getResources().getString(R.string.app_name))
					.setAutoCancel(true)
					.setContentText(context.getResources().getString(
							R.string.app_message_notify_text));

			Notification notification = mBuilder.build();

			NotificationManagerCompat notificationManager = NotificationManagerCompat
					.from(context);
			// A fixed id, so each new notification replaces the previous one instead of adding
			// another.
			notificationManager.notify(21805,
					notification);
			wl.release();
		}
	}

	public void scheduleAlarm(Context context) {
		Log.e("100500", "SetAlarm");
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Creating an Instance of Intent to receive classes specified
		Intent intentAlarm = new Intent(context, NotifyAlarm.class);
		intentAlarm.setAction("Notify");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intentAlarm, 0);
		// When getSavedTime returns -1, the current time is used as the base instead.
		long currTime = AssetExtractor.getSavedTime();
		if (currTime == -1) {
			currTime = System.currentTimeMillis();
		}

		// First fires two days after the base time, then every two days; RTC_WAKEUP wakes the
		// device for each one.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 2 * AlarmManager.INTERVAL_DAY
				+ currTime, 2 * AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	public void cancelAlarm(Context context) {
		Log.e("100500", "Cancel Alarm");
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intentAlarm = new Intent(context, NotifyAlarm.class);
		intentAlarm.setAction("Notify");
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intentAlarm, 0);
		alarmManager.cancel(sender);
		sender.cancel();
	}
}
