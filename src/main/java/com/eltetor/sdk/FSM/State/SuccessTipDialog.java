/*
 * Shows a dialog that cannot be cancelled. It displays the successtip_alter layout at full screen
 * width and runs a completion callback after its OK button is pressed. showsuccessTipView creates
 * and shows the dialog, then resizes the window and sets the window's content again. After that it
 * looks up btn_ok and attaches the click handler. The callback is stored on the dialog through
 * setSuccessFinish and read back with getSuccessFinish only when the button is clicked.
 */
package com.eltetor.sdk.FSM.State;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eltetor.sdk.R;

public class SuccessTipDialog extends Dialog {
    /**
     * Kept so that onCreate can get the layout inflater from the same Context the dialog was built
     * with.
     */
    private Context mContext;
    bindSuccessFinish successFinish;

    public bindSuccessFinish getSuccessFinish() {
        return successFinish;
    }

    public void setSuccessFinish(bindSuccessFinish successFinish) {
        this.successFinish = successFinish;
    }


    protected SuccessTipDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected SuccessTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    protected SuccessTipDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs during the first show() call in showsuccessTipView, before the window
        // attributes are changed there.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.successtip_alter, null);
        this.setContentView(layout);
    }


    /**
     * 提示框
     *
     * @param context 上下文
     */
    public static void showsuccessTipView(Context context,bindSuccessFinish callback) {
        final SuccessTipDialog dialog = new SuccessTipDialog(context, R.style.SuceessDialog);
        dialog.setCancelable(false);
        // The window attributes are read and changed only after show(), so the width and height
        // set below apply to the window that is already showing.
        dialog.show();
        //使对话框尺寸接近全屏
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.setSuccessFinish(callback);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The content is set again here after onCreate has set it, and btn_ok is looked up below
        // on this newer view tree, so the listener goes on the view being displayed.
        dialog.getWindow().setContentView(R.layout.successtip_alter);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        View btnok = dialog.getWindow().findViewById(R.id.btn_ok);
        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and a null callback is
                // skipped.
                dialog.dismiss();
                if (dialog.getSuccessFinish() != null){
                    dialog.getSuccessFinish().completedaction();
                }
            }
        });
    }


}
