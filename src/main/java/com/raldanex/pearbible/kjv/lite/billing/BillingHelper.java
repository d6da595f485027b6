/*
 * Runs a store purchase in one synchronous pass: launchPurchaseFlow records the request code, sku,
 * item type and listener, gets a response code from BillingService.buy and hands it at once to
 * handleActivityResult, which reports to that listener. consumeAsync likewise asks
 * BillingService.consume and reports straight back, so each listener is called before its method
 * returns.
 */
package com.raldanex.pearbible.kjv.lite.billing;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingService;

/**
 * The app's client of the app store's billing service. A purchase's answer comes back through
 * handleActivityResult, as the store's activity result would.
 */
public class BillingHelper {
	private static final String RESPONSE_CODE = "RESPONSE_CODE";

	/**
	 * Holds -1 until the first launch; these fields keep the last launch's values, which
	 * handleActivityResult matches against and reports.
	 */
	private int requestCode = -1;
	private String sku;
	private String itemType;
	private PurchaseFinishedListener purchaseListener;

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase info);
	}

	public interface ConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, BillingResult result);
	}

	public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
			PurchaseFinishedListener listener, String extraData) {
		this.requestCode = requestCode;
		this.sku = sku;
		this.itemType = itemType;
		this.purchaseListener = listener;
		// The store's answer travels in an intent, the same way a real activity result would carry
		// it.
		Intent answer = new Intent().putExtra(RESPONSE_CODE, BillingService.buy(sku));
		handleActivityResult(requestCode, Activity.RESULT_OK, answer);
	}

	/** Returns false for a request code that is not the purchase's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode)
			return false;
		// An answer with no response code counts as cancelled by the user.
		int response = data.getIntExtra(RESPONSE_CODE, BillingService.RESULT_USER_CANCELED);
		// Success needs both an OK result and an OK response; anything else gives the listener a
		// null purchase.
		if (resultCode == Activity.RESULT_OK && response == BillingService.RESULT_OK)
			purchaseListener.onPurchaseFinished(new BillingResult(response, "Purchase successful"), new Purchase(itemType, sku));
		else
			purchaseListener.onPurchaseFinished(new BillingResult(response, "Purchase failed"), null);
		return true;
	}

	public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
		int response = BillingService.consume(purchase.sku);
		// Response 0 is success, the same rule BillingResult.isSuccess uses.
		listener.onConsumeFinished(purchase, new BillingResult(response, response == 0 ? "Consumed" : "Not owned"));
	}
}
