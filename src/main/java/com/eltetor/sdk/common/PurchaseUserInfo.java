/*
 * Server, app id and player for a purchase. tojson serialises them with Gson, which leaves out
 * null fields by default.
 */
package com.eltetor.sdk.common;

import com.google.gson.Gson;

public class PurchaseUserInfo {
    public String server;
    public String app_id;
    public String player;

    public String tojson(){
        return new Gson().toJson(this);
    }
}
