/*
 * Drives the SDK calls that are neither login nor pay against the launched app under Robolectric,
 * and checks what each call leaves behind. Event calls are checked through the lines logged under
 * the App Events and Adjust tags. Help desk calls are checked through the SupportActivity intents
 * the activity starts. The remaining calls are checked through return values, the views shown and
 * the state machine. Every test launches through AppHost, and tearDown calls AppHost.restart
 * afterwards.
 */
package com.syreno.g03.and.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.R;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;
import com.helpshift.support.SupportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** What the game calls besides login and pay: events, the help desk and the small calls. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the next test does not begin from the screens or
        // state this one left.
        AppHost.restart();
    }

    /** What was logged under the tag, the start-up line activateApp left out. */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog hands back the items in the order they were logged, and that order is kept in
        // the returned list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A message starting with activateApp is dropped wherever it appears, so the expected
            // strings list only lines from the calls under test.
            if (!item.msg.startsWith("activateApp")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    @Test
    public void recordLogsEventsOnAppEventsAndAdjust() {
        AppHost.launch();
        RadiumSDKClient client = RadiumSDKClient.getInstance();
        client.Record("CHANNEL_FB", "level_up");
        // doAction with ACTION_EVENT_RECORD and a number gives the same logger line with "value
        // 2.5" appended, as the expected string shows.
        client.doAction("CHANNEL_FB", "ACTION_EVENT_RECORD", "spent", 2.5);
        // App Events take one or two arguments; the four of the long form are not logged
        client.Record("CHANNEL_FB", "ignored", "s1", "a1", "hero");
        // With only a token, revenue, currency and orderId stay null in the event and print as
        // "null".
        client.Record("CHANNEL_AJ", "tok1");
        // The extra arguments land as orderId "order-7", revenue "9.99" and currency "USD", traced
        // by the second expected Adjust line.
        client.Record("CHANNEL_AJ", "tok2", "order-7", "9.99", "USD");
        // The expected list holds two lines, so the five-argument call above logged nothing. Each
        // line starts with the app's package name.
        assertEquals("[com.syreno.g03.and.en event level_up, com.syreno.g03.and.en event spent value 2.5]",
                logs("AppEventsLogger").toString());
        assertEquals("[trackEvent token=tok1 revenue=null currency=null orderId=null,"
                + " trackEvent token=tok2 revenue=9.99 currency=USD orderId=order-7]", logs("Adjust").toString());
    }

    @Test
    public void helpDeskIsInstalledAndOpensItsScreens() {
        UnityPlayerActivity activity = AppHost.launch().get();
        // This Helpshift line is the first one logged, and it is written during launch, before any
        // help desk call is made.
        assertEquals("installed g03.helpshift.com app g03_platform_local in-app notifications true",
                ShadowLog.getLogsForTag("Helpshift").get(0).msg);
        RadiumSDKClient client = RadiumSDKClient.getInstance();
        // The metadata JSON reaches the intent as a map. The number 3 prints as 3.0, so the JSON
        // number arrives as a double.
        client.showConversation(activity, "{\"user\":\"u1\",\"level\":3}");
        assertEquals("conversation null {level=3.0, user=u1}", next(activity));
        // An empty string leaves the config extra out, so next prints "null" for it.
        client.showConversation(activity, "");
        assertEquals("conversation null null", next(activity));
        client.showFaqConversation(activity, "{\"user\":\"u1\"}");
        String faq = next(activity);
        // The FAQ config nests the metadata under hs-custom-metadata and adds a devicetime. That
        // time changes on every run, so only its yyyy-MM-dd HH:mm:ss shape is matched.
        assertTrue(faq, faq.matches("faqs null \\{hs-custom-metadata=\\{user=u1, devicetime="
                + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d}}"));
        client.showFaqConversation(activity, "");
        assertEquals("faqs null null", next(activity));
        // Text that is not JSON is handled like an empty string: the screen still opens, with no
        // config.
        client.showFaqConversation(activity, "not json");
        assertEquals("faqs null null", next(activity));
        client.showFaqWithSection(activity, "42");
        // The section id goes into the section extra, and this call attaches no config.
        assertEquals("faq_section 42 null", next(activity));
    }

    /** The help screen just started: "screen section config". */
    private static String next(UnityPlayerActivity activity) {
        // Each call takes the oldest started intent that has not been read yet. If no activity was
        // started, intent is null and the next line fails with an exception.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), intent.getComponent().getClassName());
        Object config = intent.getSerializableExtra(SupportActivity.EXTRA_CONFIG);
        // The config is copied into a TreeMap so its keys print sorted, which keeps the string
        // stable whatever map type the extra holds.
        return intent.getStringExtra(SupportActivity.EXTRA_SCREEN) + " " + intent.getStringExtra(SupportActivity.EXTRA_SECTION_ID)
                + " " + (config == null ? null : new TreeMap<>((Map<?, ?>) config));
    }

    @Test
    public void resourceIdsCpuObbPathAndTestGateWay() {
        UnityPlayerActivity activity = AppHost.launch().get();
        // The name is looked up in the named R class. The known name returns the same id as
        // R.string.btn_guest, and an unknown name returns -1.
        assertEquals(R.string.btn_guest, RadiumSDKClient.getResourceId("com.eltetor.sdk.R", "string", "btn_guest"));
        assertEquals(-1, RadiumSDKClient.getResourceId("com.eltetor.sdk.R", "string", "no_such_name"));
        String cpu = UnityPlayerActivity.GetCPU();
        // GetCPU joins Build.BOARD and Build.HARDWARE with "&". Only the two ends are checked, so
        // anything between them is not pinned down.
        assertTrue(cpu, cpu.startsWith(Build.BOARD + "&") && cpu.endsWith("&" + Build.HARDWARE));
        // The path follows the Android main expansion file pattern: obb dir, "main", version 0,
        // package name, ".obb".
        assertEquals(activity.getObbDir() + "/main.0.com.syreno.g03.and.en.obb", UnityPlayerActivity.GetObbPath());
        assertFalse(UnityPlayerActivity.IsTestGateWay());
        assertNull(UnityPlayerActivity.GetTestGateWay());

        // The same intent, carrying a TestGateWay extra, is used for both creates below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class)
                .putExtra("TestGateWay", "http://gate.test:8080");
        // a release build ignores a gateway that the launching app names; a debuggable one takes it
        Robolectric.buildActivity(UnityPlayerActivity.class, intent).create();
        assertFalse(UnityPlayerActivity.IsTestGateWay());
        // The flag is set on the live ApplicationInfo, so the next create reads the app as
        // debuggable.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Robolectric.buildActivity(UnityPlayerActivity.class, intent).create();
        assertTrue(UnityPlayerActivity.IsTestGateWay());
        assertEquals("http://gate.test:8080", UnityPlayerActivity.GetTestGateWay());
    }

    @Test
    public void closeGuestLoginBackKeyAndActivedAccount() {
        UnityPlayerActivity activity = AppHost.launch().get();
        RadiumSDKClient client = RadiumSDKClient.getInstance();
        // activedAccount returns null until some login has stored an account.
        assertNull(RadiumSDKClient.activedAccount());
        View guest = activity.findViewById(R.id.layout_login).findViewById(R.id.GuestLoginButton);

        // closeGuestLogin(1) returns true, and the guest button is then GONE once the login screen
        // opens.
        assertTrue(client.closeGuestLogin(1));
        AppHost.openLogin();
        AppHost.waitUntil(() -> guest.getVisibility() == View.GONE);
        // Back on the login screen takes the state machine to IDLE_STATE and hides the whole SDK
        // view.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.waitState(RadiumSDKStateType.IDLE_STATE);
        assertEquals(View.GONE, activity.mSDKView.getVisibility());

        // closeGuestLogin(0) returns false, and the guest button shows again on the next
        // Login(true).
        assertFalse(client.closeGuestLogin(0));
        client.Login(true);
        AppHost.waitUntil(() -> AppHost.shown(guest));
        guest.performClick();
        // The guest click creates a guest account and moves to the bind tip state. The passport
        // saved by RadiumStoreUtil is then expected inside activedAccount.
        AppHost.waitState(RadiumSDKStateType.GUEST_BIND_TIP_STATE);
        String passport = RadiumStoreUtil.getInstance().getGuestAccount().passport;
        // The token is matched as any run of non-space characters, since its value is not fixed.
        assertTrue(RadiumSDKClient.activedAccount(), RadiumSDKClient.activedAccount().matches(
                "activedAccount info -- passport:" + passport + " ,token:\\S+ ,lastlogintype:CHANNEL_GUEST"));
    }
}
