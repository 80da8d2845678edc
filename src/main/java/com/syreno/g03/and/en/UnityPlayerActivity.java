/*
 * Main game activity that runs a Unity player inside the SDK base activity and passes lifecycle,
 * focus, configuration, memory and input events to it. onCreate reads an optional test gateway,
 * records the expansion file path, and sets the SDK login channel and pay activity. Static getters
 * expose the gateway, that path and a CPU string. onResume sets up the payment channel before
 * resuming the player, and onDestroy quits the player and releases the payment helper and
 * receiver. A back press while the SDK view is showing sends the SDK to its enter state instead of
 * reaching the game.
 */
package com.syreno.g03.and.en;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumProtocol.PassportInfo;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.RadiumSDKConfig;
import com.eltetor.sdkimpl_py.PYResManager;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;

public class  UnityPlayerActivity extends RadiumSDKActivity
{
    /**
     * Static, so these hold whatever the latest onCreate found; the flag stays false until a
     * gateway is accepted and is never reset.
     */
    private static boolean mIsTestGateWay = false;
    private static String mTestGateWay = null;

    public static boolean IsTestGateWay() { return mIsTestGateWay; }
    public static String GetTestGateWay() {  return mTestGateWay; }

    // Returns "board&first hardware line of /proc/cpuinfo&Build.HARDWARE", or "" on failure
    public static String GetCPU() {

        // Slot 0 takes the cpuinfo line and slot 1 Build.HARDWARE; slot 0 stays empty if no line
        // mentions hardware.
        String[] cpuInfo = {"", ""};
        try {
            FileReader fileReader = new FileReader("/proc/cpuinfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Case-insensitive, and only the first match is kept, whole: a line such as
                // "Hardware : chipA" is stored as is.
                if (line.toLowerCase().indexOf("hardware") != -1) {
                    cpuInfo[0] = line;
                    break;
                }
            }

            cpuInfo[1] = Build.HARDWARE;
            bufferedReader.close();
        } catch (Exception e) {
            // Any read failure gives an empty string rather than a partial result.
            return "";
        }

        // For example, board "b1", cpuinfo line "Hardware : chipA" and hardware "h1" give
        // "b1&Hardware : chipA&h1".
        return Build.BOARD + "&" + cpuInfo[0] + "&" + cpuInfo[1];
    }

    /**
     * Null until onCreate resolves the package info, and it stays null if that lookup fails.
     */
    private static String ObbFilePath = null;

    public static String GetObbPath() {
        return ObbFilePath;
    }

    // Setup activity layout
    @Override public void onCreate (Bundle savedInstanceState)
    {
        // Window features have to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String test_gate_way_str = intent.getStringExtra("TestGateWay");
        // Only a debuggable build takes a test gateway from the intent that starts it
        if(null!=test_gate_way_str&&!test_gate_way_str.isEmpty()&&(getApplicationInfo().flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0) {
            Log.e("G03", String.format("TestGatWay!!! GateWayUrl = %s", test_gate_way_str));
            mTestGateWay = test_gate_way_str;
            mIsTestGateWay = true;
        }


        mUnityPlayer  = new UnityPlayer(this);
        // Goes through the base class, so the player sits in the base frame under the SDK view and
        // the state machine gets started.
        setContentView(mUnityPlayer);
        // Takes focus so key events reach the activity and, through it, the player.
        mUnityPlayer.requestFocus();

        PackageManager pm = getApplicationContext().getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
            // For example, obb dir "/d/obb", versionCode 12 and package "p.q" give
            // "/d/obb/main.12.p.q.obb".
            ObbFilePath = String.format("%s/main.%d.%s.obb", getApplicationContext().getObbDir().toString(), pi.versionCode, pi.packageName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String[] loginMethodS = {"CHANNEL_FB"};
        RadiumSDKClient.getInstance().setSDK_UI_LoginChannel(loginMethodS);

        // Registers this activity as the one the payment flow uses.
        RadiumSDKConfig.getInstance().setCurrentpayactivity(this);
        Log.e("gogogo",ObbFilePath);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Later getIntent calls see the newest intent, but the gateway check in onCreate does not
        // run again for it.
        setIntent(intent);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The player quits first, then the payment resources are released, and the framework
        // teardown runs last.
        mUnityPlayer.quit();

        // Exceptions are swallowed so teardown always reaches super.onDestroy.
        try{

            if (PYResManager.getGetinstance().getmBroadcastReceiver() != null) {
                getApplication().unregisterReceiver(PYResManager.getGetinstance().getmBroadcastReceiver());
            }

            if (PYResManager.getGetinstance().getmHelper() != null) {
                PYResManager.getGetinstance().getmHelper().disposeWhenFinished();
                // Cleared after disposal, so a later check of the helper finds null and does not
                // dispose it twice.
                PYResManager.getGetinstance().setmHelper(null);
            }
        } catch (Exception ex)
        {

        }


        super.onDestroy();
    }

    @Override
    public void onLogin(PassportInfo passport) {
        // Replaces the base method with the same log message, written under the base class's tag.
        Log.e("RadiumMEActivity", "Please Override onLogin in Your Main Activity");
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        try {
            // Runs on every resume; a failure is logged and the player still resumes.
            // String.valueOf prints "null" when the exception has no message.
            RadiumSDKClient.getInstance().paySetup("CHANNEL_PY");
        } catch (Exception ex)
        {
            Log.e("backgrounderr", String.valueOf(ex.getLocalizedMessage()));
        }

        mUnityPlayer.resume();
    }

    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical level is passed on, as a low-memory signal to the player.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
            mUnityPlayer.lowMemory();
    }


    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Also reached from the base onResume, which reports focus as gained on every resume.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multi-character key events go straight to the player; all others take the normal path,
        // which ends in onKeyDown or onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * These overrides replace the base bind-state check, so apart from the back case below every
     * key goes to the player.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the SDK view is shown returns the SDK to its enter state
        if( keyCode == KeyEvent.KEYCODE_BACK&&RadiumSDKClient.getInstance().getActivity().mSDKView.getVisibility()==View.VISIBLE) {
            // The key is consumed here and is not passed to the player.
            RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.ENTER_STATE, null);
            return false;
        }
        return mUnityPlayer.injectEvent(event);
    }
    /**
     * Touches go to the player, so the base method's keyboard hiding does not run.
     */
    @Override public boolean onTouchEvent(MotionEvent event)        { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    /**
     * Assigned in onCreate, before the start, resume and other callbacks that use it.
     */
    protected UnityPlayer mUnityPlayer;
}
