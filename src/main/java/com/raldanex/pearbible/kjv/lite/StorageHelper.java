package com.raldanex.pearbible.kjv.lite;

import android.content.Context;
import android.os.Environment;

public class StorageHelper {

	/**
	 * The app's external files folder with a trailing "/", or "" when external storage is not
	 * mounted. Being the first call with a context, it also sets Bible.databasePath to the app's
	 * internal databases folder.
	 */
	public static String getDataDir(Context context) {
		Bible.databasePath = context.getDatabasePath(Bible.dbFileName).getParent() + "/";
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return "";
		return context.getExternalFilesDir(null).getPath() + "/";
	}
}
