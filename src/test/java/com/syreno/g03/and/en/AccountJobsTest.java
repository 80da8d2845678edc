/*
 * Exercises e-mail login, registration, guest login and binding, stored-account login, logout and
 * the agent's raw requests through the SDK's on-screen views in a Robolectric game activity,
 * against the server AppHost starts. Each test launches a fresh activity and registers its own
 * GameListener as the login listener, and tearDown clears the SDK singletons so the next test
 * begins like a new process. Accounts a test needs already on the server are made first with
 * registerOnServer. Results are read from the listener's passport and calls, the FSM state, the
 * latest toasts and the accounts RadiumStoreUtil keeps.
 */
package com.syreno.g03.and.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.GuestBindTipDialog;
import com.eltetor.sdk.R;
import com.eltetor.sdk.RadiumProtocol.CheckBindResponse;
import com.eltetor.sdk.RadiumProtocol.LoginResponse;
import com.eltetor.sdk.RadiumSDKAgent;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/** The account jobs, driven through the login UI and RadiumSDKClient against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Counts across every test in the JVM and is joined to nanoTime, so two addresses made in the
     * same nanosecond still differ.
     */
    private static int accounts;
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    /**
     * JUnit makes a new instance per test method, so every test starts with an empty call list and
     * no passport.
     */
    private final AppHost.GameListener game = new AppHost.GameListener();

    @Before
    public void setUp() {
        controller = AppHost.launch();
        activity = controller.get();
        // Registered once the activity exists, so the game callbacks of this test go to the
        // recorder.
        RadiumSDKClient.getInstance().setRadiumloginlisten(game);
    }

    @After
    public void tearDown() {
        AppHost.restart();
    }

    static String newEmail() {
        return "player" + System.nanoTime() + "_" + (++accounts) + "@g03.test";
    }

    /** Creates an account on the server through the SDK's own client, as another device would. */
    static LoginResponse registerOnServer(String email, String password) {
        AtomicReference<LoginResponse> reply = new AtomicReference<>();
        // Each call gets its own single-thread executor, and the callback fills the reference from
        // that worker thread.
        RadiumSDKAgent.registerRadiummeAccount(Executors.newSingleThreadExecutor(), email, password, reply::set);
        // While waiting, the main looper keeps running; a reply that never comes fails the test
        // after 15 seconds.
        AppHost.waitUntil(() -> reply.get() != null);
        return reply.get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void clickIn(Dialog dialog, int id) {
        // Dialog content lives in the dialog's own window, so it is searched there and not in the
        // activity.
        View view = dialog.getWindow().findViewById(id);
        // A missing or hidden view fails the test here, so no click lands on a view the user could
        // not see.
        assertTrue(AppHost.shown(view));
        view.performClick();
    }

    private void click(int id) {
        AppHost.click(activity, id);
    }

    private void waitLoggedIn() {
        AppHost.waitLoggedIn(activity, game);
    }

    @Test
    public void emailLogin() {
        String email = newEmail();
        // The login test relies on this registration succeeding; the code is the same one later
        // compared for a successful doLogin.
        assertEquals(10000000, registerOnServer(email, "secret1").code);
        AppHost.openLogin();
        type(R.id.login_email, email);
        type(R.id.login_pwd, "secret1");
        click(R.id.LoginButton);
        waitLoggedIn();
        assertEquals(email, game.passport.email);
        // The passport the game heard must also be the one stored as the active account, which
        // shows the login was saved.
        assertEquals(game.passport.passport, RadiumStoreUtil.getInstance().getActivitedAccount().passport);
    }

    @Test
    public void loginRejectsEmptyFieldsAndWrongPassword() {
        String email = newEmail();
        registerOnServer(email, "secret1");
        AppHost.openLogin();
        // With both fields empty, the e-mail check fires first and no request is sent.
        click(R.id.LoginButton);
        assertEquals(activity.getString(R.string.input_email_tip), ShadowToast.getTextOfLatestToast());
        type(R.id.login_email, email);
        click(R.id.LoginButton);
        // With an e-mail but no password, the second check fires and the SDK stays on the login
        // screen.
        assertEquals(activity.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(RadiumSDKStateType.LOGIN_STATE, AppHost.state());

        type(R.id.login_pwd, "wrong12");
        click(R.id.LoginButton);
        // The two field-check toasts plus the one for the server's refusal make three.
        AppHost.waitUntil(() -> ShadowToast.shownToastCount() == 3);
        AppHost.waitState(RadiumSDKStateType.LOGIN_STATE);
        // A refused password leaves no active account stored.
        assertNull(RadiumStoreUtil.getInstance().getActivitedAccount());
    }

    private void fillRegisterForm(String email, String password, String repeat) {
        type(R.id.et_email, email);
        type(R.id.et_pwd, password);
        type(R.id.et_pwd_repeat, repeat);
    }

    /** Register refuses the form and starts the fade of the given tip (checked before it runs). */
    private void assertRegisterShowsTip(int id) {
        // The tip is looked up before the click, so the animation checks below read the same view.
        View tip = activity.findViewById(id);
        activity.findViewById(R.id.realregister).performClick();
        // An animation on the tip shows the form was refused at that field; waiting for it to
        // clear makes the next call start from no animation.
        assertNotNull(tip.getAnimation());
        AppHost.waitUntil(() -> tip.getAnimation() == null);
        // A refused form keeps the SDK on the register screen.
        assertEquals(RadiumSDKStateType.REGISTER_STATE, AppHost.state());
    }

    @Test
    public void register() {
        AppHost.openLogin();
        click(R.id.registerbtn);
        AppHost.waitState(RadiumSDKStateType.REGISTER_STATE);
        assertTrue(AppHost.shown(activity.findViewById(R.id.SDKRegisterDialog)));
        String email = newEmail();
        fillRegisterForm(email, "secret1", "secret1");
        // Sets the control whose absence makes register show the tpcheck tip, as the next test
        // shows.
        click(R.id.btncheck);
        click(R.id.realregister);
        waitLoggedIn();
        assertEquals(email, game.passport.email);
    }

    @Test
    public void registerFormChecksEachFieldThenTheServer() {
        AppHost.openLogin();
        click(R.id.registerbtn);
        AppHost.waitState(RadiumSDKStateType.REGISTER_STATE);
        fillRegisterForm(newEmail(), "secret1", "secret1");
        // All fields are valid but btncheck was never clicked, so only the tpcheck tip can be the
        // one shown.
        assertRegisterShowsTip(R.id.tpcheck);
        click(R.id.btncheck);
        type(R.id.et_email, "not-an-email");
        assertRegisterShowsTip(R.id.tpemail);
        type(R.id.et_email, newEmail());
        // Five characters is refused for length, and so are the thirteen below; "secret1" with
        // seven passes.
        type(R.id.et_pwd, "12345");
        assertRegisterShowsTip(R.id.tppwd);
        type(R.id.et_pwd, "1234567890123");
        assertRegisterShowsTip(R.id.tppwd);
        type(R.id.et_pwd, "secret1");
        // A repeat that differs from the password raises the tpppwd tip.
        type(R.id.et_pwd_repeat, "secret2");
        assertRegisterShowsTip(R.id.tpppwd);

        String taken = newEmail();
        // This e-mail already exists on the server, so the form passes its local checks and only
        // the server can refuse it.
        registerOnServer(taken, "secret1");
        fillRegisterForm(taken, "secret1", "secret1");
        // btncheck is still set from earlier in the test, so register sends the request.
        click(R.id.realregister);
        AppHost.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        AppHost.waitState(RadiumSDKStateType.REGISTER_STATE);
        // A refused registration stores no active account.
        assertNull(RadiumStoreUtil.getInstance().getActivitedAccount());
    }

    @Test
    public void guestLoginThenExitTheBindTip() {
        Dialog tip = AppHost.openGuestBindTip(activity);
        // Leaving the bind tip finishes the guest login without binding anything.
        clickIn(tip, R.id.guest_bind_exit);
        waitLoggedIn();
        assertEquals("CHANNEL_GUEST", game.passport.acc_type);
        // The guest account is kept in its own slot in RadiumStoreUtil, and its passport matches
        // the one the game heard.
        assertEquals(game.passport.passport, RadiumStoreUtil.getInstance().getGuestAccount().passport);

        // the tip shown on its own closes with its exit button
        GuestBindTipDialog.showGuestTipView(activity);
        Dialog shown = ShadowDialog.getLatestDialog();
        clickIn(shown, R.id.guest_bind_exit);
        // The tip shown through showGuestTipView is closed by its exit button, not merely hidden.
        assertFalse(shown.isShowing());
    }

    @Test
    public void guestBindsAnEmail() {
        String taken = newEmail();
        registerOnServer(taken, "secret1");
        Dialog tip = AppHost.openGuestBindTip(activity);
        // Choosing the e-mail option opens the register form in bind mode, and its tv_1 heading
        // shows the binddis text.
        clickIn(tip, R.id.guest_bind_radium);
        AppHost.waitState(RadiumSDKStateType.REGISTER_STATE);
        assertEquals(activity.getString(R.string.binddis), ((android.widget.TextView) activity.findViewById(R.id.tv_1)).getText().toString());
        // a taken e-mail is refused and the form stays in bind mode; Cancel goes back to the tip
        fillRegisterForm(taken, "secret1", "secret1");
        click(R.id.btncheck);
        click(R.id.realregister);
        AppHost.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        AppHost.waitState(RadiumSDKStateType.REGISTER_STATE);
        // After the refused bind, Cancel leaves the form and the FSM returns to the bind tip.
        click(R.id.Cancelbtn);
        AppHost.waitState(RadiumSDKStateType.GUEST_BIND_TIP_STATE);

        // Going back shows a new tip dialog, so the wait skips the old one until a different
        // dialog is showing.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog().isShowing());
        clickIn(ShadowDialog.getLatestDialog(), R.id.guest_bind_radium);
        AppHost.waitState(RadiumSDKStateType.REGISTER_STATE);
        String email = newEmail();
        fillRegisterForm(email, "secret1", "secret1");
        click(R.id.btncheck);
        click(R.id.realregister);
        // A successful bind shows a dialog with btn_ok, and confirming it completes the login.
        AppHost.waitUntil(() -> AppHost.shown(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_ok)));
        clickIn(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        waitLoggedIn();
        assertEquals(email, game.passport.email);
    }

    @Test
    public void guestLoginWithTheServerDownReturnsToTheLoginScreen() throws Exception {
        AppHost.openLogin();
        // down() makes the server unreachable; up() runs in finally, so a timed-out wait cannot
        // leave it down for later tests.
        AppHost.SERVER.down();
        try {
            click(R.id.GuestLoginButton);
            AppHost.waitUntil(() -> ShadowToast.shownToastCount() > 0);
            AppHost.waitState(RadiumSDKStateType.LOGIN_STATE);
        } finally {
            AppHost.SERVER.up();
        }
        // The last toast is the error_100 string, and the register click that follows shows the
        // login screen still works afterward.
        assertEquals(activity.getString(R.string.error_100), ShadowToast.getTextOfLatestToast());
        click(R.id.registerbtn);
        AppHost.waitState(RadiumSDKStateType.REGISTER_STATE);
    }

    @Test
    public void requestsAnswerOnAReusedWorkerAfterWaitingAndWhenTheServerFails() throws Exception {
        String email = newEmail();
        // One worker thread means the queued jobs run strictly one after another, in the order
        // they were submitted.
        ExecutorService one = Executors.newSingleThreadExecutor();
        // the register request waits in the queue past a second boundary; the login runs next on the same thread
        one.submit(() -> {
            // Register and login both wait behind this sleep, and login runs only after register
            // has finished.
            Thread.sleep(1100);
            return null;
        });
        AtomicReference<LoginResponse> registered = new AtomicReference<>(), login = new AtomicReference<>();
        RadiumSDKAgent.registerRadiummeAccount(one, email, "secret1", registered::set);
        RadiumSDKAgent.doLogin(one, email, "secret1", login::set);
        AppHost.waitUntil(() -> login.get() != null);
        assertEquals(10000000, registered.get().code);
        assertEquals(10000000, login.get().code);

        // The server is set to fail every request; fail(0) in finally returns it to normal even if
        // an assertion fails.
        AppHost.SERVER.fail(500);
        try {
            AtomicReference<LoginResponse> failed = new AtomicReference<>();
            AtomicReference<CheckBindResponse> bind = new AtomicReference<>();
            RadiumSDKAgent.doLogin(one, email, "secret1", failed::set);
            // checkisbind takes no executor and returns its Future, so the wait polls isDone on
            // it.
            Future<?> check = RadiumSDKAgent.checkisbind(bind::set);
            AppHost.waitUntil(() -> failed.get() != null && check.isDone());
            // Both requests report code 100 for a failing server, and their callbacks still run.
            assertEquals(100, failed.get().code);
            assertEquals(100, bind.get().code);
        } finally {
            AppHost.SERVER.fail(0);
            // Shutting the worker down keeps its thread from outliving the test.
            one.shutdown();
        }
    }

    private String loginWithEmail() {
        // Registers a fresh account, logs in with it on the login screen and returns its e-mail,
        // leaving the SDK in LOGINED_STATE with the account stored.
        String email = newEmail();
        registerOnServer(email, "secret1");
        AppHost.openLogin();
        type(R.id.login_email, email);
        type(R.id.login_pwd, "secret1");
        click(R.id.LoginButton);
        waitLoggedIn();
        return email;
    }

    @Test
    public void quickLoginAfterARestart() {
        String email = loginWithEmail();
        // relaunch destroys the activity, clears the singletons and launches again, so both fields
        // must point at the new objects.
        controller = AppHost.relaunch(controller);
        activity = controller.get();
        // The new client has no listener until one is registered again.
        RadiumSDKClient.getInstance().setRadiumloginlisten(game);
        // Callbacks from the first login are dropped, so waitLoggedIn can only see the quick
        // login.
        game.calls.clear();
        // A stored active account after the restart makes the SDK idle in
        // IDLE_WITH_ACTIVITED_STATE.
        assertEquals(RadiumSDKStateType.IDLE_WITH_ACTIVITED_STATE, AppHost.state());
        // Cleared so the count below covers only this login.
        ShadowLog.clear();
        RadiumSDKClient.getInstance().Login(true);
        waitLoggedIn();
        assertEquals(email, game.passport.email);
        // the game activity hears onLogin once
        assertEquals(1, ShadowLog.getLogsForTag("RadiumMEActivity").stream().filter(l -> l.msg.contains("onLogin")).count());
    }

    @Test
    public void storedAccountLoginFromTheDropDown() {
        String email = loginWithEmail();
        // Logout clears the active account, as logoutAndExit checks, yet the dropdown still lists
        // the account.
        RadiumSDKClient.getInstance().Logout();
        AppHost.waitState(RadiumSDKStateType.IDLE_STATE);
        game.calls.clear();
        AppHost.openLogin();
        click(R.id.dropbutton);
        android.widget.ListView accounts = activity.findViewById(R.id.droplistMenu);
        // Only the one account used in this test is listed.
        assertEquals(1, accounts.getAdapter().getCount());
        // Choosing the entry fills the e-mail field; the login that follows needs no typed
        // password.
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        assertEquals(email, ((EditText) activity.findViewById(R.id.login_email)).getText().toString());
        click(R.id.LoginButton);
        waitLoggedIn();
        assertEquals(email, game.passport.email);
    }

    @Test
    public void badStoredTokenFallsBackToThePassword() {
        String email = loginWithEmail();
        RadiumSDKClient.getInstance().Logout();
        AppHost.waitState(RadiumSDKStateType.IDLE_STATE);
        // a login on another device issues a new token, so the stored one goes stale
        AtomicReference<LoginResponse> other = new AtomicReference<>();
        // The login from a second executor plays the other device.
        RadiumSDKAgent.doLogin(Executors.newSingleThreadExecutor(), email, "secret1", other::set);
        AppHost.waitUntil(() -> other.get() != null);
        game.calls.clear();
        AppHost.openLogin();
        // No password is typed, so this login can only go through with the stored token.
        click(R.id.LoginButton);
        AppHost.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        AppHost.waitState(RadiumSDKStateType.LOGIN_STATE);
        assertEquals(activity.getString(R.string.error_10007001), ShadowToast.getTextOfLatestToast());
        // A stale token shows the error_10007001 toast and sets tookenerr on the activity.
        assertTrue(activity.tookenerr);
        // Typing the password now lets the same button log in.
        type(R.id.login_pwd, "secret1");
        click(R.id.LoginButton);
        waitLoggedIn();
    }

    @Test
    public void logoutAndExit() {
        loginWithEmail();
        // Exit tells the game onlogout but keeps the active account, so the SDK idles with it.
        RadiumSDKClient.getInstance().Exit();
        AppHost.waitState(RadiumSDKStateType.IDLE_WITH_ACTIVITED_STATE);
        assertTrue(game.heard("onlogout"));
        assertNotNull(RadiumStoreUtil.getInstance().getActivitedAccount());

        // Login(true) with the stored account logs straight back in.
        RadiumSDKClient.getInstance().Login(true);
        waitLoggedIn();
        // Logout, unlike Exit, removes the active account and idles in IDLE_STATE.
        RadiumSDKClient.getInstance().Logout();
        AppHost.waitState(RadiumSDKStateType.IDLE_STATE);
        assertNull(RadiumStoreUtil.getInstance().getActivitedAccount());
    }
}
