package com.adjust.sdk;

import android.util.Log;

/** Stand-in for the Adjust SDK's Adjust: trackEvent logs the event it is given. */
public final class Adjust {
    /**
     * Only logs here; the Adjust SDK sends the event to its servers.
     */
    public static void trackEvent(AdjustEvent event) {
        Log.d("Adjust", "trackEvent token=" + event.eventToken + " revenue=" + event.revenue
                + " currency=" + event.currency + " orderId=" + event.orderId);
    }
}
