package com.helpshift.support;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Helpshift's Support: each call opens the stand-in help screen (SupportActivity)
 * with what it was given.
 */
public final class Support {
    public static void showConversation(Activity activity) {
        show(activity, SupportActivity.SCREEN_CONVERSATION, null, null);
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        show(activity, SupportActivity.SCREEN_CONVERSATION, null, config);
    }

    public static void showFAQs(Activity activity) {
        show(activity, SupportActivity.SCREEN_FAQS, null, null);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        show(activity, SupportActivity.SCREEN_FAQS, null, config);
    }

    public static void showFAQSection(Activity activity, String sectionId) {
        show(activity, SupportActivity.SCREEN_FAQ_SECTION, sectionId, null);
    }

    private static void show(Activity activity, String screen, String sectionId, Map<String, Object> config) {
        Intent intent = new Intent(activity, SupportActivity.class)
                .putExtra(SupportActivity.EXTRA_SCREEN, screen)
                .putExtra(SupportActivity.EXTRA_SECTION_ID, sectionId);
        if (config != null)
            intent.putExtra(SupportActivity.EXTRA_CONFIG, new HashMap<>(config));
        activity.startActivity(intent);
    }
}
