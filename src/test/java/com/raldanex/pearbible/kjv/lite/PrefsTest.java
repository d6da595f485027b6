/*
 * Exercises the settings screen and the reminder flow behind it. Tests open Prefs from Bible's
 * menu and pick list choices, slider values and checkboxes by row position, then check both the
 * row summary and the matching static field on Bible. Leaving with reminders on must start
 * NotifyService with a timeStamp two days ahead, and running that service must set an alarm at
 * that time. Leaving with reminders off must stop the service, whose destruction clears the alarm.
 * A fired alarm posts a notification that opens Bible, and a boot broadcast starts the service
 * again from the saved time.
 */
package com.raldanex.pearbible.kjv.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
	/**
	 * Every reminder time checked below is this far past its reference time.
	 */
	private static final long TWO_DAYS = 2 * AlarmManager.INTERVAL_DAY;

	/**
	 * Each call starts the app afresh and opens Prefs through the menu item.
	 */
	private static Prefs open() throws Exception {
		return AppRun.menu(AppRun.start(), R.id.menu_prefs, Prefs.class);
	}

	private static View row(Prefs prefs, int position) {
		ListView list = AppRun.list(prefs, R.id.prefsList);
		// Builds the row view fresh from the adapter, so its summary and checkbox show the
		// adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	private static String summary(Prefs prefs, int position) {
		return ((TextView) row(prefs, position).findViewById(R.id.summary)).getText().toString();
	}

	private static void back(Prefs prefs) {
		// Sends the back key straight to Prefs.onKeyDown; the leaving tests use this path
		// alongside the home menu item.
		prefs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) AppRun.context().getSystemService(Context.ALARM_SERVICE));
	}

	/** Runs the service as Android would for the intent the app started it with. */
	private static ServiceController<NotifyService> runService(Intent intent) {
		// Checks that the intent really targets NotifyService before running it, because
		// buildService would run the service with any intent it is given.
		assertEquals(NotifyService.class.getName(), intent.getComponent().getClassName());
		// startCommand(0, 1) passes no flags and start id 1, driving onStartCommand as a first
		// start.
		return Robolectric.buildService(NotifyService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void listChoicesChangeTheSummaryAndTheSetting() throws Exception {
		Prefs prefs = open();
		// Each pair is a settings row and the choice index picked in its dialog, and summaries
		// holds the text that row must then show, in the same order.
		int[][] picks = { {1, 1}, {2, 4}, {7, 1}, {8, 2}, {10, 4}, {11, 5}, {13, 1} };
		String[] summaries = { "DejaVuSerif", "30", "Center", "1.4", "Superscript", "Dotted", "Sepia" };
		// Brightness starts at 80 and must end at 50, so one of the choices below is expected to
		// change it.
		Bible.fontBrightness = 80L;
		for (int i = 0; i < picks.length; i++) {
			AppRun.choose(prefs, picks[i][0], picks[i][1]);
			assertEquals(summaries[i], summary(prefs, picks[i][0]));
		}
		assertEquals("DejaVuSerif", Bible.fontFace);
		assertEquals(30L, Bible.fontSize);
		assertEquals(1L, Bible.textAlignment);
		// The line interval stores the choice index, so choice 2 reads "1.4" in the summary but is
		// stored as 2.
		assertEquals(2L, Bible.lineInterval);
		assertEquals(4L, Bible.verseNumberStyle);
		assertEquals(5L, Bible.hrStyle);
		// The background choice shows "Sepia" in the summary but stores the image file name.
		assertEquals("sepia.png", Bible.background);
		assertEquals(50L, Bible.fontBrightness);
	}

	@Test
	public void brightnessDialogKeepsOkDefaultAndBackButNotCancel() throws Exception {
		Prefs prefs = open();
		// 0 is not a button id here; for it the loop cancels the dialog, as back does.
		int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL, 0 };
		String[] summaries = { "0.5", "0.5", "0.0", "1.0" };
		// In order: the negative button leaves the summary where the positive button put it, and
		// the neutral button resets it to 0.0. Cancelling applies the slider's 100, which is also
		// the final Bible.fontBrightness.
		int[] progress = { 75, 10, 90, 100 };
		for (int i = 0; i < buttons.length; i++) {
			AppRun.click(AppRun.list(prefs, R.id.prefsList), 3);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(progress[i]);
			if (buttons[i] == 0)
				dialog.cancel();
			else
				AppRun.press(dialog, buttons[i]);
			// Idling before each read lets queued work finish, so the summary is checked only
			// after the dialog's result has been handled.
			AppRun.idle();
			assertEquals(summaries[i], summary(prefs, 3));
		}
		assertEquals(100L, Bible.fontBrightness);
	}

	@Test
	public void checkboxesToggleTheirSettings() throws Exception {
		Prefs prefs = open();
		// Rows 4, 6, 14 and 16 are bold font, name highlighting, keep screen on and reminders. One
		// click each flips them, and the assertions show their starting values were off, on, off
		// and off.
		for (int position : new int[] {4, 6, 14, 16})
			AppRun.click(AppRun.list(prefs, R.id.prefsList), position);
		assertTrue(Bible.fontBold);
		assertFalse(Bible.highlightNames);
		assertTrue(Bible.keepScreenOn);
		assertTrue(Bible.remindersOn);
		// The rebuilt reminders row's checkbox must agree with the stored setting.
		assertTrue(((CheckBox) row(prefs, 16).findViewById(R.id.checkbox)).isChecked());
	}

	@Test
	public void keepScreenOnKeepsBibleOn() throws Exception {
		Bible bible = AppRun.start();
		Prefs prefs = AppRun.menu(bible, R.id.menu_prefs, Prefs.class);
		AppRun.click(AppRun.list(prefs, R.id.prefsList), 14);
		// Leaving Prefs and resuming Bible is the point at which the keep-screen-on window flag
		// must take effect.
		back(prefs);
		AppRun.resume(bible);
		assertTrue((bible.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void leavingWithRemindersOnSchedulesOneTwoDaysAhead() throws Exception {
		// Way 0 leaves by the back key and way 1 by the home item; both must finish Prefs and
		// start the service.
		for (int way = 0; way < 2; way++) {
			Prefs prefs = open();
			AppRun.click(AppRun.list(prefs, R.id.prefsList), 16);
			// The lower bound is read just before leaving and the upper bound just after, so the
			// timeStamp must be two days past some moment inside that window.
			long before = System.currentTimeMillis();
			if (way == 0)
				back(prefs);
			else
				prefs.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
			assertTrue(prefs.isFinishing());
			Intent started = shadowOf(AppRun.context()).getNextStartedService();
			long timeStamp = started.getLongExtra("timeStamp", 0);
			assertTrue(timeStamp >= before + TWO_DAYS && timeStamp <= System.currentTimeMillis() + TWO_DAYS);
			runService(started);
			// Running the service must set its next alarm at exactly the timeStamp it was started
			// with.
			assertEquals(timeStamp, alarms().getNextScheduledAlarm().triggerAtTime);
		}
	}

	@Test
	public void leavingWithRemindersOffStopsTheServiceAndItsAlarm() throws Exception {
		Bible bible = AppRun.start();
		Prefs prefs = AppRun.menu(bible, R.id.menu_prefs, Prefs.class);
		AppRun.click(AppRun.list(prefs, R.id.prefsList), 16);
		back(prefs);
		ServiceController<NotifyService> service = runService(shadowOf(AppRun.context()).getNextStartedService());

		// One alarm exists after the first service run, and turning reminders off next must remove
		// it.
		assertEquals(1, alarms().getScheduledAlarms().size());
		prefs = AppRun.menu(bible, R.id.menu_prefs, Prefs.class);
		AppRun.click(AppRun.list(prefs, R.id.prefsList), 16);
		assertFalse(Bible.remindersOn);
		// Clearing the record of started services makes the null check below see only what the
		// second leave did.
		shadowOf(AppRun.context()).clearStartedServices();
		back(prefs);
		assertEquals(NotifyService.class.getName(), shadowOf(AppRun.context()).getNextStoppedService().getComponent().getClassName());
		assertEquals(null, shadowOf(AppRun.context()).getNextStartedService());
		// The alarm is expected to be gone only once the service is destroyed, so its removal is
		// tied to the service's teardown.
		service.destroy();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void alarmPostsTheReminderThatOpensBible() throws Exception {
		AppRun.start();
		// A fixed timeStamp lets the alarm's trigger time be compared exactly.
		runService(new Intent(AppRun.context(), NotifyService.class).putExtra("timeStamp", 5000L + TWO_DAYS));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(5000L + TWO_DAYS, alarm.triggerAtTime);
		// Sending the alarm's PendingIntent acts as the alarm firing, and idling then lets the
		// notification be posted before it is looked up.
		alarm.operation.send();
		AppRun.idle();
		// The notification is looked up by the id the app posts it under.
		Notification notification = shadowOf((NotificationManager) AppRun.context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(21805);
		assertNotNull(notification);
		assertEquals(AppRun.context().getString(R.string.app_message_notify_text), shadowOf(notification).getContentText());
		// The content intent saved in the notification must open Bible.
		assertEquals(Bible.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void bootStartsTheServiceForTheNextReminder() throws Exception {
		// With -1 no time is saved and the service must be set two days after now. Otherwise the
		// timeStamp must be exactly the saved time plus two days.
		for (long saved : new long[] {-1, System.currentTimeMillis()}) {
			AppRun.newProcess();
			if (saved != -1) {
				Bible.prefs = AppRun.context().getSharedPreferences("PearBiblePrefs", Context.MODE_PRIVATE);
				AssetExtractor.setSavedTime(saved);
			}
			long before = System.currentTimeMillis();
			// The boot broadcast goes through the context, so whatever receiver the app registers
			// for ACTION_BOOT_COMPLETED handles it, and idling lets that run before the started
			// service is read.
			AppRun.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			AppRun.idle();
			long timeStamp = shadowOf(AppRun.context()).getNextStartedService().getLongExtra("timeStamp", 0);
			if (saved == -1)
				assertTrue(timeStamp >= before + TWO_DAYS);
			else
				assertEquals(saved + TWO_DAYS, timeStamp);
		}
	}
}
