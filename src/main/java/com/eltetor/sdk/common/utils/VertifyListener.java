package com.eltetor.sdk.common.utils;

/**
 * Told the outcome of every purchase started with PYResManager.lauchflow.
 */
public interface VertifyListener {
    /**
     * Same shape as PYHelper.OnIabPurchaseFinishedListener.
     */
    void onIabPurchaseFinished(IabResult result, Purchase info);
}
