/*
 * Purchase response carrying the order list. tojson serialises the whole response with Gson,
 * including the fields inherited from CommResponse.
 */
package com.eltetor.sdk.RadiumProtocol;

import com.google.gson.Gson;
import com.eltetor.sdk.common.PurchaseOrder;

public class PurchaseResponse extends CommResponse {
    public PurchaseOrder[] orders;


    public String tojson(){
        return new Gson().toJson(this);
    }
}
