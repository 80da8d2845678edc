/*
 * Purchase request whose auth details live in a string map parsed from JSON; requestmapvalue
 * packages that map together with the inherited user info under the keys auth_info and user_info.
 */
package com.eltetor.sdk.radiummd;

import com.google.gson.Gson;
import com.eltetor.sdk.RadiumProtocol.PurchaseReqeust;

import java.util.HashMap;

public class MDPurchaseReqeust extends PurchaseReqeust {


    public HashMap<String, String> getAuth_info() {
        return auth_info;
    }

    public void setAuth_info(HashMap<String, String> auth_info) {
        this.auth_info = auth_info;
    }

    public  HashMap<String, String> auth_info = new HashMap<String, String>();


    public static MDPurchaseReqeust parseReqeust(String data) {
        Gson gson = new Gson();
        MDPurchaseReqeust purchaseReqeust = new MDPurchaseReqeust();

        // The whole JSON object becomes auth_info, replacing the empty default map; no other field
        // of the request is filled.
        HashMap<String, String> map = gson.fromJson(data,HashMap.class);


        purchaseReqeust.setAuth_info(map);

        return purchaseReqeust;
    }

    public String tojson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }


    public String getAmountvalue() {

        // A missing Amount key yields an empty string instead of null, so {"Amount":"50"} gives
        // "50" and {} gives "".
        return  auth_info.get("Amount")==null?"":auth_info.get("Amount");
    }

    @Override
    public HashMap<String,Object> requestmapvalue() {
        HashMap<String,Object> result = new HashMap<>();
        result.put("auth_info",getAuth_info());
        result.put("user_info",user_info);
        return  result;
    }
}
