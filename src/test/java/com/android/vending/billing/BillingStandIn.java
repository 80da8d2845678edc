package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** Test side of the Google Play billing stand-in (InAppBillingService, PurchaseActivity) under Robolectric. */
public class BillingStandIn {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    /**
     * Installs the stand-in billing service the way an installed Play Store offers it: a
     * com.android.vending service answering the BIND action, whose binder bindService hands out.
     * Products and purchases of earlier tests are forgotten; add products with
     * InAppBillingService.addProduct.
     */
    public static InAppBillingService install(Application app) {
        // Clears products and purchases kept statically, so one test's state does not leak into
        // the next.
        InAppBillingService.clear();
        ComponentName cn = new ComponentName("com.android.vending", InAppBillingService.class.getName());
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The package must be com.android.vending, because PYHelper restricts its bind intent to
        // that package.
        pm.addServiceIfNotPresent(cn);
        // Without this filter, queryIntentServices in startSetup finds nothing and setup reports
        // billing unavailable.
        pm.addIntentFilterForService(cn, new IntentFilter(BIND_ACTION));
        InAppBillingService service = Robolectric.setupService(InAppBillingService.class);
        // bindService on the application then hands out this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(cn, service.onBind(new Intent(BIND_ACTION)));
        return service;
    }

    /**
     * Plays the purchase screen that host opened with PYHelper.launchPurchaseFlow: opens it, pays
     * (pay true) or backs out, then hands the screen's result to host.onActivityResult with the
     * flow's request code. Returns the finished screen (shadowOf(screen).getResultIntent()).
     */
    public static PurchaseActivity answerPurchase(Activity host, boolean pay) {
        ShadowActivity.IntentSenderRequest request = shadowOf(host).getLastIntentSenderRequest();
        // Recovers the buy intent from the pending intent that getBuyIntent returned.
        Intent buy = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, buy).setup().get();
        if (pay) screen.pay(); else screen.finish();
        ShadowActivity result = shadowOf(screen);
        // Uses the request code recorded at launch, so handleActivityResult matches its stored
        // mRequestCode.
        shadowOf(host).callOnActivityResult(request.requestCode, result.getResultCode(), result.getResultIntent());
        return screen;
    }
}
