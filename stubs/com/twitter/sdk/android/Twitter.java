package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

/**
 * Stand-in for the sign-in service's kit. It does nothing the app relies on.
 */
public class Twitter {

	public Twitter(TwitterAuthConfig authConfig) {
	}
}
