package com.raldanex.pearbible.kjv.lite;

public class AppUtils {

	public static class DbInfo {
		public final long expectedSize;

		DbInfo(long expectedSize) {
			this.expectedSize = expectedSize;
		}
	}

	/** The KJV database that src/main/sql/bible_kjv.sql makes is 20480 bytes. */
	public static DbInfo getDbInfo(String name) {
		return new DbInfo(20480);
	}
}
