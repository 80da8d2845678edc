/*
 * Component for the "PURCHASE_PRODUCTS" action that starts a purchase of one product id through
 * the shared PYResManager, using the current pay activity and the configured extra string. The
 * first parameter must be the product id. An optional second parameter is a VertifyListener that
 * receives the purchase result; without it, the component supplies a listener of its own.
 */
package com.eltetor.sdkimpl_py;

import android.util.Log;

import com.eltetor.sdk.common.RadiumSDKConfig;
import com.eltetor.sdk.common.utils.IabResult;
import com.eltetor.sdk.common.utils.Purchase;
import com.eltetor.sdk.common.utils.VertifyListener;
import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

public class PYPurchaseImpl extends RadiumComponent{

	public PYPurchaseImpl(RadiumComponentWrapper wrapper) {
		super(wrapper);
	}

	@Override
	public void init() {

	}

	@Override
	public void performAction(String actionType, Object... params) {
		if (actionType.equals("PURCHASE_PRODUCTS")) {
			if (params.length == 1) {
				String productid = (String) params[0];
				PYResManager.getGetinstance().lauchflow(RadiumSDKConfig
					.getInstance().getCurrentpayactivity(), productid,RadiumSDKConfig.getInstance().getextra() ,
					new VertifyListener() {
						@Override
						public void onIabPurchaseFinished(
								final IabResult result, final Purchase info) {
							RadiumSDKConfig.getInstance().getCurrentpayactivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});

						}
					});
				}else if (params.length == 2) {
				final String productid = (String) params[0];
				// PYResManager stores this listener as vertifyListener and calls it on the pay
				// activity's UI thread for failed as well as successful purchases.
				VertifyListener listener =(VertifyListener) params[1];
				PYResManager.getGetinstance().lauchflow(RadiumSDKConfig
					.getInstance().getCurrentpayactivity(), productid,RadiumSDKConfig.getInstance().getextra() , listener);
				}
		} else {

			Log.e("sdkimpl_py.PYQueryImpl ", "action name has not been  writen correct");

		}
	}

	@Override
	public boolean respondsToAction(String actionType) {

		return "PURCHASE_PRODUCTS".equals(actionType);
	}

	@Override
	public String getComponentType() {
		return "PURCHASE_PRODUCTS";
	}

}
