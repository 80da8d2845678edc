/*
 * Order record returned in purchase responses. It defaults to empty strings, channel 0, not a
 * test, and a quantity of the string 1. tojson serialises every field with Gson.
 */
package com.eltetor.sdk.common;

import com.google.gson.Gson;

public class PurchaseOrder {
    public  String order_id = "";
    public  int channel = 0;
    public  boolean is_test = false;
    public String quantity = "1";
    public String product_id = "";
    public String transaction_id = "";
    public String purchcase_date_ms = "";
    public String hash = "";

    public String tojson(){
        return new Gson().toJson(this);
    }
}
