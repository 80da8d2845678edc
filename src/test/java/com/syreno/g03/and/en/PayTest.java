/*
 * Drives pay channel choice, MyCard purchases and unissued-order queries the way the game calls
 * them. setUp launches a new activity and registers the game listener before every test, and
 * tearDown restarts the host after it. configplayer sets server s1, the player and the channel
 * codes, where "2" lists Google and "3" lists MyCard. The MyCard screen is played by
 * answerPayScreen, which starts PSDKActivity from the intent the SDK launched and feeds its result
 * back to the host activity. Outcomes are read from the game listener, dialogs, toasts and the
 * order JSON.
 */
package com.syreno.g03.and.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetor.sdk.R;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.PayItem;
import com.eltetor.sdk.radiummd.MDPurchaseReqeust;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import tw.com.mycard.paymentsdk.MyCardSDK;
import tw.com.mycard.paymentsdk.PSDKActivity;

/** Pay channel choice, MyCard purchases and unissued orders, driven as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private UnityPlayerActivity activity;
    private final AppHost.GameListener game = new AppHost.GameListener();
    /**
     * Receives the PayItems handed to the listener form of unityPurchase, in click order.
     */
    private final List<PayItem> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = AppHost.launch().get();
        RadiumSDKClient.getInstance().setRadiumloginlisten(game);
    }

    @After
    public void tearDown() {
        AppHost.restart();
    }

    /**
     * Returns the client so a test can chain the call it makes next.
     */
    private RadiumSDKClient configplayer(String player, String... channels) {
        RadiumSDKClient.getInstance().configplayer("s1", player, activity, channels);
        AppHost.waitUntil(() -> true);
        return RadiumSDKClient.getInstance();
    }

    @Test
    public void payDialogListsGoogleAndMyCardWithIconsAndReportsTheClick() {
        // Two channel codes give a dialog listing both, in the order the codes were given.
        configplayer("p1", "2", "3").unityPurchase();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.listpay);
        // The rows are added after the dialog shows, so the test waits until both exist.
        AppHost.waitUntil(() -> list.getChildCount() == 2);
        String[] names = {"Google", "MyCard"};
        int[] icons = {R.drawable.glstore, R.drawable.mycard};
        for (int i = 0; i < 2; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.item_tv)).getText().toString());
            // Icons are compared by the drawable resource each row's background was created from.
            assertEquals(icons[i], shadowOf(list.getChildAt(i).findViewById(R.id.iconimage).getBackground()).getCreatedFromResId());
        }
        // Clicking row 1 sends that item to the game's payClickItem as JSON and closes the dialog.
        shadowOf(list).performItemClick(1);
        assertEquals("{\"name\":\"MyCard\",\"icon\":\"mycard\",\"channel\":3}", game.last("payClickItem"));
        assertFalse(dialog.isShowing());

        RadiumSDKClient.getInstance().unityPurchase(picked::add);
        // The listener form shows the same dialog again and hands the clicked PayItem to the
        // listener.
        assertTrue(dialog.isShowing());
        shadowOf(list).performItemClick(0);
        assertEquals("Google", picked.get(0).name);

        // a new pay activity gets a dialog of its own
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        configplayer("p1", "2", "3").unityPurchase();
        // The dialog shown now differs from the first, so each pay activity gets its own.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oneChannelSkipsTheDialog() {
        configplayer("p1", "3").unityPurchase();
        RadiumSDKClient.getInstance().unityPurchase(picked::add);
        // With one channel, no dialog is shown and the single item is reported at once, to the
        // game and to the listener alike.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("{\"name\":\"MyCard\",\"icon\":\"mycard\",\"channel\":3}", game.last("payClickItem"));
        assertEquals(3, picked.get(0).channel);
    }

    /** Waits for the MyCard pay screen, opens it and hands back its own (unpaid) result, or a paid one. */
    private Intent answerPayScreen(boolean pay) {
        ShadowActivity host = shadowOf(activity);
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Polls until the SDK starts an activity for result. The array lets the lambda hand the
        // intent out.
        AppHost.waitUntil(() -> (next[0] = host.getNextStartedActivityForResult()) != null);
        assertEquals(MyCardSDK.REQUEST_CODE, next[0].requestCode);
        PSDKActivity screen = Robolectric.buildActivity(PSDKActivity.class, next[0].intent).setup().get();
        // When not paying, no result is set, so the finished screen reports RESULT_CANCELED with
        // no data.
        if (pay) {
            screen.setResult(Activity.RESULT_OK, new Intent().putExtra(PSDKActivity.EXTRA_RESULT,
                    "{\"returnCode\":\"1\",\"returnMsg\":\"Paid\",\"payResult\":\"3\"}"));
        }
        screen.finish();
        // Delivers the screen's result to the host activity as a result for the intent it started.
        host.receiveResult(next[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The started intent is returned so callers can read the auth code and sandbox flag the
        // SDK put in it.
        return next[0].intent;
    }

    @Test
    public void myCardJsonPurchasePaidSpendsTheOrder() throws Exception {
        // Passing true as the second argument asks for sandbox, which the started intent's
        // EXTRA_SANDBOX confirms below.
        configplayer("p2", "2", "3").md_purchaseProduct("{\"Amount\":\"150\",\"ProductName\":\"gem60\"}", true);
        Intent started = answerPayScreen(true);
        AppHost.waitUntil(() -> game.heard("didpurchasing"));
        // The message splits into three parts on "|": channel, result JSON and auth JSON.
        String[] told = game.last("didpurchasing").split("\\|");
        assertEquals("CHANNEL_MD", told[0]);
        assertEquals("{\"response\":0,\"message\":\"Paid\"}", told[1]);
        JSONObject auth = new JSONObject(told[2]);
        assertEquals(started.getStringExtra(PSDKActivity.EXTRA_AUTH_CODE), auth.getString("AuthCode"));
        // The key "amout" carries the Amount of 150 given in the request.
        assertEquals("150", auth.getString("amout"));
        assertTrue(started.getBooleanExtra(PSDKActivity.EXTRA_SANDBOX, false));
        assertFalse(RadiumSDKClient.getInstance().ispaying);
    }

    @Test
    public void myCardUnpaidReportsTheFailureAndAllowsTheNextPurchase() {
        MDPurchaseReqeust request = new MDPurchaseReqeust();
        request.auth_info.put("Amount", "30");
        // The request object form takes auth_info as a map.
        configplayer("p2", "3").md_purchaseProduct(request, false);
        answerPayScreen(false);
        // Unpaid reports response -1 with an empty third part.
        assertEquals("CHANNEL_MD|{\"response\":-1,\"message\":\"Not paid\"}|", game.last("didpurchasing"));
        RadiumSDKClient.getInstance().md_purchaseProduct(request, false);
        // ispaying was cleared, so a second purchase starts a new pay screen, which
        // answerPayScreen waits for.
        answerPayScreen(false);
    }

    @Test
    public void myCardAuthErrorShowsTheServerMessage() {
        MDPurchaseReqeust request = new MDPurchaseReqeust();
        request.auth_info = null;
        // With auth_info null the request is rejected before any pay screen starts.
        configplayer("p2", "3").md_purchaseProduct(request, false);
        AppHost.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The server's message is shown as a toast, no screen is started for a result, and
        // ispaying stays false.
        assertEquals("auth_info and user_info needed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(RadiumSDKClient.getInstance().ispaying);
    }

    @Test
    public void unissuedOrdersListThePaidOrdersOfThatPlayer() throws Exception {
        RadiumSDKClient client = configplayer("p3", "3");
        client.md_purchaseProduct("{\"Amount\":\"30\"}", false);
        // The first order is left unpaid and the second is paid, so only the second should be
        // listed.
        answerPayScreen(false);
        client.md_purchaseProduct("{\"Amount\":\"60\"}", false);
        String authCode = answerPayScreen(true).getStringExtra(PSDKActivity.EXTRA_AUTH_CODE);
        AppHost.waitUntil(() -> game.last("didpurchasing").contains("\"response\":0"));

        String[] orders = new String[1];
        client.getUnissuedOrders(json -> orders[0] = json);
        // Both the listener form and the game form are asked. The wait below needs both answers,
        // and they must be identical.
        client.getUnissuedOrders();
        AppHost.waitUntil(() -> orders[0] != null && game.heard("unissuedOrder"));
        assertEquals(orders[0], game.last("unissuedOrder"));
        JSONArray list = new JSONObject(orders[0]).getJSONArray("orders");
        assertEquals(1, list.length());
        assertEquals(3, list.getJSONObject(0).getInt("channel"));
        // The listed order's transaction_id is the auth code the paid screen was started with.
        assertEquals(authCode, list.getJSONObject(0).getString("transaction_id"));

        // Another player asked on the same client gets an empty orders list, so the listing is per
        // player.
        configplayer("p4", "3").getUnissuedOrders(json -> orders[0] = json);
        AppHost.waitUntil(() -> orders[0].contains("[]"));
    }
}
