/*
 * Base class for per-SDK activity hooks. It holds the RadiumSDKInstance it serves, which can be
 * replaced later. It also offers empty lifecycle, new-intent, activity-result and back-press
 * methods for subclasses to override as needed.
 */
package com.eltetor.sdk.common;

import android.content.Intent;

import com.eltetor.sdk.RadiumSDKInstance;

public abstract class RadiumSDKActivityCallback {
	private RadiumSDKInstance sdkInstance;

	public RadiumSDKActivityCallback(RadiumSDKInstance sdkInstance){
		this.sdkInstance = sdkInstance;
	}

	public void setSDKInstance(RadiumSDKInstance instance) {
		this.sdkInstance = instance;
	}

	public RadiumSDKInstance getSDKInstance() {
		return sdkInstance ;
	}

	public void onResume() {
	}

	public void onRestart() {
		
	}

	public void onPause() {

	}

	public void onStop() {
		
	}

	public void onDestroy() {
		
	}

	public void onNewIntent(Intent intent) {
		
	}

	/**
	 * request and response are the request and result codes of the returned activity result.
	 */
	public void onActivityResult(int request, int response, Intent data) {
		
	}

	public void onBackPressed() {
		
	}
}
