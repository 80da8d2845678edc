package com.eltetor.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.eltetor.sdk.RadiumSDKClient;

public class ToastUtil {
    /**
     * Shows a long toast from any thread; it is posted to the main thread.
     */
    public static void show(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // RadiumSDKClient's instance must be available when this runs on the main thread,
                // not only when show is called.
                Toast.makeText(RadiumSDKClient.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
