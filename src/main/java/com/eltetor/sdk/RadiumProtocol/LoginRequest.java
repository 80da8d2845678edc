/*
 * Login request payload: account type, credentials, third-party id and token, device id, access
 * token, plus device extras in ProtocolExtra.
 */
package com.eltetor.sdk.RadiumProtocol;

public class LoginRequest {
    public  String acc_type;
    public  String passport;
    public  String password;
    public  String third_id;
    public  String third_token;
    public  String device_id;
    public  String access_token;
    public ProtocolExtra extra;

}
