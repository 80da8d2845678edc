/*
 * Application class that, at startup, initialises the SDK client with itself and sets the SDK UI
 * login channels to just CHANNEL_FB.
 */
package com.syreno.g03.and.en;

import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.radiummd.RadiumMdApplication;

public class MDGameApp extends RadiumMdApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        RadiumSDKClient.getInstance().init(MDGameApp.this);
        String[] loginMethodS = {"CHANNEL_FB"};
        RadiumSDKClient.getInstance().setSDK_UI_LoginChannel(loginMethodS);
    }
}
