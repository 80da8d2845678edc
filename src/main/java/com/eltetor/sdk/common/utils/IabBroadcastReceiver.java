package com.eltetor.sdk.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener about every broadcast it receives (the caller registers it for
 * "com.android.vending.billing.PURCHASES_UPDATED").
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected, so every broadcast counts; with a null listener each one is
        // a no-op.
        if (mListener != null) mListener.receivedBroadcast();
    }
}
