/*
 * Response model pairing the auth info with the purchasing user's info; tojson serialises the
 * whole object with Gson, inherited fields included.
 */
package com.eltetor.sdk.radiummd;

import com.google.gson.Gson;
import com.eltetor.sdk.RadiumProtocol.CommResponse;
import com.eltetor.sdk.common.PurchaseUserInfo;

public class MDGetAuthCode extends CommResponse {


    public MDAuthInfo mycard_auth_info;
    public PurchaseUserInfo user_info;

    public String tojson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
