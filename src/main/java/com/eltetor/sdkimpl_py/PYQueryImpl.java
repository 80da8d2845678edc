/*
 * Component for the "QUERY_PRODUCTS" action that queries the inventory of all configured SKUs
 * through the shared PYResManager. With no parameters its own listener runs on the pay activity's
 * UI thread. It first runs the consumable check on the inventory, then reports the result and
 * inventory as JSON to the client's login listener. With one parameter the caller's listener is
 * used instead. No query is made while the purchase configuration is missing.
 */
package com.eltetor.sdkimpl_py;

import android.util.Log;

import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.RadiumSDKConfig;
import com.eltetor.sdk.common.utils.IabResult;
import com.eltetor.sdk.common.utils.Inventory;
import com.eltetor.sdk.common.utils.PYHelper;
import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

public class PYQueryImpl extends RadiumComponent {
	public PYQueryImpl(RadiumComponentWrapper wrapper) {
		super(wrapper);
	}
	@Override
	public void init() {

	}

	@Override
	public void performAction(String actionType, Object... params) {
		if (actionType.equals("QUERY_PRODUCTS")) {
			if (RadiumSDKConfig.getInstance().getPurchaseconfig()==null){
				Log.e("sdkimpl_py.PYQueryImpl ","RadiumSDKConfig.getInstance().getPurchaseconfig()  is null  check SDKConfig.xml has value for PurchaseConfig pubbasekey?");
			}else{
				if (params.length == 0) {
					PYResManager.getGetinstance().queryallproducts(new PYHelper.QueryInventoryFinishedListener() {
						@Override
						public void onQueryInventoryFinished(final IabResult result, final Inventory inv) {
							RadiumSDKConfig.getInstance().getCurrentpayactivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The check runs before the login listener is told, so owned
									// consumables are sent for verification and consumption even
									// when no login listener is set.
									PYResManager.getGetinstance().pycheckInventory(inv);  //set  consume check
									if (RadiumSDKClient.getInstance().getRadiumloginlisten() != null) {
										String invetoryinfo="";
										// A null inventory, as after a failed query, is reported
										// as an empty string while the result JSON is still sent.
										if (inv==null){
											invetoryinfo= "";
										}else{
											invetoryinfo=inv.tojson();
										}
										RadiumSDKClient.getInstance().getRadiumloginlisten()
												.didonquerypurchase("CHANNEL_PY", result.tojson(),
												invetoryinfo);
									} else {
										Log.e("unityreal", "should implement didonquerypurchase");
									}
								}
							});
						}
					});
				} else if (params.length == 1) {
					// Whatever listener is passed here replaces PYResManager's default query
					// listener for all later queries as well.
					PYHelper.QueryInventoryFinishedListener listener=(PYHelper.QueryInventoryFinishedListener) params[0];
					PYResManager.getGetinstance().queryallproducts(listener);
				}
			}
		} else {

			Log.e("sdkimpl_py.PYQueryImpl ", "action name has not been  writen correct");

		}
	}

	@Override
	public boolean respondsToAction(String actionType) {

		return "QUERY_PRODUCTS".equals(actionType);
	}

	@Override
	public String getComponentType() {
		return "QUERY_PRODUCTS";
	}

}
