package com.raldanex.pearbible.kjv.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app as Android does: a new process started from the launcher, and screens opened from the intents the app sends. */
final class AppRun {
	/** The Splash screen that start() launched last. */
	static Splash splash;

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/** A new process: the statics a fresh start has. */
	static void newProcess() {
		if (Bible.booksCursor != null)
			Bible.booksCursor.close();
		Tabs.closeCursor();
		BibleDatabase.close();
		Bible.appInitialized = false;
		Bible.isRunning = false;
		Bible.prefs = null;
		Bible.adsDisabled = false;
		Bible.isLoadingBooks = false;
		Tabs.dataReady = false;
		Prefs.initialized = false;
		About.prefsReady = false;
		Description.prefsReady = false;
	}

	/** Launches Splash from the launcher, lets its loading finish and returns the Bible screen it opens. */
	static Bible start() throws InterruptedException {
		newProcess();
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		for (int i = 0; i < 1000 && !splash.isFinishing(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(splash.isFinishing());
		return next(splash, Bible.class);
	}

	/** Opens the screen that the given one started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the row as a finger would: through the list's item click listener, with the row's own view. */
	static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	static void longClick(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position));
	}

	/** Picks the item from the screen's inflated options menu and opens the screen it starts. */
	static <T extends Activity> T menu(Activity from, int itemId, Class<T> type) {
		idle();
		from.onOptionsItemSelected(shadowOf(from).getOptionsMenu().findItem(itemId));
		return next(from, type);
	}

	/** Presses the dialog's button; the dialog hands the press on through the main looper. */
	static void press(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		idle();
	}

	/** Picks the choice in the list dialog that the settings row opens. */
	static void choose(Prefs prefs, int row, int choice) {
		click(list(prefs, R.id.prefsList), row);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menuView)).performItemClick(null, choice, choice);
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** Android pauses a screen when another opens over it, and resumes it when that one closes. */
	static void pause(Activity activity) {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnPause(activity);
	}

	static void resume(Activity activity) {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnResume(activity);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
