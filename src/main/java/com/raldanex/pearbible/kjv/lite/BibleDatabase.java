package com.raldanex.pearbible.kjv.lite;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The active Bible's database file, copied by Splash into dataDir or, failing that, databasePath.
 */
public class BibleDatabase {
	private static SQLiteDatabase database;

	/**
	 * Returns 0 when neither folder holds the file with at least expectedSize bytes, else 2 for the
	 * copy in dataDir and 1 for the one in databasePath.
	 */
	public static int checkDatabase(String databasePath, String dataDir, String dbFileName, long expectedSize) {
		if (dataDir.length() > 0 && AssetExtractor.fileSize(new File(dataDir + dbFileName)) >= expectedSize)
			return 2;
		return AssetExtractor.fileSize(new File(databasePath + dbFileName)) >= expectedSize ? 1 : 0;
	}

	/** Opens the copy in dataDir when there is one, else the one in databasePath; once. */
	public static void open() {
		if (database != null && database.isOpen())
			return;
		File file = new File(Bible.dataDir + Bible.dbFileName);
		if (Bible.dataDir.length() == 0 || !file.exists())
			file = new File(Bible.databasePath + Bible.dbFileName);
		database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public static SQLiteDatabase getDatabase() {
		return database;
	}

	public static void close() {
		if (database != null)
			database.close();
		database = null;
	}

	public static void prepareLookup() {
		open();
	}
}
