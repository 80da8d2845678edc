/*
 * App name, id and key, filled from the first three AppDefine attributes by RadiumSDKConfig.
 */
package com.eltetor.sdk.common;

public class RadiumSDKAppDefine {
   public String radiumAppName = "";
    public String radiumAppID = "";
    public String radiumAppKey = "";

}
