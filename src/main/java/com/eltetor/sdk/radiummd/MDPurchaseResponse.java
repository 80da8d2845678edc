/*
 * Callback receiving a numeric response code and a string payload from a purchase.
 */
package com.eltetor.sdk.radiummd;

public interface MDPurchaseResponse {

    void  md_responseCallback(int responseCode, String data);
}
