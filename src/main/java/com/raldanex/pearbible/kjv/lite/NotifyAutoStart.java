/*
 * On any broadcast, picks the next notification time as two days after the saved time, or two days
 * from now when that moment has passed, and passes it to NotifyService in the "timeStamp" extra.
 */
package com.raldanex.pearbible.kjv.lite;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotifyAutoStart extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.e("100500", "onReboot");
		long currTime = AssetExtractor.getSavedTime() + AlarmManager.INTERVAL_DAY * 2;
		// A saved time of -1 always lands here, since -1 plus two days is long past.
		if (currTime < System.currentTimeMillis()) {
			currTime = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 2;
			AssetExtractor.resetSavedTime();
		}

		Intent serviceIntent = new Intent(context, NotifyService.class);
		serviceIntent.putExtra("timeStamp", currTime);
		context.startService(serviceIntent);
	}
}
