/*
 * Callback that receives an unissued order's user data as one string.
 */
package com.eltetor.sdk.common;

public interface RadiumPurchaseOrder {
    public void unissuedOrder(String userdata);
}
