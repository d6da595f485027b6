/*
 * Robolectric tests of the About screen, each reached by a fresh launch through Splash and the
 * Bible screen's options menu. They check the version text and the link, rate, contact and buy
 * buttons. They also cover the buy dialog with the store unpaid and paid, Buy with no choice
 * ticked, and the bug report's email chooser.
 */
package com.raldanex.pearbible.kjv.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.vending.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	/**
	 * The three radio buttons of the buy dialog, one for each ad-free period.
	 */
	private static final int[] CHOICES = { R.id.radioButtondisableadsforever, R.id.radioButtondisableads1year, R.id.radioButtondisableads1month };

	private static About open() throws Exception {
		return AppRun.menu(AppRun.start(), R.id.menu_about, About.class);
	}

	/** Opens the buy dialog, ticks the choice (0 for none) and presses Buy. */
	private static void buy(About about, int choice) {
		about.onBuyEvent(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With choice 0 no button is ticked, which is the case that opens the store page instead.
		if (choice != 0)
			((RadioButton) dialog.findViewById(choice)).setChecked(true);
		AppRun.press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void aboutShowsTheVersionAndItsButtonsOpenTheirScreens() throws Exception {
		About about = open();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.appver)).getText().toString());
		assertEquals(1, ((TextView) about.findViewById(R.id.homepageText)).getUrls().length);
		about.onRateEvent(null);
		Intent rate = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(about.getString(R.string.app_product_link), rate.getDataString());
		about.onContactEvent(null);
		assertEquals(BugReport.class.getName(), shadowOf(AppRun.context()).getNextStartedActivity().getComponent().getClassName());
		about.onBuyEvent(null);
		assertEquals(about.getString(R.string.app_item_removeads), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void buyingFromTheUnpaidStoreKeepsTheAds() throws Exception {
		About about = open();
		for (int choice : CHOICES) {
			buy(about, choice);
			assertFalse(Bible.adsDisabled);
		}
		// The purchases above used another request code, so code 1 is not the purchase's and the
		// helper refuses it.
		assertFalse(Bible.billingHelper.handleActivityResult(1, Activity.RESULT_OK, new Intent()));
	}

	@Test
	public void paidPurchaseRemovesTheAdsAndIsConsumed() throws Exception {
		About about = open();
		// The paid flag is restored in finally, so a failing buy cannot leave later tests with a
		// paying store.
		BillingService.setPaid(true);
		try {
			buy(about, R.id.radioButtondisableadsforever);
		} finally {
			BillingService.setPaid(false);
		}
		assertTrue(Bible.adsDisabled);
		// An empty owned set shows that the bought item was consumed after the purchase.
		assertTrue(BillingService.owned.isEmpty());
	}

	@Test
	public void buyWithNoChoiceOpensTheStorePage() throws Exception {
		About about = open();
		buy(about, 0);
		assertEquals(about.getString(R.string.app_buy_link), shadowOf(about).getNextStartedActivity().getDataString());
	}

	@Test
	public void sendGivesTheEmailChooserWithNameAndText() throws Exception {
		// The empty name checks that the subject still ends in "from " with nothing after it.
		for (String name : new String[] {"Ann", ""}) {
			About about = open();
			about.onContactEvent(null);
			BugReport report = AppRun.next(about, BugReport.class);
			((TextView) report.findViewById(R.id.nameText)).setText(name);
			((TextView) report.findViewById(R.id.bugText)).setText("Page is blank");
			report.findViewById(R.id.send).performClick();
			Intent chooser = shadowOf(report).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("from " + name));
			assertEquals("Page is blank", send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}
}
