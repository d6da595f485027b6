package com.flurry.android;

/**
 * Stand-in for the analytics service. It sends nothing.
 */
public class FlurryAgent {

	public static void logEvent(String eventId) {
	}
}
