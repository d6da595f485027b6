/*
 * Checks how the main screen behaves across runs. A second start keeps an intact database, and
 * Splash then hands off to Bible at once. A truncated database is copied again. A screen built in
 * a fresh process sends the user back to Splash. The options menu opens the three other screens,
 * and settings and the last book read survive a pause and restart. Each database check builds the
 * file path from Bible.databasePath plus Bible.dbFileName.
 */
package com.raldanex.pearbible.kjv.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class BibleTest {

	@Test
	public void laterRunKeepsTheDatabaseAndGoesStraightToBible() throws Exception {
		AppRun.start();
		File db = new File(Bible.databasePath + Bible.dbFileName);
		// Stamping a known modification time makes any rewrite on the second start visible, since
		// writing the file again would move the time forward.
		db.setLastModified(1000000L);
		Bible bible = AppRun.start();
		assertEquals(1000000L, db.lastModified());
		// Five rows is the book count the list is expected to show once the database has opened.
		assertEquals(5, AppRun.list(bible, R.id.list).getCount());

		// With the app already started, Splash is expected to finish itself during setup and start
		// Bible without copying again.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertTrue(splash.isFinishing());
		AppRun.next(splash, Bible.class);
	}

	@Test
	public void truncatedDatabaseIsCopiedAgain() throws Exception {
		AppRun.start();
		// The database is closed before the file is cut, so no open connection still holds it
		// while the next start checks it.
		BibleDatabase.close();
		RandomAccessFile file = new RandomAccessFile(Bible.databasePath + Bible.dbFileName, "rw");
		// Cutting the file to 100 bytes gives it a size the next start is expected to reject,
		// which the length check against AppUtils.getDbInfo below confirms.
		file.setLength(100);
		file.close();
		Bible bible = AppRun.start();
		assertTrue(new File(Bible.databasePath + Bible.dbFileName).length() >= AppUtils.getDbInfo(Bible.dbFileName).expectedSize);
		assertEquals(5, AppRun.list(bible, R.id.list).getCount());
	}

	@Test
	public void screensOfANewProcessGoBackToSplash() {
		// Each screen is built in a new process state, so no initialization from the previous
		// screen carries over, and create() alone must be enough for it to leave. The type name is
		// the assertion message, so a failure names the screen.
		for (Class<? extends Activity> type : java.util.Arrays.asList(Bible.class, Tabs.class, Prefs.class, About.class, Description.class)) {
			AppRun.newProcess();
			Activity screen = Robolectric.buildActivity(type).create().get();
			assertTrue(type.getName(), screen.isFinishing());
			assertEquals(Splash.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void menuOpensGroupsSettingsAndAbout() throws Exception {
		Bible bible = AppRun.start();
		// Each item must open its screen and leave it running rather than having it bounce back at
		// once.
		assertFalse(AppRun.menu(bible, R.id.menu_groups, Tabs.class).isFinishing());
		assertFalse(AppRun.menu(bible, R.id.menu_prefs, Prefs.class).isFinishing());
		assertFalse(AppRun.menu(bible, R.id.menu_about, About.class).isFinishing());
	}

	@Test
	public void restartKeepsSettingsAndTheBookLastRead() throws Exception {
		Bible bible = AppRun.start();
		ListView list = AppRun.list(bible, R.id.list);
		// Position 2 picks the third book, which must come back as the checked row after the
		// restart.
		AppRun.click(list, 2);
		Prefs prefs = AppRun.menu(bible, R.id.menu_prefs, Prefs.class);
		// Row 4 of the settings list is the bold-font checkbox, as the Bible.fontBold assertion
		// below shows.
		AppRun.click(AppRun.list(prefs, R.id.prefsList), 4);
		// The pause comes before the restart, and both the bold setting and the checked row are
		// read back after that restart.
		AppRun.pause(bible);
		bible = AppRun.start();
		assertTrue(Bible.fontBold);
		assertEquals(2, AppRun.list(bible, R.id.list).getCheckedItemPosition());
	}
}
