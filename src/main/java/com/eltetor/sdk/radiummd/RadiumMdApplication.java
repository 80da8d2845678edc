/*
 * Application entry that, after the payment library's own setup, initialises the SDK client with
 * this application and sets the SDK logger to INFO level.
 */
package com.eltetor.sdk.radiummd;

import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.RadiumSDKFactory;
import com.eltetor.sdk.common.utils.LogLevel;

import tw.com.mycard.sdk.libs.PSDKApplication;

public class RadiumMdApplication extends PSDKApplication {

    @Override
    public  synchronized void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the library's setup is complete before the client starts.
        RadiumSDKClient.getInstance().init(this);
        RadiumSDKFactory.getLogger().setLogLevel(LogLevel.INFO);
    }


}
