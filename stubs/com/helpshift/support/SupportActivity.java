package com.helpshift.support;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for Helpshift's help screens: shows which screen was asked for, and with what. */
public class SupportActivity extends Activity {
    public static final String EXTRA_SCREEN = "screen";
    public static final String EXTRA_SECTION_ID = "section_id";
    public static final String EXTRA_CONFIG = "config";
    public static final String SCREEN_CONVERSATION = "conversation";
    public static final String SCREEN_FAQS = "faqs";
    public static final String SCREEN_FAQ_SECTION = "faq_section";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Help: " + getIntent().getStringExtra(EXTRA_SCREEN)
                + "\nsection: " + getIntent().getStringExtra(EXTRA_SECTION_ID)
                + "\nconfig: " + getIntent().getSerializableExtra(EXTRA_CONFIG));
        setContentView(text);
    }
}
