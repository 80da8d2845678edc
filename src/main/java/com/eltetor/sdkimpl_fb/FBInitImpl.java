/*
 * Init component that starts the Facebook SDK with the application context when its init runs. It
 * claims no actions, so a wrapper's doAction on it always ends in the unsupported-action error
 * log, and performAction is never reached through the wrapper.
 */
package com.eltetor.sdkimpl_fb;

import com.facebook.FacebookSdk;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

/**
 * RadiumSDK Component Implementation for Facebook
 */
public class FBInitImpl extends RadiumComponent {
    public FBInitImpl(RadiumComponentWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void init() {
        FacebookSdk.sdkInitialize(RadiumSDKClient.getInstance().getApplicationContext());
    }




    @Override
    public String getComponentType() {
        return "TYPE_INIT";
    }

    @Override
    public void performAction(String action, Object... params) {

    }

    @Override
    public boolean respondsToAction(String action) {
        return false;
    }
}
