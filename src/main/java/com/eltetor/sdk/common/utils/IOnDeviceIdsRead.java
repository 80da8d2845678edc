/*
 * Single-method callback that hands an ID string to the implementer.
 */
package com.eltetor.sdk.common.utils;

public interface IOnDeviceIdsRead {
    void onGoogleAdIdRead(String aid);
}
