/*
 * Plain holder for the device id, saved accounts and the activated account.
 */
package com.eltetor.sdk;

import java.util.List;

public class RadiumSDKStoreData {
    public String _deviceId = null;
    public List<RadiumSDKStoredAccountItem> _accountList = null;
    public RadiumSDKActivitedAccount _activitedAccount = null;
}
