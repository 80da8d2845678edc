/*
 * Runs its single Robolectric test from a plain main method through JUnitCore, and prints the
 * app's state and visible SDK screen after launch and again after Login(true). print reports the
 * state machine state and stops when the SDK view is hidden. Otherwise it looks up three named
 * panels and hands each shown one to printViews, which walks the view tree depth-first.
 */
package com.syreno.g03.and.en;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltetor.sdk.RadiumSDKClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric (its host) as Android does, MDGameApp from the
 * manifest and then UnityPlayerActivity, prints what it shows, then calls Login(true) like the
 * game and prints the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            // Only failures are printed, each as its full stack trace.
            System.out.println(failure.getTrace());
        }
        // The process exits with 0 when every test passed and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        UnityPlayerActivity activity = AppHost.launch().get();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        print(activity);
        System.out.println("Game calls RadiumSDKClient.getInstance().Login(true)");
        RadiumSDKClient.getInstance().Login(true);
        // Waits until the SDK view is shown, so the second print sees the login screen rather than
        // the game view.
        AppHost.waitUntil(() -> AppHost.shown(activity.mSDKView));
        print(activity);
    }

    private static void print(UnityPlayerActivity activity) {
        System.out.println("State machine: " + AppHost.state());
        View sdkView = activity.mSDKView;
        if (!sdkView.isShown()) {
            System.out.println("SDK screen: none (the game view is shown)");
            return;
        }
        for (String screen : new String[] {"SDKLoginDialog", "SDKRegisterDialog", "RegisterAgree"}) {
            // Panel ids are found by name in the app's package, and a panel that is absent or
            // hidden is skipped.
            View panel = sdkView.findViewById(activity.getResources().getIdentifier(screen, "id", activity.getPackageName()));
            if (panel != null && panel.isShown()) {
                System.out.println("SDK screen: " + screen);
                printViews(panel, "  ");
            }
        }
    }

    private static void printViews(View view, String indent) {
        // A hidden view is skipped along with everything under it.
        if (!view.isShown()) {
            return;
        }
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An EditText prints as field, other clickable text as button, and the rest as text.
            String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
            // When the text is empty the hint is printed instead, and nothing is quoted if both
            // are missing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            System.out.println(indent + kind + " " + name + (shown == null ? "" : " \"" + shown + "\""));
        } else if (view.isClickable()) {
            System.out.println(indent + "button " + name);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are printed with the same indent, so the output is a flat list in tree
                // order.
                printViews(group.getChildAt(i), indent);
            }
        }
    }
}
