package com.twitter.sdk.android.core;

/**
 * Stand-in for the sign-in service's key and secret holder. It signs in to nothing.
 */
public class TwitterAuthConfig {

	public TwitterAuthConfig(String consumerKey, String consumerSecret) {
	}
}
