package com.raldanex.pearbible.kjv.lite.billing;

/**
 * A product bought from the store: its type ("inapp" or "subs") and sku.
 */
public class Purchase {
	final String itemType;
	final String sku;

	Purchase(String itemType, String sku) {
		this.itemType = itemType;
		this.sku = sku;
	}
}
