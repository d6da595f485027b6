/*
 * Checks the annotations screen, Tabs, which lists colour marks, bookmarks and notes under
 * separate tabs. Entries are made in Bible by long-pressing a book and picking an action. Tabs is
 * then opened from the menu, and its rows are rebuilt from the adapter to read their text. The
 * tests also cover opening an entry back in Bible, deleting selected entries with a confirm dialog
 * that can be turned off, editing a note by long press, and the HSV colour picker.
 */
package com.raldanex.pearbible.kjv.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	/** Long-presses the book in Bible's list and picks 0 bookmark, 1 colour mark or 2 note. */
	private static AlertDialog annotate(Bible bible, int position, int action) {
		AppRun.longClick(AppRun.list(bible, R.id.list), position);
		// After the long press, the latest dialog is the action list. Clicking an item opens that
		// action's own dialog, which becomes the latest and is returned; the bookmark calls ignore
		// it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The note dialog's custom view is the EditText itself, so the text is set on it directly
	 * before the positive button saves it.
	 */
	private static void writeNote(AlertDialog dialog, String text) {
		((EditText) shadowOf(dialog).getView()).setText(text);
		AppRun.press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	private static View row(Tabs tabs, int position) {
		ListView list = AppRun.list(tabs, R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void bookmarkColourMarkAndNoteAppearInTheirTabs() throws Exception {
		Bible bible = AppRun.start();
		annotate(bible, 0, 0);
		// The colour mark dialog is accepted with its starting colour, which the row below must
		// show as opaque yellow, 0xFFFFFF00.
		AppRun.press(annotate(bible, 1, 1), AlertDialog.BUTTON_POSITIVE);
		writeNote(annotate(bible, 2, 2), "Read again");

		Tabs tabs = AppRun.menu(bible, R.id.menu_groups, Tabs.class);
		// Tabs opens on the colour marks tab, so only the one colour mark is listed at first.
		assertEquals(1, AppRun.list(tabs, R.id.list).getCount());
		// Colour mark rows show "1:1, Exodus", while the bookmark and note rows below show a
		// single number before the book.
		assertEquals("1:1, Exodus", text(row(tabs, 0), R.id.s0));
		assertEquals(0xFFFFFF00, ((ColorDrawable) row(tabs, 0).findViewById(R.id.verse_bk).getBackground()).getColor());
		tabs.findViewById(R.id.tab_bookmarks).performClick();
		assertEquals("1, Genesis", text(row(tabs, 0), R.id.s0));
		tabs.findViewById(R.id.tab_notes).performClick();
		assertEquals("1, Leviticus", text(row(tabs, 0), R.id.s0));
		assertEquals("Read again", text(row(tabs, 0), R.id.text));
	}

	private static void touch(View view, float x, float y) {
		// A single ACTION_DOWN at (x, y) must be enough for each picker view to take the touched
		// value; no move or up event follows.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void colourPickerStartedOnBlackTakesTheWheelsHue() throws Exception {
		Bible bible = AppRun.start();
		// A one-element array lets the anonymous listener hand the chosen colour back to the test.
		final int[] picked = new int[1];
		// Black has zero brightness, so the wheel's hue only shows in the result once the slider
		// is also pushed to full; the hue is then read back with colorToHSV.
		HSVColorPickerDialog dialog = new HSVColorPickerDialog(bible, Color.BLACK, new HSVColorPickerDialog.ColorListener() {
			@Override
			public void onColorChanged(Integer color) {
				picked[0] = color;
			}
		});
		dialog.show();
		AppRun.idle();
		View wheel = dialog.findViewById(R.id.id1);
		View slider = ((FrameLayout) dialog.findViewById(R.id.id2)).getChildAt(0);
		// The wheel's right edge is cyan; the slider's right end is full brightness.
		touch(wheel, wheel.getWidth() - 1, wheel.getHeight() / 2);
		touch(slider, slider.getWidth() - 1, slider.getHeight() / 2);
		AppRun.press(dialog, AlertDialog.BUTTON_POSITIVE);
		float[] hsv = new float[3];
		Color.colorToHSV(picked[0], hsv);
		// Cyan has hue 180, and the check allows 10 degrees either side. A saturation above 0.9
		// shows the touch landed at the wheel's edge rather than near its centre.
		assertEquals(180, hsv[0], 10);
		assertTrue(hsv[1] > 0.9f);
	}

	@Test
	public void openingAnEntryMakesItsBookCurrentInBible() throws Exception {
		Bible bible = AppRun.start();
		annotate(bible, 3, 0);
		Tabs tabs = AppRun.menu(bible, R.id.menu_groups, Tabs.class);
		tabs.findViewById(R.id.tab_bookmarks).performClick();
		// Opening the bookmark must close Tabs and make book 3 the checked row in Bible.
		AppRun.click(AppRun.list(tabs, R.id.list), 0);
		assertTrue(tabs.isFinishing());
		assertEquals(3, AppRun.list(bible, R.id.list).getCheckedItemPosition());
	}

	@Test
	public void deleteAsksUnlessToldNotTo() throws Exception {
		Bible bible = AppRun.start();
		for (int i = 0; i < 3; i++)
			annotate(bible, i, 0);
		Tabs tabs = AppRun.menu(bible, R.id.menu_groups, Tabs.class);
		tabs.findViewById(R.id.tab_bookmarks).performClick();
		ListView list = AppRun.list(tabs, R.id.list);
		// Tapping the first row's checkbox area selects that one entry for deletion.
		row(tabs, 0).findViewById(R.id.checkBoxLL).performClick();

		shadowOf(tabs).clickMenuItem(R.id.menu_delete);
		// Declining the confirm dialog must keep all three bookmarks.
		AppRun.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, list.getCount());

		shadowOf(tabs).clickMenuItem(R.id.menu_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) shadowOf(confirm).getView().findViewById(R.id.checkBox)).setChecked(true);
		// The dialog's checkbox was ticked to stop further asking, and accepting deletes the
		// selected entry, leaving two.
		AppRun.press(confirm, AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, list.getCount());

		// Select, then delete: because the box was ticked, deleting runs without a new dialog, as
		// assertSame shows by the latest dialog still being the earlier confirm. Every entry goes,
		// and the empty-list message appears.
		shadowOf(tabs).clickMenuItem(R.id.menu_select);
		shadowOf(tabs).clickMenuItem(R.id.menu_delete);
		assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.message_no_items).getVisibility());
	}

	@Test
	public void deleteWithNothingSelectedShowsAToast() throws Exception {
		Bible bible = AppRun.start();
		annotate(bible, 0, 0);
		Tabs tabs = AppRun.menu(bible, R.id.menu_groups, Tabs.class);
		tabs.findViewById(R.id.tab_bookmarks).performClick();
		// With nothing ticked, delete shows a toast and removes nothing.
		shadowOf(tabs).clickMenuItem(R.id.menu_delete);
		assertEquals(tabs.getString(R.string.app_message_no_items_selected), ShadowToast.getTextOfLatestToast());
		assertEquals(1, AppRun.list(tabs, R.id.list).getCount());
	}

	@Test
	public void longPressOnANoteEditsIt() throws Exception {
		Bible bible = AppRun.start();
		writeNote(annotate(bible, 0, 2), "First");
		Tabs tabs = AppRun.menu(bible, R.id.menu_groups, Tabs.class);
		tabs.findViewById(R.id.tab_notes).performClick();
		ListView list = AppRun.list(tabs, R.id.list);

		// A long press on a note row opens an edit dialog filled with the note's current text.
		AppRun.longClick(list, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("First", ((EditText) shadowOf(dialog).getView()).getText().toString());
		((EditText) shadowOf(dialog).getView()).setText("Changed");
		// The negative button discards the edit, so the row keeps "First".
		AppRun.press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("First", text(row(tabs, 0), R.id.text));

		AppRun.longClick(list, 0);
		// Saving through the same dialog replaces the note in place, so the list still has one
		// row.
		writeNote(ShadowAlertDialog.getLatestAlertDialog(), "Second");
		assertEquals(1, list.getCount());
		assertEquals("Second", text(row(tabs, 0), R.id.text));
	}
}
