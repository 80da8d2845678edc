/*
 * Auth-code payload that serialises itself to JSON with Gson, using its field names as keys; amout
 * defaults to empty.
 */
package com.eltetor.sdk.radiummd;

import com.google.gson.Gson;

public class MDAuthInfo {
    public String AuthCode;
    public String order_id;
    public String amout = "";

    public String tojson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
