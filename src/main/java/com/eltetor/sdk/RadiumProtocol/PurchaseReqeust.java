/*
 * Builds the request body for verifying a purchase as a nested map.
 */
package com.eltetor.sdk.RadiumProtocol;

import java.util.HashMap;
import java.util.Map;

public class PurchaseReqeust {
    public String app_pk;
    /**
     * Defaults to 2, the channel number RadiumSDKConfig gives its Google pay item.
     */
    public int channel = 2;
    public Map purchasedata;
    public  String purchasesingture;
    /**
     * Starts as an empty map, so the built request carries an empty user_info rather than null
     * unless the field is replaced.
     */
    public HashMap<String,String> user_info = new HashMap<String,String>();



    /**
     * Builds a new map on each call. channel, app_pk and user_info sit at the top level, and the
     * purchase data and signature are nested under in_app_info as INAPP_PURCHASE_DATA and
     * INAPP_DATA_SIGNATURE. user_info and purchasedata go in by reference, not as copies.
     */
    public HashMap<String,Object> requestmapvalue(){

        HashMap<String,Object> requestdic = new HashMap<String,Object>();
        requestdic.put("channel",channel);
        HashMap<String,Object> infodic = new HashMap<String, Object>();
        infodic.put("INAPP_PURCHASE_DATA",purchasedata);
        infodic.put("INAPP_DATA_SIGNATURE",purchasesingture);
        requestdic.put("in_app_info", infodic);
        requestdic.put("user_info",user_info);
        requestdic.put("app_pk",app_pk);

        return requestdic;
    }

}
