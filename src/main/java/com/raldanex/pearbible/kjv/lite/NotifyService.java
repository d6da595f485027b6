package com.raldanex.pearbible.kjv.lite;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the reading reminder scheduled while it runs. A start with a "timeStamp" saves the time two
 * days before it, so that NotifyAlarm's first reminder falls at that timeStamp.
 */
public class NotifyService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Started alone at boot, before Splash has loaded the settings.
		if (Bible.prefs == null)
			Bible.prefs = getSharedPreferences("PearBiblePrefs", Context.MODE_PRIVATE);
		if (intent != null && intent.hasExtra("timeStamp"))
			AssetExtractor.setSavedTime(intent.getLongExtra("timeStamp", 0) - 2 * AlarmManager.INTERVAL_DAY);
		new NotifyAlarm().scheduleAlarm(this);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		new NotifyAlarm().cancelAlarm(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
