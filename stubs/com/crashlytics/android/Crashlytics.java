package com.crashlytics.android;

/**
 * Stand-in for the crash-report service's kit. It reports nothing.
 */
public class Crashlytics {
}
