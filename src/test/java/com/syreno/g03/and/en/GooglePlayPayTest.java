/*
 * Plays Google Play in-app billing through RadiumSDKClient, with the tests filling BillingStandIn
 * and InAppBillingService with products and owned purchases. A test first calls billing, or skips
 * it to have no Google Play. It then calls start, which registers the listener, launches, sets the
 * player and waits for the resume-time inventory refresh to end. Purchase, query and consume calls
 * follow. Results are read from the callbacks the game listener heard, from
 * InAppBillingService.isOwned, and from the server's unissued orders. tearDown restarts the host
 * after every test.
 */
package com.syreno.g03.and.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingStandIn;
import com.android.vending.billing.InAppBillingService;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.utils.IabResult;
import com.eltetor.sdk.common.utils.Inventory;
import com.eltetor.sdk.common.utils.Purchase;
import com.eltetor.sdkimpl_py.PYResManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

/** Google Play purchases as the game makes them: setup, query, purchase, server validation, consume. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {
    static final String GEM = "com.syreno.g03.gem60"; // SDKConfig.xml cskuid
    static final String SKIN = "com.syreno.g03.skin1"; // sold, but not a configured consumable

    /**
     * Collects the SDK's callbacks to the game by name. The tests read the newest message with
     * last and check arrival with heard.
     */
    final AppHost.GameListener game = new AppHost.GameListener();
    UnityPlayerActivity activity;

    @After
    public void tearDown() {
        AppHost.restart();
    }

    /** Google Play installed, selling the game's products. */
    private static void billing() {
        // Must run before start, because the billing setup happens when the activity resumes
        // inside start.
        BillingStandIn.install(RuntimeEnvironment.getApplication());
        InAppBillingService.addProduct(GEM, "inapp", "$0.99", "60 gems");
        InAppBillingService.addProduct(SKIN, "inapp", "$1.99", "Skin");
    }

    /** The game registers, the app starts and the game sets the player. */
    private void start() {
        RadiumSDKClient.getInstance().setRadiumloginlisten(game);
        activity = AppHost.launch().get();
        // configplayer resumes the activity, which refreshes the inventory on a worker thread
        RadiumSDKClient.getInstance().configplayer("s1", "p7", activity, new String[]{"2"});
        // Waits until the helper's async work is over, so a test's own query or purchase does not
        // start while the refresh is still running.
        AppHost.waitUntil(() -> !PYResManager.getGetinstance().getmHelper().ismAsyncInProgress());
    }

    /** A purchase Google Play holds for the player (bought, not consumed yet). */
    private static void owned(String sku) {
        // Marks the sku as bought for this app's package, so Google Play reports it as owned until
        // it is consumed.
        InAppBillingService.pay(new Intent().putExtra(InAppBillingService.EXTRA_SKU, sku)
                .putExtra(InAppBillingService.EXTRA_PACKAGE, "com.syreno.g03.and.en"));
    }

    /** What the server holds for the player, asked as the game does. */
    private String serverOrders() {
        // The callback fills the reference later, on another turn, so the wait below polls until
        // it is non-null.
        AtomicReference<String> orders = new AtomicReference<>();
        RadiumSDKClient.getInstance().getUnissuedOrders(orders::set);
        AppHost.waitUntil(() -> orders.get() != null);
        return orders.get();
    }

    @Test
    public void resumeSetsUpGooglePlayAndTellsTheGame() {
        billing();
        start();
        // The setup message has the form channel|result JSON|, with an empty third part.
        assertEquals("CHANNEL_PY|{\"response\":0,\"message\":\"Setup successful.\"}|", game.last("setUpPycontext"));
    }

    @Test
    public void setupListenerGivenWhileGooglePlayIsBoundHearsTheResult() {
        AtomicReference<IabResult> setup = new AtomicReference<>();
        billing();
        // the game's script asks as the activity comes up, before Google Play answers the bind
        new Handler(Looper.getMainLooper()).post(() -> RadiumSDKClient.getInstance().paySetup("CHANNEL_PY", setup::set));
        start();
        assertTrue(setup.get().isSuccess());
        assertFalse(game.heard("setUpPycontext"));
    }

    @Test
    public void withoutGooglePlaySetupFailsAndAPurchaseIsRefused() {
        // No billing was installed, so setup fails and the game hears no setUpPycontext.
        start();
        assertFalse(game.heard("setUpPycontext"));
        RadiumSDKClient.getInstance().purchaseProduct(GEM, (r, p) -> { });
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Google Play billing is not available on this device.", shadowOf(alert).getMessage().toString());
        // The refusal shows the dialog, leaves ispaying false and launches no purchase screen.
        assertFalse(RadiumSDKClient.getInstance().ispaying);
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void queryTellsTheGameAndOwnedGemsAreValidatedThenConsumed() {
        billing();
        start();
        // The owned gem should be validated with the server and then consumed, both as part of the
        // query.
        owned(GEM);
        RadiumSDKClient.getInstance().queryproduct("CHANNEL_PY");
        AppHost.waitUntil(() -> game.heard("didconsume"));
        // The split is limited to three parts, so any "|" inside the inventory JSON stays in
        // query[2].
        String[] query = game.last("didonquerypurchase").split("\\|", 3);
        JsonObject inv = JsonParser.parseString(query[2]).getAsJsonObject();
        String order = inv.getAsJsonObject("mPurchaseMap").getAsJsonObject(GEM).get("orderId").getAsString();
        assertEquals("$0.99", inv.getAsJsonObject("mSkuMap").getAsJsonObject(GEM).get("price").getAsString());
        assertTrue(game.last("didconsume").startsWith("CHANNEL_PY|{\"response\":0,"));
        assertFalse(InAppBillingService.isOwned(GEM));
        // The consumed gem's orderId must be among the server's orders with channel 2, which shows
        // validation happened before consumption.
        assertTrue(serverOrders().contains("\"order_id\":\"" + order + "\",\"channel\":2"));
    }

    @Test
    public void queryListenerGetsTheInventoryAndTheGameConsumesAPurchaseJson() {
        billing();
        start();
        // SKIN is not a configured consumable, so the query leaves it owned until the game
        // consumes it.
        owned(SKIN);
        AtomicReference<Inventory> inv = new AtomicReference<>();
        RadiumSDKClient.getInstance().queryproduct("CHANNEL_PY", (r, i) -> inv.set(i));
        AppHost.waitUntil(() -> inv.get() != null);
        assertTrue(InAppBillingService.isOwned(SKIN));
        // the game hands back the purchase as it got it in the inventory JSON
        String json = JsonParser.parseString(inv.get().tojson()).getAsJsonObject()
                .getAsJsonObject("mPurchaseMap").get(SKIN).toString();
        // consumePurchase also accepts the purchase as a JSON string copied from the inventory's
        // mPurchaseMap.
        RadiumSDKClient.getInstance().consumePurchase(json);
        AppHost.waitUntil(() -> game.heard("didconsume"));
        assertFalse(InAppBillingService.isOwned(SKIN));
    }

    @Test
    public void unpaidPurchaseEndsCleanly() {
        billing();
        start();
        RadiumSDKClient.getInstance().purchaseProduct(GEM);
        assertTrue(RadiumSDKClient.getInstance().ispaying);
        // The purchase screen is answered as not paid.
        BillingStandIn.answerPurchase(activity, false);
        AppHost.waitUntil(() -> true);
        assertFalse(RadiumSDKClient.getInstance().ispaying);
        assertFalse(InAppBillingService.isOwned(GEM));
        // The unpaid purchase clears ispaying, leaves nothing owned and shows no alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void paidPurchaseIsHeardAndTheGameConsumesIt() {
        billing();
        start();
        AtomicReference<IabResult> bought = new AtomicReference<>();
        AtomicReference<Purchase> purchase = new AtomicReference<>();
        RadiumSDKClient.getInstance().purchaseProduct(GEM, (r, p) -> { bought.set(r); purchase.set(p); });
        BillingStandIn.answerPurchase(activity, true);
        AppHost.waitUntil(() -> bought.get() != null);
        assertTrue(bought.get().isSuccess());
        assertFalse(RadiumSDKClient.getInstance().ispaying);
        // The developer payload carries the app id together with the server "s1" and player "p7"
        // given by configplayer in start.
        assertEquals("{\"app_id\":\"g03and\",\"server\":\"s1\",\"player\":\"p7\"}", purchase.get().getDeveloperPayload());

        AtomicReference<IabResult> consumed = new AtomicReference<>();
        // The Purchase object from the purchase callback can be consumed directly, with a listener
        // that gets the result.
        RadiumSDKClient.getInstance().consumePurchase(purchase.get(), (p, r) -> consumed.set(r));
        AppHost.waitUntil(() -> consumed.get() != null);
        assertTrue(consumed.get().isSuccess());
        assertFalse(InAppBillingService.isOwned(GEM));
    }
}
