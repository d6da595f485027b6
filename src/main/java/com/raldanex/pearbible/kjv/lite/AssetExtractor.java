package com.raldanex.pearbible.kjv.lite;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the app unpacks from its package, and the saved time of the reading reminders.
 */
public class AssetExtractor {

	public static void checkDatabases() {
		new File(Bible.databasePath).mkdirs();
		if (Bible.dataDir.length() > 0)
			new File(Bible.dataDir).mkdirs();
	}

	/** The file's length, 0 when it is missing. */
	public static long fileSize(File file) {
		return file.length();
	}

	/** Copies the asset to destDir + destName. */
	public static void extract(Context context, String packageName, String destDir, String assetName, String destName) {
		try {
			InputStream in = context.getAssets().open(assetName);
			OutputStream out = new FileOutputStream(destDir + destName);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0)
				out.write(buffer, 0, count);
			out.close();
			in.close();
		} catch (IOException e) {
			Log.e("100500", "extract " + assetName, e);
		}
	}

	/** Sets Bible.books[0].partCount to the number of raw_db_en_N parts in the package. */
	public static void prepare(Activity activity) {
		int parts = 0;
		while (activity.getResources().getIdentifier(activity.getPackageName() + ":raw/raw_db_en_" + parts, null, null) != 0)
			parts++;
		Bible.books[0].partCount = parts;
	}

	/** Closes the database and removes earlier copies of its file, so that the new copy is the only one. */
	public static void prepareTarget(String dataDir, String databasePath, String dbFileName) {
		BibleDatabase.close();
		if (dataDir.length() > 0)
			new File(dataDir + dbFileName).delete();
		new File(databasePath + dbFileName).delete();
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	/** The saved time, or -1 when none is saved or the settings are not loaded yet. */
	public static long getSavedTime() {
		return Bible.prefs == null ? -1 : Bible.prefs.getLong("savedTime", -1);
	}

	public static void setSavedTime(long time) {
		Bible.prefs.edit().putLong("savedTime", time).commit();
	}

	public static void resetSavedTime() {
		if (Bible.prefs != null)
			Bible.prefs.edit().remove("savedTime").commit();
	}
}
