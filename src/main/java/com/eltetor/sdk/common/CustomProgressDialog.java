/*
 * Shows a blocking progress spinner built from the progress_dialog layout and keeps the most
 * recent instance in a static field.
 */
package com.eltetor.sdk.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.eltetor.sdk.R;

/**
 * Non-cancelable centered progress dialog; createDialog replaces the single static instance on
 * each call, and dismissing that instance clears it.
 */
public class CustomProgressDialog extends Dialog {

	private Context context = null;
	private static CustomProgressDialog sharedailog;

	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Leaves the context field null, and createDialog uses this constructor, so its dialogs never
	 * set that field.
	 */
	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context){
		sharedailog = new CustomProgressDialog(context,R.style.CustomProgressDialog);
		sharedailog.setContentView(R.layout.progress_dialog);
		// Changes the window's attribute object in place so the dialog sits centered.
		sharedailog.getWindow().getAttributes().gravity = Gravity.CENTER;

		sharedailog.setCancelable(false);
		sharedailog.setCanceledOnTouchOutside(false);
		return sharedailog;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The static reference is cleared only while it still points at this dialog. Dismissing an
		// older dialog after a newer createDialog call therefore leaves the newer one tracked.
		if (sharedailog == this) {
			sharedailog = null;
		}
	}
 

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		
		if (sharedailog == null){
			return;
		}
 
	}
}
