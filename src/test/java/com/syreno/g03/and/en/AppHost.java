/*
 * Hosts the app for the tests. A static initializer starts the server on loopback and publishes
 * its account and pay URLs as system properties. launch builds the game activity and runs the main
 * looper until the SDK state machine idles, and restart clears the SDK's static singletons by
 * reflection. Every wait goes through waitUntil, which runs queued main-thread work between checks
 * and gives up after 15 seconds. The click and login helpers act on the activity's mSDKView, and
 * GameListener records each callback the SDK makes to the game as a string the tests can search.
 */
package com.syreno.g03.and.en;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import android.os.Looper;
import android.view.View;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.R;
import com.eltetor.sdk.RadiumProtocol.PassportInfo;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.RadiumSDKResListern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import gameserver.GameServerStandIn;

/**
 * Test host: starts the game server stand-in on loopback (before RadiumSDKAgent reads its base
 * URLs), launches the game activity, waits on the main looper and the SDK's workers, and resets
 * the app's singletons between tests as a new process would.
 */
public final class AppHost {
    /**
     * One server serves every test class in the JVM; tests switch it with down, up and fail.
     */
    public static final GameServerStandIn SERVER;

    static {
        try {
            // If the server cannot start, ExceptionInInitializerError makes every later use of
            // AppHost fail.
            SERVER = GameServerStandIn.start("g03and", "g03-local-app-key");
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("radium.apiBaseUrl", SERVER.accountBaseUrl());
        System.setProperty("radium.vertifyUrl", SERVER.payBaseUrl());
    }

    private AppHost() {
    }

    /** Launches the game activity the way Android does and waits until the state machine idles. */
    public static ActivityController<UnityPlayerActivity> launch() {
        // the device has shared storage, where the game's obb folder lies
        ShadowEnvironment.addExternalDir("sdcard");
        // Only create() runs here; the rest of the lifecycle waits until the pay manager has been
        // replaced.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        try {
            // the Google Play manager of a new process is made once the pay activity exists
            renew("com.eltetor.sdkimpl_py.PYResManager", "getinstance");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The activity is carried through to visible so its views are attached and isShown can
        // return true.
        controller.start().postCreate(null).resume().visible();
        // Either idle state counts; IDLE_WITH_ACTIVITED_STATE is the one reached when an account
        // is already stored.
        waitUntil(() -> {
            RadiumSDKStateType state = state();
            return state == RadiumSDKStateType.IDLE_STATE || state == RadiumSDKStateType.IDLE_WITH_ACTIVITED_STATE;
        });
        return controller;
    }

    /** Ends the app's process and starts it again from the manifest, keeping its files. */
    public static ActivityController<UnityPlayerActivity> relaunch(ActivityController<UnityPlayerActivity> running) {
        // The old activity finishes its whole lifecycle before its singletons are cleared.
        running.pause().stop().destroy();
        restart();
        // Application.onCreate runs again on the cleared singletons, while files already written
        // stay in place.
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    public static RadiumSDKStateType state() {
        // Before the FSM exists, getCurStateType throws NullPointerException, which is reported as
        // a null state.
        try {
            return RadiumSDKFSM.getInstance().getCurStateType();
        } catch (NullPointerException notStarted) {
            return null;
        }
    }

    /** Runs the main looper until the condition holds; worker threads are given time between rounds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, so slow server replies count toward the 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idle runs every task queued on the main looper, including callbacks that worker
            // threads posted since the last round.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after idling, so a value set by a posted callback is seen
            // at once; a condition that is already true costs one round.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out, state " + state());
            }
            try {
                // The 10 ms pause gives worker threads time to run their requests between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitState(RadiumSDKStateType type) {
        waitUntil(() -> state() == type);
    }

    public static boolean shown(View view) {
        // isShown is false when the view or any of its ancestors is not visible.
        return view != null && view.isShown();
    }

    /** The game calls Login(true) and the login screen opens. */
    public static void openLogin() {
        RadiumSDKClient.getInstance().Login(true);
        waitState(RadiumSDKStateType.LOGIN_STATE);
    }

    /** The user taps a view of the SDK screen, which must be shown. */
    public static void click(UnityPlayerActivity activity, int id) {
        // Only mSDKView is searched, so views inside dialogs must be clicked through their own
        // window.
        View view = activity.mSDKView.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), shown(view));
        view.performClick();
        // A condition that is always true runs exactly one idle round, so work the click posted is
        // done before this returns.
        waitUntil(() -> true);
    }

    /** Guest login from the login screen, up to the bind tip it shows. */
    public static Dialog openGuestBindTip(UnityPlayerActivity activity) {
        openLogin();
        click(activity, R.id.GuestLoginButton);
        waitState(RadiumSDKStateType.GUEST_BIND_TIP_STATE);
        // Right after the state changes, the latest dialog can still be null or not yet showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The login ends: the game is told and the SDK screen is gone. */
    public static void waitLoggedIn(UnityPlayerActivity activity, GameListener game) {
        // The state is checked first, then userlogined, which can arrive after the state change;
        // by then didlogined must already have been heard.
        waitState(RadiumSDKStateType.LOGINED_STATE);
        waitUntil(() -> game.heard("userlogined"));
        assertTrue(game.heard("didlogined"));
        assertFalse(activity.mSDKView.isShown());
    }

    /** Clears the app's process-wide singletons, as a restart of the process would. */
    public static void restart() {
        try {
            // Field names must match the app's classes exactly; a missing field becomes an
            // AssertionError here.
            setStatic("com.eltetor.sdk.RadiumSDKClient", "instance", null);
            setStatic("com.eltetor.sdk.FSM.RadiumSDKFSM", "mFSM", null);
            setStatic("com.eltetor.sdk.common.RadiumSDKConfig", "sConfig", null);
            setStatic("com.eltetor.sdk.common.RadiumSDKCallbackManager", "instance", null);
            setStatic("com.eltetor.sdk.common.utils.RadiumStoreUtil", "_instance", null);
            setStatic("com.eltetor.sdk.RadiumSDKErrorMgr", "mErrMgr", null);
            setStatic("com.eltetor.sdk.common.CustomProgressDialog", "sharedailog", null);
            // These are not nulled but replaced with new objects made by their no-argument
            // constructors.
            renew("com.eltetor.sdkimpl_md.MDHelperManager", "instance");
            renew("com.eltetor.sdk.radiummd.MDConfig", "intsance");
            renew("com.eltetor.sdk.radiummd.MDMyCardSDK", "instance");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setStatic(String className, String name, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        // The receiver is null because the field is static.
        field.set(null, value);
    }

    private static void renew(String className, String name) throws ReflectiveOperationException {
        Class<?> type = Class.forName(className);
        // Needs a no-argument constructor; setAccessible also lets a private one be called.
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        setStatic(className, name, constructor.newInstance());
    }

    /** Records what the game is told, as "call:argument". */
    public static class GameListener implements RadiumSDKResListern {
        /**
         * Copy-on-write lets SDK threads append while a test iterates the list in heard or last.
         */
        public final List<String> calls = new CopyOnWriteArrayList<>();
        /**
         * Written on the callback thread and read on the test thread.
         */
        public volatile PassportInfo passport;

        /**
         * Matches by prefix, so "didlogined" finds "didlogined:" followed by the passport.
         */
        public boolean heard(String call) {
            for (String c : calls) {
                if (c.startsWith(call)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the argument text of the last matching entry, or null; after add("payClickItem",
         * "gp"), last("payClickItem") gives "gp", and entries with several arguments come back
         * joined by "|".
         */
        public String last(String call) {
            String found = null;
            for (String c : calls) {
                if (c.startsWith(call + ":")) {
                    found = c.substring(call.length() + 1);
                }
            }
            return found;
        }

        private void add(String call, Object... args) {
            StringBuilder sb = new StringBuilder(call);
            for (int i = 0; i < args.length; i++) {
                // The first argument follows a colon and each later one a bar, so
                // add("willpurchasing", "a", "b", "c") records "willpurchasing:a|b|c"; with no
                // arguments only the name is stored.
                sb.append(i == 0 ? ":" : "|").append(args[i]);
            }
            calls.add(sb.toString());
        }

        @Override public void willlogin() { add("willlogin"); }
        @Override public void onloging() { add("onloging"); }
        @Override public void didloging() { add("didloging"); }
        /**
         * The passport is stored before the entry is added, so a test that sees the entry also
         * sees the passport.
         */
        @Override public void didlogined(PassportInfo p) { passport = p; add("didlogined", p.passport); }
        @Override public void userlogined() { add("userlogined"); }
        @Override public void onlogout() { add("onlogout"); }
        @Override public void Creatinguser() { add("Creatinguser"); }
        @Override public void willCreateuser() { add("willCreateuser"); }
        @Override public void didCreateuser() { add("didCreateuser"); }
        @Override public void otherstate() { add("otherstate"); }
        @Override public void willpurchasing(String a, String b, String c) { add("willpurchasing", a, b, c); }
        @Override public void didpurchasing(String a, String b, String c) { add("didpurchasing", a, b, c); }
        @Override public void willconsume(String a, String b, String c) { add("willconsume", a, b, c); }
        @Override public void didconsume(String a, String b, String c) { add("didconsume", a, b, c); }
        @Override public void willquerypurchase(String a, String b, String c) { add("willquerypurchase", a, b, c); }
        @Override public void didonquerypurchase(String a, String b, String c) { add("didonquerypurchase", a, b, c); }
        @Override public void onquerypurchase(String a, String b, String c) { add("onquerypurchase", a, b, c); }
        @Override public void onpurchaseing(String a, String b, String c) { add("onpurchaseing", a, b, c); }
        @Override public void onconsume(String a, String b, String c) { add("onconsume", a, b, c); }
        @Override public void setUpPycontext(String a, String b, String c) { add("setUpPycontext", a, b, c); }
        @Override public void payClickItem(String payType) { add("payClickItem", payType); }
        @Override public void unissuedOrder(String orders) { add("unissuedOrder", orders); }
    }
}
