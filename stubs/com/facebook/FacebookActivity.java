// Stand-in for the Facebook SDK (see the class comment).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Facebook SDK's login screen: the user types a user id and a token and taps
 * "Log in" (RESULT_OK with EXTRA_USER_ID and EXTRA_ACCESS_TOKEN) or "Cancel" / Back
 * (RESULT_CANCELED). A result carrying EXTRA_ERROR is reported as a login error.
 * The fields and buttons are tagged EXTRA_USER_ID, EXTRA_ACCESS_TOKEN, "login" and "cancel".
 */
public class FacebookActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_ERROR = "error";

    private EditText userId;
    private EditText token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Log in with Facebook: " + getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS));
        layout.addView(title);
        userId = field(layout, EXTRA_USER_ID, "User id");
        token = field(layout, EXTRA_ACCESS_TOKEN, "Access token");
        button(layout, "login", "Log in").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(userId.getText()) || TextUtils.isEmpty(token.getText())) {
                    (TextUtils.isEmpty(userId.getText()) ? userId : token).setError("Required");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_USER_ID, userId.getText().toString())
                        .putExtra(EXTRA_ACCESS_TOKEN, token.getText().toString()));
                finish();
            }
        });
        button(layout, "cancel", "Cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, String tag, String hint) {
        EditText edit = new EditText(this);
        edit.setTag(tag);
        edit.setHint(hint);
        edit.setSingleLine();
        layout.addView(edit);
        return edit;
    }

    private Button button(LinearLayout layout, String tag, String text) {
        Button button = new Button(this);
        button.setTag(tag);
        button.setText(text);
        layout.addView(button);
        return button;
    }
}
