package com.eltetor.sdk.common.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One Google Play purchase: the purchase data JSON, its signature, and the fields parsed from it.
 * Plain fields only, so Gson writes it (tojson, Inventory.tojson) and reads it back (initWithjson).
 */
public class Purchase {
    private String itemType;
    private String orderId;
    private String sku;
    private String developerPayload;
    private String token;
    private String originalJson;
    private String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        // Kept exactly as received, since the Play signature covers this exact text.
        originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(originalJson);
        // optString turns missing keys into "" rather than null for purchases built by this
        // constructor.
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
        this.signature = signature;
    }

    /** Reads back what tojson (or Inventory.tojson, per purchase) wrote. */
    public static Purchase initWithjson(String json) {
        // Gson fills the fields without running the constructor; null input gives null.
        return new Gson().fromJson(json, Purchase.class);
    }

    public String getItemType() { return itemType; }
    public String getSku() { return sku; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getToken() { return token; }
    public String getSignature() { return signature; }

    public String tojson() {
        return new Gson().toJson(this);
    }

    /** The purchase data as a map, sent to the server with the signature for validation. */
    public Map toVertifyJsonMap() {
        try {
            return new InPurchaseData(new JSONObject(originalJson)).toJsonMap();
        } catch (JSONException e) {
            // If the stored JSON cannot be parsed, the map is built from null instead.
            return new InPurchaseData(null).toJsonMap();
        }
    }
}
