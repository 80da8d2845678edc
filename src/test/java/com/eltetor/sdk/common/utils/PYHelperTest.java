package com.eltetor.sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingStandIn;
import com.android.vending.billing.InAppBillingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** PYHelper against the billing stand-in: setup, unpaid and paid purchase, query, consume. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PYHelperTest {
    public static class Host extends Activity {
        PYHelper helper;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            helper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /** Runs the main looper until the worker thread's answer has been delivered. */
    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ref.get() == null) Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void buyQueryAndConsume() throws Exception {
        BillingStandIn.install(RuntimeEnvironment.getApplication());
        InAppBillingService.addProduct("gem_60", "inapp", "$0.99", "60 gems");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PYHelper helper = host.helper = new PYHelper(host, "");

        AtomicReference<IabResult> setup = new AtomicReference<>();
        helper.startSetup(setup::set);
        assertTrue(await(setup).isSuccess());
        assertTrue(helper.ismSetupDone());

        AtomicReference<IabResult> bought = new AtomicReference<>();
        AtomicReference<Purchase> purchase = new AtomicReference<>();
        PYHelper.OnIabPurchaseFinishedListener listener = (r, p) -> { bought.set(r); purchase.set(p); };
        helper.launchPurchaseFlow(host, "gem_60", 10001, listener, "{\"app_id\":\"7\"}");
        BillingStandIn.answerPurchase(host, false);
        assertEquals(-1005, bought.get().getResponse());
        assertFalse(InAppBillingService.isOwned("gem_60"));

        helper.launchPurchaseFlow(host, "gem_60", 10001, listener, "{\"app_id\":\"7\"}");
        BillingStandIn.answerPurchase(host, true);
        assertTrue(bought.get().isSuccess());
        assertEquals("{\"app_id\":\"7\"}", purchase.get().getDeveloperPayload());
        assertEquals("gem_60", purchase.get().toVertifyJsonMap().get("productId"));
        assertFalse(helper.ismAsyncInProgress());

        AtomicReference<Inventory> inv = new AtomicReference<>();
        helper.queryInventoryAsync(true, Arrays.asList("gem_60"), null, (r, i) -> inv.set(i));
        assertEquals(purchase.get().getToken(), await(inv).getPurchase("gem_60").getToken());
        assertEquals("$0.99", inv.get().getSkuDetails("gem_60").getPrice());

        // the game hands back a purchase entry of the inventory JSON it was given
        String json = new JSONObject(inv.get().tojson()).getJSONObject("mPurchaseMap").getJSONObject("gem_60").toString();
        AtomicReference<IabResult> consumed = new AtomicReference<>();
        helper.consumeAsync(Purchase.initWithjson(json), (p, r) -> consumed.set(r));
        assertTrue(await(consumed).isSuccess());
        assertFalse(InAppBillingService.isOwned("gem_60"));
        helper.disposeWhenFinished();
    }
}
