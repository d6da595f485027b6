package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service. It answers unpaid; only a test's own call to
 * setPaid(true) makes its purchases go through. A paid purchase is owned until it is consumed.
 */
public class BillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	private static boolean paid = false;
	public static final Set<String> owned = new HashSet<String>();

	public static void setPaid(boolean value) {
		paid = value;
	}

	public static int buy(String sku) {
		if (!paid)
			return RESULT_USER_CANCELED;
		owned.add(sku);
		return RESULT_OK;
	}

	public static int consume(String sku) {
		return owned.remove(sku) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}
