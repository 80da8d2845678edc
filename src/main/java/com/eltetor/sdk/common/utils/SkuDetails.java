/*
 * Parses one product's JSON into its fields; missing string fields become empty strings.
 */
package com.eltetor.sdk.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product listing, parsed from the JSON Google Play returns in DETAILS_LIST.
 */
public class SkuDetails {
    private String sku;
    private String type;
    private String price;
    private String title;
    private String description;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        sku = o.optString("productId");
        // When the JSON has no "type", the item type the query used is kept.
        type = o.optString("type", itemType);
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getSku() { return sku; }
}
