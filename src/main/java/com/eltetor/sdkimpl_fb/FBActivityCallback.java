/*
 * Forwards activity results to the Facebook callback manager stored in the SDK instance's global
 * fields.
 */
package com.eltetor.sdkimpl_fb;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.eltetor.sdk.RadiumSDKInstance;
import com.eltetor.sdk.common.RadiumSDKActivityCallback;

public class FBActivityCallback extends RadiumSDKActivityCallback {

    public FBActivityCallback(RadiumSDKInstance sdkInstance) {
        super(sdkInstance);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager is registered under this key by FBLoginImpl.init, which therefore must run
        // before any result arrives here.
        CallbackManager callbackManager = (CallbackManager) getSDKInstance().getGlobalFields("FBCallbackManager");

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
