/*
 * Shows the app's About screen, with its version name and a linkified homepage text, and offers
 * rating, contact and ad-removal purchase actions. onRateEvent, onContactEvent and onBuyEvent take
 * a View, which is the signature of layout click handlers. The buy dialog maps the chosen radio
 * button to a one-time or subscription purchase through the shared Bible.billingHelper. Purchase
 * results come back through onActivityResult, which hands them to the billing helper first so that
 * purchaseListener and then consumeListener can run and set Bible.adsDisabled. Before any of this,
 * onCreate bails out when prefsReady is false.
 */
package com.raldanex.pearbible.kjv.lite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.raldanex.pearbible.kjv.lite.billing.BillingHelper;
import com.raldanex.pearbible.kjv.lite.billing.BillingResult;
import com.raldanex.pearbible.kjv.lite.billing.Purchase;

public class About extends android.support.v7.app.AppCompatActivity{

    /**
     * Static flag read by onCreate; while it is false the screen closes at once instead of
     * building its views. Nothing in this class sets it.
     */
    public static boolean prefsReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When Bible is also not initialized, the Splash screen is started and result code 1001 is
        // set before finishing. Any exception from that is swallowed, so finish() still runs.
        if(prefsReady == false) {
            Log.e("100500", "prefs init failed!!!");
            if(Bible.appInitialized == false) {
                try {
                    Log.e("100500", "bible destroyed");
                    Intent intent = new Intent(this, Splash.class);
                    startActivity(intent);
                    this.setResult(1001);
                }catch(Exception ex){}
            }
            finish();
            return;
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_item_about));

        getWindow().setBackgroundDrawableResource(R.color.white80_color);
        setContentView(R.layout.activities_about);

        TextView homepageTxt = (TextView) findViewById(R.id.homepageText);
        // Turns web URLs, e-mail addresses, phone numbers and map addresses in the homepage text
        // into clickable links.
        Linkify.addLinks(homepageTxt, Linkify.ALL);


        // Stays empty if the package lookup throws NameNotFoundException, so the version label is
        // then blank.
        String versionName = "";
        try {
            String packagename = getApplicationContext().getPackageName();
            PackageManager pm = getApplicationContext().getApplicationContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(packagename, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {}

        TextView about=(TextView)findViewById(R.id.appver);
        about.setText(versionName);
    }

    /**
     * Opens the product page link from resources with whatever app handles ACTION_VIEW for that
     * URI.
     */
    public void onRateEvent(View v) {
        Intent browse = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.app_product_link)));
        startActivity(browse);
    }

    /**
     * Opens the BugReport form; the application context is used only to build the explicit intent.
     */
    public void onContactEvent(View v) {
        final Context context = getApplicationContext();
        Intent intent1;
        intent1 = new Intent(context,BugReport.class);
        startActivity(intent1);
    }

    public void onBuyEvent(View v) {
        showBuyDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        boolean l=false;
        // Back finishes the screen and reports the key as consumed; every other key goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            l=true;
        }
        else
        {
            l=super.onKeyDown(keyCode, event);
        }
        return l;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean l=false;
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, closes this screen the same way Back
            // does.
            case android.R.id.home:
                finish();
                l=true;
                break;
            default:
                l=super.onOptionsItemSelected(item);
                break;
        }
        return l;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///Buy dialog
    /*package*/
    String fullProductId = "biblekjv_full";
    /**
     * Product ids passed to the billing helper: the full version is bought as an "inapp" item, and
     * the other two as "subs" subscriptions.
     */
    String monthlySubscriptionId = "biblekjv_mounth_subscription";
    String yearlySubscriptionId = "biblekjv_year";

    public void showBuyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.alerts_buy_goto, null);
        builder.setView(textEntryView);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.app_item_removeads));
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton(R.string.app_item_buy, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Analytics logging is wrapped so that a failure there cannot stop the purchase
                // from starting.
                try {
                    FlurryAgent.logEvent(Bible.buyDialogEvent);
                } catch (Exception e) {
                }
                RadioGroup radioGroupBuy = (RadioGroup) textEntryView.findViewById(R.id.radioGroupBuy);
                // Maps the checked option to a purchase. If none of the three ids matches, for
                // example -1 when nothing is checked, the buy link is opened in a browser instead.
                if (radioGroupBuy.getCheckedRadioButtonId() == R.id.radioButtondisableadsforever) {
                    buyFullVersion();
                } else if (radioGroupBuy.getCheckedRadioButtonId() == R.id.radioButtondisableads1year) {
                    buyYearlySubscription();
                } else if (radioGroupBuy.getCheckedRadioButtonId() == R.id.radioButtondisableads1month) {
                    buyMonthlySubscription();
                } else {
                    Intent browse = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.app_buy_link)));
                    startActivity(browse);
                }
            }
        }).setNegativeButton(R.string.app_item_cancel, new DialogInterface.OnClickListener() {
            // Cancel needs no work, because the dialog dismisses itself when a button is pressed.
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog alertDlg;
        alertDlg = builder.create();
        alertDlg.show();
    }

    public void buyFullVersion() {
        // Request codes 10001, 10002 and 10003 tell the three flows apart when the result returns
        // through onActivityResult.
        Bible.billingHelper.launchPurchaseFlow(this,fullProductId,"inapp", 10001,purchaseListener,null);
    }

    public void buyMonthlySubscription() {
        Bible.billingHelper.launchPurchaseFlow(this, monthlySubscriptionId,"subs", 10002, purchaseListener, null);
    }

    public void buyYearlySubscription() {
        Bible.billingHelper.launchPurchaseFlow(this, yearlySubscriptionId,"subs", 10003, purchaseListener, null);
    }

    BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase info) {
            // On a successful purchase the item is sent for consumption and ads are switched off
            // right away, without waiting for the consume result.
            if(Bible.billingHelper != null && !result.isFailure() && result.isSuccess()) {
                Bible.billingHelper.consumeAsync(info, consumeListener);
                Bible.adsDisabled = true;
            }
        }
    };

    BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            // Sets the same flag again once consumption succeeds; a failed consume leaves it as
            // the purchase listener set it.
            if(Bible.billingHelper != null && result.isSuccess()) {
                Bible.adsDisabled = true;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper looks at the request code and result first; only results it does not
        // claim reach the default handling.
        if (!Bible.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
