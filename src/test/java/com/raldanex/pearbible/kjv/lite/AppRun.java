package com.raldanex.pearbible.kjv.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as Android does: a new process started from the launcher, and screens opened from the intents the app sends. */
final class AppRun {
	/** The Splash screen that start() launched last. */
	static Splash splash;

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** A new process: the statics a fresh start has. */
	static void newProcess() {
		BibleDatabase.close();
		Bible.appInitialized = false;
		Bible.isRunning = false;
		Bible.prefs = null;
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

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
