/*
 * Request payload for binding an account: account type, credentials, third-party id and token,
 * device id and access token.
 */
package com.eltetor.sdk.RadiumProtocol;

public class BindRequest {
    public String acc_type;
    public String passport;
    public String email;
    public String password;
    public String third_id;
    public String third_token;
    public String device_id;
    public String access_token;
}
