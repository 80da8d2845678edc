/*
 * Handles the PY channel's setup action by giving the shared PYResManager instance a
 * setup-finished listener and then starting setup on the current pay activity. A caller may pass
 * its own listener; otherwise a default listener forwards the result to the SDK client.
 */
package com.eltetor.sdkimpl_py;

import android.util.Log;

import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.RadiumSDKConfig;
import com.eltetor.sdk.common.utils.IabResult;
import com.eltetor.sdk.common.utils.PYHelper;
import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

public class PYSetUpImpl extends RadiumComponent {

	public PYSetUpImpl(RadiumComponentWrapper w) {
		super(w);
	}
	@Override
	public void init() {
		
	}

	@Override
	public boolean respondsToAction(String action) {
		
		if (action == "TYPE_SETUP") {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String getComponentType() {
		return "TYPE_SETUP";
	}

	@Override
	public void performAction(String action, Object... params) {
		// Exactly one parameter means the caller supplies the listener, and the cast throws
		// ClassCastException if it is not one; any other count uses the default listener.
		if (params.length == 1) {
			PYHelper.OnIabSetupFinishedListener listen = (PYHelper.OnIabSetupFinishedListener) params[0];
			PYResManager.getGetinstance().setSetupFinishListener(listen);
			Log.e("sa", "sd");
			PYResManager.getGetinstance().startsetup(RadiumSDKConfig.getInstance().getCurrentpayactivity());

		} else {
			PYResManager.getGetinstance().setSetupFinishListener(new PYHelper.OnIabSetupFinishedListener() {

				@Override
				public void onIabSetupFinished(final IabResult result) {

					// The result is handed on from the pay activity's UI thread, whatever thread
					// reported it.
					RadiumSDKConfig.getInstance().getCurrentpayactivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A registered login listener receives the channel name and the result
							// as JSON; without one, a product query for that channel runs instead.
							if (RadiumSDKClient.getInstance().getRadiumloginlisten() != null) {
								RadiumSDKClient.getInstance().getRadiumloginlisten()
										.setUpPycontext("CHANNEL_PY", result.tojson(), "");

							} else {
								Log.e("unityreal", "should implement setUpPycontext");
								RadiumSDKClient.getInstance().queryproduct("CHANNEL_PY");

							}
						}
					});

				}

			});
			PYResManager.getGetinstance().startsetup(RadiumSDKConfig.getInstance().getCurrentpayactivity());

		}

	}

}
