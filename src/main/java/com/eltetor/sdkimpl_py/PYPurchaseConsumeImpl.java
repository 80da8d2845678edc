/*
 * Component for the "PURCHASE_CONSUME" action that consumes a Purchase through the shared
 * PYResManager. With one parameter it supplies its own listener, which switches to the current pay
 * activity's UI thread and reports the result and purchase as JSON to the client's login listener.
 * With two parameters the caller's listener is passed through unchanged. Nothing is consumed while
 * the purchase configuration is missing.
 */
package com.eltetor.sdkimpl_py;

import android.util.Log;

import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.RadiumSDKConfig;
import com.eltetor.sdk.common.utils.IabResult;
import com.eltetor.sdk.common.utils.PYHelper;
import com.eltetor.sdk.common.utils.Purchase;
import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

public class PYPurchaseConsumeImpl extends  RadiumComponent {
	public PYPurchaseConsumeImpl(RadiumComponentWrapper wrapper) {
		super(wrapper);
	}

	@Override
	public void init() {

	}

	@Override
	public void performAction(String actionType, Object... params) {
		if (actionType.equals("PURCHASE_CONSUME")) {
			if (RadiumSDKConfig.getInstance().getPurchaseconfig()==null){
				Log.e("sdkimpl_py.PYQueryImpl ","RadiumSDKConfig.getInstance().getPurchaseconfig()  is null  check SDKConfig.xml has value for PurchaseConfig pubbasekey?");
			}else{
				// Any parameter count other than one or two is ignored without a log.
				if (params.length == 1) {
					Purchase item =(Purchase) params[0];
					PYResManager.getGetinstance().consumepurchase(item, new PYHelper.OnConsumeFinishedListener() {
						@Override
						public void onConsumeFinished(final Purchase purchase, final IabResult result) {
							RadiumSDKConfig.getInstance().getCurrentpayactivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (RadiumSDKClient.getInstance().getRadiumloginlisten() != null) {
										// The purchase JSON is sent as an empty string when the
										// callback delivers no purchase, so didconsume never
										// receives null for it.
										String oderidinfo="";
										if (purchase!=null){
											oderidinfo=purchase.tojson();
										}
										RadiumSDKClient.getInstance().getRadiumloginlisten()
												.didconsume("CHANNEL_PY", result.tojson(), oderidinfo);
									} else {
										Log.e("unityreal", "should implement didconsume");
									}
								}
							});

						}
					});
				}else if (params.length == 2) {
					Purchase	item= (Purchase) params[0];
					// The second parameter must be a PYHelper.OnConsumeFinishedListener; any other
					// type throws ClassCastException here.
					PYHelper.OnConsumeFinishedListener listener =(PYHelper.OnConsumeFinishedListener) params[1];
					PYResManager.getGetinstance().consumepurchase(item, listener);
				}
			}
		} else {

			Log.e("sdkimpl_py.PYQueryImpl ", "action name has not been  writen correct");

		}
	}

	@Override
	public boolean respondsToAction(String actionType) {

		return "PURCHASE_CONSUME".equals(actionType);
	}

	@Override
	public String getComponentType() {
		return "TYPE_INIT";
	}
}
