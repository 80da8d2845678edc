/*
 * Checks how the app starts. The manifest's MDGameApp runs, the state machine is idle after
 * launch, the four channel SDKs are registered, an unknown channel gets no activity callback, and
 * Login(true) shows the login dialog. A second test starts the state machine from a thread with no
 * Looper. tearDown restarts the host after each test.
 */
package com.syreno.g03.and.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.R;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.RadiumSDKFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        AppHost.restart();
    }

    @Test
    public void appStartsIdleAndLoginShowsTheLoginDialog() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MDGameApp);
        UnityPlayerActivity activity = AppHost.launch().get();
        assertEquals(RadiumSDKStateType.IDLE_STATE, AppHost.state());
        // sdkInstanceMap is private, so it is read by reflection. Its keys are put in a TreeSet,
        // which prints them sorted.
        Field field = RadiumSDKClient.class.getDeclaredField("sdkInstanceMap");
        field.setAccessible(true);
        assertEquals("[CHANNEL_AJ, CHANNEL_FB, CHANNEL_MD, CHANNEL_PY]",
                new TreeSet<>(((Map<?, ?>) field.get(RadiumSDKClient.getInstance())).keySet()).toString());
        assertNull(RadiumSDKFactory.getInstance().createActivityCallback("CHANNEL_VK", null));

        RadiumSDKClient.getInstance().Login(true);
        AppHost.waitState(RadiumSDKStateType.LOGIN_STATE);
        assertTrue(AppHost.shown(activity.findViewById(R.id.SDKLoginDialog)));
        assertTrue(AppHost.shown(activity.findViewById(R.id.LoginButton)));
    }

    @Test
    public void stateMachineStartedOnAThreadWithoutALooperStarts() throws Exception {
        UnityPlayerActivity activity = AppHost.launch().get();
        // Clearing the singleton field makes getInstance build a new state machine on the thread
        // below.
        AppHost.setStatic("com.eltetor.sdk.FSM.RadiumSDKFSM", "mFSM", null);
        Thread starter = new Thread(() -> RadiumSDKFSM.getInstance().init(activity));
        starter.start();
        // Waits at most five seconds. The thread must have finished by then, so init may not hang
        // for lack of a Looper.
        starter.join(5000);
        assertFalse(starter.isAlive());
        // The state machine built that way still reaches IDLE_STATE.
        AppHost.waitState(RadiumSDKStateType.IDLE_STATE);
    }
}
