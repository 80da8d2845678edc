/*
 * Plain per-channel record; the factory reads channel and activityImpl, using activityImpl as a
 * class name.
 */
package com.eltetor.sdk.common;

public class RadiumSDKDefine {
    public String channel;
    public String activityImpl;
    public String initComponent;
    public String appID;
    public String appKey;
}
