/*
 * Forwards the host SDK's activity lifecycle events to the shared PYResManager singleton that
 * drives Google Play billing. Activity results are passed to its helper. On destroy, the stored
 * broadcast receiver is unregistered and the helper is disposed. Each resume asks the client to
 * run payment setup again for the "CHANNEL_PY" channel.
 */
package com.eltetor.sdkimpl_py;

import android.content.Intent;
import android.util.Log;

import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.RadiumSDKInstance;
import com.eltetor.sdk.common.RadiumSDKActivityCallback;

public class PYActivityCallback extends RadiumSDKActivityCallback {
	public PYActivityCallback(RadiumSDKInstance sdkInstance) {
		super(sdkInstance);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for RC_REQUEST (10001), the request code passed to launchPurchaseFlow,
		// belong to the billing helper; any other code is left to the superclass alone.
		if (requestCode == PYResManager.RC_REQUEST) {
			if (PYResManager.getGetinstance().getmHelper() != null) {
				PYResManager
						.getGetinstance()
						.getmHelper()
						.handleActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void onDestroy() {
		super.onDestroy();
		Log.d("jik", "destory");
		try {
			if (PYResManager.getGetinstance().getmBroadcastReceiver() != null) {

				RadiumSDKClient
						.getInstance()
						.getApplication()
						.unregisterReceiver(
								PYResManager.getGetinstance()
										.getmBroadcastReceiver());
			}
			if (PYResManager.getGetinstance().getmHelper() != null) {
				PYResManager.getGetinstance().getmHelper()
						.disposeWhenFinished();
				// Clearing the field lets a later startsetup build a fresh helper, because
				// startsetup only creates one while mHelper is null.
				PYResManager.getGetinstance().setmHelper(null);// 置回空

			}
		} catch (Exception e) {
			Log.e("backgrounderr", e.getLocalizedMessage());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			RadiumSDKClient.getInstance().paySetup("CHANNEL_PY");
		} catch (Exception e) {
			Log.e("backgrounderr", e.getLocalizedMessage());
		}
	}

}
