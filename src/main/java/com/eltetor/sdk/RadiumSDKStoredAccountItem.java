/*
 * One saved account. toString joins type, passport, e-mail and token with commas and leaves out
 * the nickname.
 */
package com.eltetor.sdk;

public class RadiumSDKStoredAccountItem{
    public String acc_type;
    public String passport;
    public String e_mail;
    public String token;
    public String thrid_NickName;
    public String toString(){
        return String.format("%s,%s,%s,%s",acc_type,passport,e_mail,token);
    }
}
