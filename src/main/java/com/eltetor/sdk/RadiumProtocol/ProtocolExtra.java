/*
 * Device and locale extras (ad ids, push token, language, region, device type) sent with login and
 * register requests.
 */
package com.eltetor.sdk.RadiumProtocol;

public class ProtocolExtra {
    public  String idfa;
    public  String device_id;
    public  String push_token;
    public  String advertising_id;
    public  String lan;
    public  String region;
    public  String device_type;
}
