package com.raldanex.pearbible.kjv.lite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The active Bible's colour marks, bookmarks and notes, in the tables mark, bookmark and note.
 */
public class AnnotationStore {
	private static final String NOTE_WHERE = "_name_bible = ? AND _id_rec = ? AND _num = ?";

	public static void prepare() {
		BibleDatabase.open();
	}

	private static SQLiteDatabase db() {
		BibleDatabase.open();
		return BibleDatabase.getDatabase();
	}

	/** Creates any of the three tables that the database lacks. */
	public static void load() {
		SQLiteDatabase db = db();
		db.execSQL("CREATE TABLE IF NOT EXISTS mark (_id INTEGER PRIMARY KEY, _name_bible TEXT, _id_rec INTEGER, _num INTEGER, parent TEXT, current TEXT, text TEXT, time INTEGER, color TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS bookmark (_id INTEGER PRIMARY KEY, _name_bible TEXT, _id_rec INTEGER, _num INTEGER, parent TEXT, current TEXT, text TEXT, time INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS note (_id INTEGER PRIMARY KEY, _name_bible TEXT, _id_rec INTEGER, _num INTEGER, parent TEXT, current TEXT, text TEXT, time INTEGER, as_description INTEGER)");
	}

	/** Adds a mark of the colour "#RRGGBB" to the book. */
	public static void addMark(int book, String color) {
		ContentValues row = newRow(book, 1);
		row.put("color", color);
		db().insert("mark", null, row);
	}

	public static void addBookmark(int book) {
		db().insert("bookmark", null, newRow(book, 1));
	}

	/** The text of the book's note of this mode, or null when there is none. */
	public static String getNote(int book, int mode) {
		Cursor c = db().rawQuery("SELECT text FROM note WHERE " + NOTE_WHERE, noteArgs(book, mode));
		String text = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return text;
	}

	/** Updates the book's note of this mode, or adds it when there is none. */
	public static void saveNote(int book, int mode, String text) {
		ContentValues values = new ContentValues();
		values.put("text", text);
		if (db().update("note", values, NOTE_WHERE, noteArgs(book, mode)) == 0) {
			ContentValues row = newRow(book, mode);
			row.put("text", text);
			row.put("as_description", 0);
			db().insert("note", null, row);
		}
	}

	public static void deleteMark(int id) {
		delete("mark", id);
	}

	public static void deleteBookmark(int id) {
		delete("bookmark", id);
	}

	public static void deleteNote(int id) {
		delete("note", id);
	}

	private static void delete(String table, int id) {
		db().delete(table, "_id = ?", new String[] {String.valueOf(id)});
	}

	private static String[] noteArgs(int book, int mode) {
		return new String[] {Bible.activeBookFile, String.valueOf(book), String.valueOf(mode)};
	}

	/** A row of the active Bible for the book, its parent the book's name and its text the description. */
	private static ContentValues newRow(int book, int mode) {
		ContentValues row = new ContentValues();
		Cursor c = db().rawQuery("SELECT name, description FROM b_titles WHERE _id = ?",
				new String[] {String.valueOf(book)});
		if (c.moveToFirst()) {
			row.put("parent", c.getString(0));
			row.put("text", c.getString(1));
		}
		c.close();
		row.put("_name_bible", Bible.activeBookFile);
		row.put("_id_rec", book);
		row.put("_num", mode);
		row.put("current", "1");
		row.put("time", System.currentTimeMillis());
		return row;
	}
}
