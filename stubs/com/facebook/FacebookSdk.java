package com.facebook;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK's FacebookSdk: initialisation only logs the app it is for. */
public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "initialized for " + context.getPackageName());
    }
}
