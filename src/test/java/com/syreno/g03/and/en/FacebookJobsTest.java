/*
 * Drives the SDK's Facebook login and bind flows, and binding to an e-mail, in the Robolectric
 * game activity against AppHost's server. When the SDK starts FacebookActivity for a result, the
 * helpers either answer with a chosen result or build that activity, fill its user id and token
 * fields and tap its login view, then hand its result back to the game activity. Each test
 * launches fresh, registers a GameListener and resets the singletons afterwards.
 */
package com.syreno.g03.and.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.R;
import com.eltetor.sdk.RadiumSDKClient;
import com.facebook.FacebookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Facebook login and binding an account to Facebook or to an e-mail, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookJobsTest {
    private UnityPlayerActivity activity;
    private final AppHost.GameListener game = new AppHost.GameListener();

    @Before
    public void setUp() {
        activity = AppHost.launch().get();
        RadiumSDKClient.getInstance().setRadiumloginlisten(game);
    }

    @After
    public void tearDown() {
        AppHost.restart();
    }

    private void click(int id) {
        AppHost.click(activity, id);
    }

    /** The Facebook login screen the SDK started, answered with the given result. */
    private void answerFacebook(int resultCode, Intent data) {
        // Waits until the SDK has started an activity for a result; peek leaves it queued.
        AppHost.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Taking it off the queue means the next answer has to wait for a new start.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // receiveResult hands the result to the game activity as if the Facebook screen had
        // returned it.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    /** The user logs in on the Facebook screen with the given id. */
    private void logInOnFacebook(String userId) {
        AppHost.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Only peeked, because answerFacebook takes the same start off the queue later.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // setup runs the lifecycle through visible, so its views exist for findViewWithTag.
        Activity screen = Robolectric.buildActivity(FacebookActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        ((EditText) root.findViewWithTag(FacebookActivity.EXTRA_USER_ID)).setText(userId);
        ((EditText) root.findViewWithTag(FacebookActivity.EXTRA_ACCESS_TOKEN)).setText("token-" + userId);
        root.findViewWithTag("login").performClick();
        // Tapping login finishes the screen, and its result code and intent are forwarded as they
        // are.
        assertTrue(screen.isFinishing());
        answerFacebook(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void waitLoggedIn() {
        AppHost.waitLoggedIn(activity, game);
    }

    private static String newFacebookId() {
        return "fb" + System.nanoTime();
    }

    @Test
    public void facebookLoginCreatesAnUnknownAccountThenKnowsIt() {
        String facebookId = newFacebookId();
        AppHost.openLogin();
        click(R.id.FbLoginButton);
        logInOnFacebook(facebookId);
        waitLoggedIn();
        // The first login with an unknown Facebook id makes the SDK create an account.
        assertTrue(game.heard("willCreateuser"));
        String passport = game.passport.passport;
        assertEquals("CHANNEL_FB", game.passport.acc_type);

        RadiumSDKClient.getInstance().Logout();
        AppHost.waitState(RadiumSDKStateType.IDLE_STATE);
        game.calls.clear();
        AppHost.openLogin();
        click(R.id.FbLoginButton);
        logInOnFacebook(facebookId);
        waitLoggedIn();
        // The second login with the same id finds that account: no create callback, and the same
        // passport.
        assertFalse(game.heard("willCreateuser"));
        assertEquals(passport, game.passport.passport);
    }

    @Test
    public void facebookLoginCancelAndErrorReturnToTheLoginScreen() {
        AppHost.openLogin();
        click(R.id.FbLoginButton);
        // Cancel leads back to the login screen with the error_1000201 toast; an error extra below
        // gives error_1000202.
        answerFacebook(Activity.RESULT_CANCELED, null);
        AppHost.waitState(RadiumSDKStateType.LOGIN_STATE);
        // The toast is waited for rather than asserted, as it can come after the state change.
        AppHost.waitUntil(() -> activity.getString(R.string.error_1000201).equals(ShadowToast.getTextOfLatestToast()));

        click(R.id.FbLoginButton);
        answerFacebook(Activity.RESULT_OK, new Intent().putExtra(FacebookActivity.EXTRA_ERROR, "denied"));
        AppHost.waitState(RadiumSDKStateType.LOGIN_STATE);
        AppHost.waitUntil(() -> activity.getString(R.string.error_1000202).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(game.heard("didlogined"));
    }

    @Test
    public void guestBindsFacebookFromTheBindTip() {
        Dialog tip = AppHost.openGuestBindTip(activity);
        tip.getWindow().findViewById(R.id.btn_fb_bind).performClick();
        logInOnFacebook(newFacebookId());
        waitLoggedIn();
        assertTrue(game.passport.bind_list.contains("CHANNEL_FB"));
    }

    @Test
    public void loggedInAccountBindsFacebook() throws Exception {
        // Leaving the guest bind tip gives a logged-in guest account to bind.
        AppHost.openGuestBindTip(activity).getWindow().findViewById(R.id.guest_bind_exit).performClick();
        waitLoggedIn();
        game.calls.clear();
        // BindAccount("CHANNEL_FB") starts the Facebook screen directly.
        RadiumSDKClient.getInstance().BindAccount("CHANNEL_FB");
        logInOnFacebook(newFacebookId());
        waitLoggedIn();
        assertTrue(game.passport.bind_list.contains("CHANNEL_FB"));

        // with the server unreachable the bind gives up and returns to the login screen
        RadiumSDKClient.getInstance().BindAccount("CHANNEL_FB");
        AppHost.SERVER.down();
        try {
            logInOnFacebook(newFacebookId());
            AppHost.waitState(RadiumSDKStateType.LOGIN_STATE);
        } finally {
            AppHost.SERVER.up();
        }
    }

    @Test
    public void loggedInAccountBindsAnEmail() {
        AppHost.openGuestBindTip(activity).getWindow().findViewById(R.id.guest_bind_exit).performClick();
        waitLoggedIn();
        RadiumSDKClient.getInstance().BindAccount("CHANNEL_RADIUM");
        AppHost.waitUntil(() -> AppHost.shown(activity.findViewById(R.id.SDKRegisterDialog)));
        // Cancel on the bind form returns to LOGINED_STATE and hides the SDK view.
        click(R.id.Cancelbtn);
        AppHost.waitState(RadiumSDKStateType.LOGINED_STATE);
        assertFalse(activity.mSDKView.isShown());
        // a channel name built at run time names the own channel too
        RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.BIND_ACCOUNT_STATE, new Object[]{new String("CHANNEL_RADIUM")});
        AppHost.waitUntil(() -> AppHost.shown(activity.findViewById(R.id.SDKRegisterDialog)));
        click(R.id.Cancelbtn);
        AppHost.waitState(RadiumSDKStateType.LOGINED_STATE);

        game.calls.clear();
        // A null channel opens the e-mail bind form as well.
        RadiumSDKClient.getInstance().BindAccount(null);
        AppHost.waitUntil(() -> AppHost.shown(activity.findViewById(R.id.SDKRegisterDialog)));
        String taken = AccountJobsTest.newEmail();
        AccountJobsTest.registerOnServer(taken, "secret1");
        // Driving the FSM with an e-mail the server already has makes it refuse, shows a toast and
        // returns to BIND_ACCOUNT_STATE with the form.
        RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_BIND_ACCOUNT_STATE, new Object[]{new String("CHANNEL_RADIUM"), taken, "secret1"});
        AppHost.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        AppHost.waitState(RadiumSDKStateType.BIND_ACCOUNT_STATE);
        AppHost.waitUntil(() -> AppHost.shown(activity.findViewById(R.id.SDKRegisterDialog)));
        String email = "bound" + System.nanoTime() + "@g03.test";
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("secret1");
        // Only the e-mail and password are filled here, and the register button completes the
        // bind.
        click(R.id.realregister);
        waitLoggedIn();
        assertEquals(email, game.passport.email);
        // The bound e-mail becomes the passport's e-mail, and CHANNEL_RADIUM joins its bind list.
        assertTrue(game.passport.bind_list.contains("CHANNEL_RADIUM"));
    }
}
