/*
 * Plain two-field holder for a Radium user ID and an access token.
 */
package com.eltetor.sdk.common;

public class RadiumServerLoginResult {
    public String radiumUserID;
    public String accessToken;
}
