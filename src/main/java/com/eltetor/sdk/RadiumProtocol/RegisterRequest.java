/*
 * Registration request payload: account type, email, password, third-party id and token, device
 * id, and device extras.
 */
package com.eltetor.sdk.RadiumProtocol;

public class RegisterRequest {
    public  String acc_type;
    public String email;
    public  String password;
    public  String third_id;
    public  String third_token;
    public  String device_id;

    public ProtocolExtra extra;
}
