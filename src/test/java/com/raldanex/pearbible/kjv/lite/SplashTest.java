/*
 * Checks the first-run copy done behind the splash screen. A normal start must produce a database
 * at least the size AppUtils.getDbInfo expects, plus a label file, and open Bible with five books.
 * Mounted external storage must become the data folder, and the copy in the internal database
 * folder must be removed. A database file that cannot be opened must leave the splash showing the
 * failure message, with nothing started.
 */
package com.raldanex.pearbible.kjv.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void firstRunJoinsPartsAndOpensBible() throws Exception {
		Bible bible = AppRun.start();
		File db = new File(Bible.databasePath + Bible.dbFileName);
		assertTrue(db.length() >= AppUtils.getDbInfo(Bible.dbFileName).expectedSize);
		// The label file sits in the same folder as the database and must hold the version name
		// followed by a newline.
		assertEquals("King James Version\n", new String(java.nio.file.Files.readAllBytes(new File(Bible.databasePath + "label").toPath())));
		ListView list = (ListView) bible.findViewById(R.id.list);
		// These prints put the splash status text and the listed books into the test output; they
		// assert nothing.
		System.out.println("Splash: " + ((TextView) AppRun.splash.findViewById(R.id.progress_id)).getText());
		System.out.println("Bible: " + bible.getTitle());
		for (int i = 0; i < list.getCount(); i++)
			System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
		assertEquals(5, list.getCount());
	}

	@Test
	public void mountedStorageTakesTheOnlyCopy() throws Exception {
		// Marking external storage as mounted before the first start makes the app choose the
		// external files folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// An empty file at the internal database path is an older copy that the start must delete,
		// since only one copy is kept.
		File stale = AppRun.context().getDatabasePath(Bible.dbFileName);
		stale.getParentFile().mkdirs();
		stale.createNewFile();
		Bible bible = AppRun.start();
		// dataDir ends with a slash, so file names are appended to it directly.
		assertEquals(AppRun.context().getExternalFilesDir(null).getPath() + "/", Bible.dataDir);
		assertFalse(stale.exists());
		assertTrue(new File(Bible.dataDir + Bible.dbFileName).length() >= AppUtils.getDbInfo(Bible.dbFileName).expectedSize);
		assertEquals(5, AppRun.list(bible, R.id.list).getCount());
	}

	@Test
	public void aFailedCopyOpensNothingAndSaysSo() throws Exception {
		// newProcess comes first because this test builds Splash itself rather than going through
		// AppRun.start.
		AppRun.newProcess();
		// The database file's place is taken by a folder, so the file cannot be opened.
		File taken = new File(AppRun.context().getDatabasePath(Bible.dbFileName), "kept");
		taken.getParentFile().mkdirs();
		taken.createNewFile();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		TextView status = (TextView) splash.findViewById(R.id.progress_id);
		String failed = splash.getString(R.string.app_message_copy_failed);
		// The loop waits for the status to change: up to 500 rounds of a 10 ms sleep plus an idle,
		// about five seconds. contentEquals compares the text whatever CharSequence the view
		// holds.
		for (int i = 0; i < 500 && !failed.contentEquals(status.getText()); i++) {
			Thread.sleep(10);
			AppRun.idle();
		}
		assertEquals(failed, status.getText().toString());
		// A failed copy must leave the app uninitialized and the splash open, with no next screen
		// started.
		assertFalse(Bible.appInitialized);
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
