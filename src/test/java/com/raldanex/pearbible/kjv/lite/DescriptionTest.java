/*
 * Checks the book description screen, which renders an HTML page into a WebView. Tests reach it by
 * tapping a book in Bible's list and read back the HTML last passed to loadDataWithBaseURL.
 * Settings changed in Prefs must show up in that HTML's style rule and background image. An id
 * with no matching row must leave the view never loaded.
 */
package com.raldanex.pearbible.kjv.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DescriptionTest {

	/** The page that Description loads for the book at this position of Bible's list. */
	private static String page(Bible bible, int position) {
		AppRun.click(AppRun.list(bible, R.id.list), position);
		Description description = AppRun.next(bible, Description.class);
		// The HTML comes from the shadow's record of the last loadDataWithBaseURL call, so no
		// rendering is needed to inspect it.
		return shadowOf((WebView) description.findViewById(R.id.text)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void tappingABookShowsItsNameAndDescription() throws Exception {
		Bible bible = AppRun.start();
		String genesis = page(bible, 0);
		assertTrue(genesis.contains("<p class=header>Genesis</p>"));
		assertTrue(genesis.contains("the flood"));
		String leviticus = page(bible, 2);
		assertTrue(leviticus.contains("<p class=header>Leviticus</p>"));
		// Leviticus must not carry Genesis text, showing that the page is built for each book
		// rather than reused.
		assertFalse(leviticus.contains("the flood"));
		// Tapping a book for its description also makes it the checked row in Bible's list.
		assertEquals(2, AppRun.list(bible, R.id.list).getCheckedItemPosition());
	}

	@Test
	public void settingsChangeThePage() throws Exception {
		Bible bible = AppRun.start();
		String before = page(bible, 0);
		assertTrue(before.contains("myFont;text-align:justify;line-height: 1.2;}"));
		assertTrue(before.contains("img/white.png"));

		Prefs prefs = AppRun.menu(bible, R.id.menu_prefs, Prefs.class);
		// Row 7 choice 1 centres the text, row 8 choice 0 gives line-height 1.0, row 13 choice 2
		// picks the sky background and row 4 turns on bold. The page built afterwards must reflect
		// all four.
		AppRun.choose(prefs, 7, 1);
		AppRun.choose(prefs, 8, 0);
		AppRun.choose(prefs, 13, 2);
		AppRun.click(AppRun.list(prefs, R.id.prefsList), 4);
		String after = page(bible, 0);
		assertTrue(after.contains("myFont;font-weight: bold;text-align:center;line-height: 1.0;}"));
		assertTrue(after.contains("img/sky.png"));
	}

	@Test
	public void anIdWithNoRowLoadsNothing() throws Exception {
		AppRun.start();
		// The test expects id 99 to match no book row, so the screen should not load anything; a
		// null last load proves the WebView was never given data.
		Intent intent = new Intent(AppRun.context(), Description.class).putExtra("id", 99L);
		Description description = Robolectric.buildActivity(Description.class, intent).setup().get();
		assertNull(shadowOf((WebView) description.findViewById(R.id.text)).getLastLoadDataWithBaseURL());
	}
}
