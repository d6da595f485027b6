package com.raldanex.pearbible.kjv.lite;

import android.database.Cursor;

/**
 * Reads a mark, bookmark or note row by its _id: the book it belongs to (_id_rec) and its mode
 * (_num). An id with no row gives -1.
 */
public class VerseLookup {

	public static int getMarkBook(int id) {
		return lookup("mark", "_id_rec", id);
	}

	public static int getMarkMode(int id) {
		return lookup("mark", "_num", id);
	}

	public static int getBookmarkBook(int id) {
		return lookup("bookmark", "_id_rec", id);
	}

	public static int getBookmarkMode(int id) {
		return lookup("bookmark", "_num", id);
	}

	public static int getNoteBook(int id) {
		return lookup("note", "_id_rec", id);
	}

	public static int getNoteMode(int id) {
		return lookup("note", "_num", id);
	}

	private static int lookup(String table, String column, int id) {
		Cursor c = BibleDatabase.getDatabase().rawQuery("SELECT " + column + " FROM " + table + " WHERE _id = ?",
				new String[] {String.valueOf(id)});
		int value = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return value;
	}
}
