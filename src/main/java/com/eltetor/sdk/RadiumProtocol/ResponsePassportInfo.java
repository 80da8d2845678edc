/*
 * Passport fields as they appear in a response; here the email field is named e_mail.
 */
package com.eltetor.sdk.RadiumProtocol;

public class ResponsePassportInfo {
    public  String sign;
    public  String passport;
    public  String token;
    public  String e_mail;
    public  String timestamp;
    public  String bind_list;

}
