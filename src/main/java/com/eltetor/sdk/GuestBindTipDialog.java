/*
 * Shows a tip dialog built from the guest bind layout. The static helper creates the dialog with a
 * fixed style, shows it, then makes its window full width and wraps its height, sets the layout
 * again on the window and hooks the exit button. Window attributes are changed only after show(),
 * because onCreate, and with it the first setContentView, runs during the first show.
 */
package com.eltetor.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class GuestBindTipDialog extends Dialog {

    /**
     * Kept so onCreate can get the layout inflater from the context the dialog was built with.
     */
    private Context mContext;

    public GuestBindTipDialog(Context context) {
        super(context);
        mContext = context;
    }

    public GuestBindTipDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.radium_guest_bind_dialog, null);
        setContentView(layout);

    }

    // Shows the guest bind tip as a full-width, non-cancelable dialog that its exit button closes
    public static void showGuestTipView(Context context)
    {
        final GuestBindTipDialog mDialog = new GuestBindTipDialog(context, R.style.SuceessDialog);
        mDialog.setCancelable(false);
        mDialog.show();
        android.view.WindowManager.LayoutParams params = mDialog.getWindow()
                .getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(params);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setContentView(R.layout.radium_guest_bind_dialog);
        // Clearing this flag lets the focusable dialog window work with the input method.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The lookup runs on the window after its content was replaced above, so the listener
        // binds to the exit button that is actually on screen.
        mDialog.getWindow().findViewById(R.id.guest_bind_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
}
