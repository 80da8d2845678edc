/*
 * One component entry from SDKConfig.xml: its type, implementing class name and owning channel.
 */
package com.eltetor.sdk.common;

public class RadiumSDKComponentDefine {

    public String type;
    public String className;
    public String channel;
}
