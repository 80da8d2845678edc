/*
 * Passes every activity result to the base callback, then hands MyCard payment results to
 * MDHelperManager.instance.
 */
package com.eltetor.sdkimpl_md;

import android.content.Intent;

import com.eltetor.sdk.RadiumSDKInstance;
import com.eltetor.sdk.common.RadiumSDKActivityCallback;

import tw.com.mycard.paymentsdk.MyCardSDK;

public class MDActivityCallback extends RadiumSDKActivityCallback {
	public MDActivityCallback(RadiumSDKInstance sdkInstance) {
		super(sdkInstance);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class sees every result first, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MyCardSDK.REQUEST_CODE) {
			MDHelperManager.instance.handleActivityResult(requestCode, resultCode, data);
		}
	}
}
