package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for the Facebook SDK's App Events logger: logs the events it is given. */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private final String packageName;

    private AppEventsLogger(String packageName) {
        this.packageName = packageName;
    }

    public static void activateApp(Application application) {
        Log.d(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    /**
     * Each logEvent here only writes to the Android log, while the Facebook SDK queues events and
     * uploads them to Facebook.
     */
    public void logEvent(String eventName) {
        Log.d(TAG, packageName + " event " + eventName);
    }

    public void logEvent(String eventName, double valueToSum) {
        Log.d(TAG, packageName + " event " + eventName + " value " + valueToSum);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, packageName + " event " + eventName + " params " + parameters);
    }
}
