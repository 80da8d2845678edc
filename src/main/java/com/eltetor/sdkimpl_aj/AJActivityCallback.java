/*
 * Adjust channel's activity callback, adding nothing to the base callback beyond passing the SDK
 * instance up.
 */
package com.eltetor.sdkimpl_aj;

import com.eltetor.sdk.RadiumSDKInstance;
import com.eltetor.sdk.common.RadiumSDKActivityCallback;

public class AJActivityCallback extends RadiumSDKActivityCallback {
    public AJActivityCallback(RadiumSDKInstance sdkInstance) {
        super(sdkInstance);
    }

}
