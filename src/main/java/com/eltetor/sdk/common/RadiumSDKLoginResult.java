/*
 * Plain holder for a channel, a user ID and an access token.
 */
package com.eltetor.sdk.common;

public class RadiumSDKLoginResult {
    public String channel;
    public String userID;
    public String accessToken;
}
