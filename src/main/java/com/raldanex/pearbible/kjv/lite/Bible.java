package com.raldanex.pearbible.kjv.lite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.raldanex.pearbible.kjv.lite.billing.BillingHelper;

/**
 * The main screen: the active Bible's books as a list, the current one checked. It also holds the
 * app's shared state as statics; Splash loads them, and this screen saves the settings when it
 * pauses.
 */
public class Bible extends android.support.v7.app.AppCompatActivity {

	/** books[0] carries the state of Splash's copy of the database. */
	public static class BookInfo {
		/** The go-ahead flag: clearing it stops the copy. */
		public boolean copying;
		/** The number of raw_db_en_N parts. */
		public int partCount;
		/** The percentage copied so far. */
		public int progress;
	}

	public static boolean appInitialized = false;
	public static boolean isRunning = false;
	/** Set when the book list must be redrawn the next time this screen resumes. */
	public static boolean isLoadingBooks = false;
	public static String dataDir = "";
	public static String databasePath = "";
	public static String dbFileName = "bible_kjv.db";
	public static String activeBookFile = dbFileName;
	public static SharedPreferences prefs;
	/** Where checkDatabase found the database: 0 nowhere, 1 databasePath, 2 dataDir. */
	public static int databaseLocation = 0;
	/** The _id in b_titles of the book being read, or -1. */
	public static int currentBook = -1;
	public static int viewLevel = 0;
	public static int chapterLevel = 0;
	public static BookInfo[] books = { new BookInfo() };
	public static String cachedText;
	public static int pendingVerse = -1;
	public static int pendingMode = 0;
	public static long lastSelectedChapter = 0;
	public static long lastSelectedBook = 0;
	/** The book list's rows: _id and name from b_titles. */
	public static Cursor booksCursor;

	// Settings, read by loadPrefs with their defaults and written back by savePrefs, under the keys
	// that saved settings already have.
	public static String fontFace;
	public static long fontSize;
	public static long fontBrightness;
	public static boolean fontBold;
	public static boolean highlightNames;
	/** Text alignment: 0 left, 1 center, 2 justify. */
	public static long textAlignment;
	/** Line interval: 0 = 1.0, 1 = 1.2, 2 = 1.4. */
	public static long lineInterval;
	/** Verse number style. */
	public static long verseNumberStyle;
	/** Separator style. */
	public static long hrStyle;
	/** Theme: a value of fThemePrefsValues, the name of an image under assets/img. */
	public static String background;
	/** Keep the screen on. */
	public static boolean keepScreenOn;
	/** Reading reminders on. */
	public static boolean remindersOn;
	/** Delete in Tabs without asking. */
	public static boolean skipDeleteWarning;
	/** Tab shown in Tabs: 0 marks, 1 bookmarks, 2 notes. */
	public static int currentTab;
	public static int textColor = Color.BLACK;

	// CSS fragments of Description's page.
	public static String textAlignCss = "";
	public static String lineHeightCss = "";
	public static String fontWeightCss = "";
	public static String highlightOpenTag = "";
	public static String highlightCloseTag = "";
	public static String separatorHtml = "";
	public static String hrCssDefault = "<hr style=\"margin:0px;\">";
	public static String hrCssAlt = "<hr style=\"margin:0px;border:0;border-top:1px solid #999999;\">";
	public static String hrCssThick = "<hr style=\"margin:0px;border:0;height:3px;background:#555555;\">";
	public static String hrCssBorder = "<hr style=\"margin:0px;border:1px solid #555555;\">";
	public static String hrCssDouble = "<hr style=\"margin:0px;border:0;border-top:3px double #555555;\">";
	public static String hrCssDotted = "<hr style=\"margin:0px;border:0;border-top:1px dotted #555555;\">";
	public static String namesCss = "";
	public static String verseNumberCss = "";

	public static BillingHelper billingHelper;
	public static boolean adsDisabled = false;
	public static String buyDialogEvent = "BuyDialog";

	/** The list of the screen that is running, for setBook. */
	private static ListView bookList;
	private SimpleCursorAdapter adapter;

	public static void loadPrefs() {
		fontFace = prefs.getString("fontFace", "DejaVuSans");
		fontSize = prefs.getLong("fontSize2", 18L);
		fontBrightness = prefs.getLong("fontBrightness", 50L);
		fontBold = prefs.getBoolean("fontBold", false);
		highlightNames = prefs.getBoolean("highlightNames", true);
		textAlignment = prefs.getLong("lastChapterId", 2L);
		lineInterval = prefs.getLong("lastVerseId", 1L);
		verseNumberStyle = prefs.getLong("nextSyncTime", 2L);
		hrStyle = prefs.getLong("hrStyle", 0L);
		background = prefs.getString("background", "white.png");
		keepScreenOn = prefs.getBoolean("isSearchMode", false);
		remindersOn = prefs.getBoolean("isFullScreen", false);
		skipDeleteWarning = prefs.getBoolean("adShown", false);
		currentTab = prefs.getInt("fontSize", 0);
		activeBookFile = prefs.getString("activeBookFile", dbFileName);
		currentBook = prefs.getInt("currentBook", -1);
		Prefs.initialized = true;
		About.prefsReady = true;
		Description.prefsReady = true;
	}

	public static void savePrefs() {
		prefs.edit()
			.putString("fontFace", fontFace)
			.putLong("fontSize2", fontSize)
			.putLong("fontBrightness", fontBrightness)
			.putBoolean("fontBold", fontBold)
			.putBoolean("highlightNames", highlightNames)
			.putLong("lastChapterId", textAlignment)
			.putLong("lastVerseId", lineInterval)
			.putLong("nextSyncTime", verseNumberStyle)
			.putLong("hrStyle", hrStyle)
			.putString("background", background)
			.putBoolean("isSearchMode", keepScreenOn)
			.putBoolean("isFullScreen", remindersOn)
			.putBoolean("adShown", skipDeleteWarning)
			.putInt("fontSize", currentTab)
			.putString("activeBookFile", activeBookFile)
			.putInt("currentBook", currentBook)
			.commit();
	}

	/** Selects again the book last read, if there is one; the screen checks it when it is made. */
	public static void loadHistory(int book) {
		if (book >= 0)
			currentBook = book;
	}

	public static void loadCursors() {
		BibleDatabase.open();
		booksCursor = BibleDatabase.getDatabase().rawQuery("SELECT _id, name FROM b_titles ORDER BY _id", null);
		Tabs.dataReady = true;
	}

	/** Makes the book with this _id current, checked and in view in the running screen's list. */
	public static void setBook(int book) {
		currentBook = book;
		if (bookList == null)
			return;
		for (int i = 0; i < bookList.getCount(); i++) {
			if (bookList.getItemIdAtPosition(i) == book) {
				bookList.setItemChecked(i, true);
				bookList.setSelection(i);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!appInitialized) {
			startActivity(new Intent(this, Splash.class));
			finish();
			return;
		}
		isRunning = true;
		if (billingHelper == null)
			billingHelper = new BillingHelper();
		setContentView(R.layout.activities_bible);
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_single_choice, booksCursor,
				new String[] {"name"}, new int[] {android.R.id.text1}, 0);
		bookList = (ListView) findViewById(R.id.list);
		bookList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		bookList.setAdapter(adapter);
		bookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setBook((int) id);
				Intent intent = new Intent(Bible.this, Description.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		bookList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showBookActions((int) id);
				return true;
			}
		});
		setBook(currentBook);
	}

	/** Offers a bookmark, a colour mark or a note for the book. */
	private void showBookActions(final int book) {
		new AlertDialog.Builder(this).setItems(R.array.bookActionsArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						AnnotationStore.addBookmark(book);
						break;
					case 1:
						new HSVColorPickerDialog(Bible.this, Color.YELLOW, new HSVColorPickerDialog.ColorListener() {
							@Override
							public void onColorChanged(Integer color) {
								AnnotationStore.addMark(book, String.format("#%06X", color & 0xFFFFFF));
							}
						}).show();
						break;
					case 2:
						NoteDialog.show(Bible.this, Bible.this, book, 1, textColor);
						break;
				}
			}
		}).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_bar_bible, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_groups:
				startActivity(new Intent(this, Tabs.class));
				return true;
			case R.id.menu_prefs:
				startActivity(new Intent(this, Prefs.class));
				return true;
			case R.id.menu_about:
				startActivity(new Intent(this, About.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (isLoadingBooks) {
			loadCursors();
			adapter.changeCursor(booksCursor);
			setBook(currentBook);
			isLoadingBooks = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		savePrefs();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRunning = false;
		bookList = null;
	}
}
