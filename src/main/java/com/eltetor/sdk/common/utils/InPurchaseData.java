/*
 * Holds one in-app purchase record and converts it between a JSONObject, Gson and a Map. The
 * constructor reads seven fields from a JSONObject, and toJsonObject and toJsonMap write them back
 * under the same keys. The @SerializedName annotations give Gson those same keys, so all three
 * forms share one naming.
 */
package com.eltetor.sdk.common.utils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值成功数据
 */
public class InPurchaseData {
    @SerializedName("orderId")
    private String orderId;//商品订单号
    @SerializedName("packageName")
    private String packageName;//包名
    @SerializedName("productId")
    private String productId;//商品ID
    @SerializedName("purchaseTime")
    private long purchaseTime;//购买时间
    @SerializedName("purchaseState")
    private int purchaseState;// 交易状态
    @SerializedName("purchaseToken")
    private String purchaseToken;//购买token值
    /**
     * The field name is capitalised, but the annotation keeps the Gson key as "developerPayload",
     * matching the constructor and both writers.
     */
    @SerializedName("developerPayload")
    private String DeveloperPayload;//开发自定义信息

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getDeveloperPayload() {
        return DeveloperPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        DeveloperPayload = developerPayload;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /**
     * An int overload beside the long one at the top; the int widens to long, and a call with an
     * int argument picks this one.
     */
    public void setPurchaseTime(int purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * A null argument leaves every string null and both numbers 0. Otherwise optString yields ""
     * for an absent key and optInt and optLong yield 0, so missing keys become "" rather than
     * null.
     */
    public InPurchaseData(JSONObject paramObject) {
        if (paramObject == null)
            return;

        orderId = paramObject.optString("orderId");
        packageName = paramObject.optString("packageName");
        productId = paramObject.optString("productId");
        purchaseState = paramObject.optInt("purchaseState");
        purchaseTime = paramObject.optLong("purchaseTime");
        purchaseToken = paramObject.optString("purchaseToken");
        DeveloperPayload = paramObject.optString("developerPayload");
    }

    /**
     * JSONObject.put with a null value removes that key, so null fields are left out here, while
     * toJsonMap keeps them as null entries.
     */
    public JSONObject toJsonObject() {
        JSONObject temp = new JSONObject();
        try {
            temp.put("orderId", orderId);
            temp.put("packageName", packageName);
            temp.put("productId", productId);
            temp.put("purchaseState", purchaseState);
            temp.put("purchaseTime", purchaseTime);
            temp.put("purchaseToken", purchaseToken);
            temp.put("developerPayload", DeveloperPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * A raw HashMap: purchaseState is boxed as Integer and purchaseTime as Long, and null fields
     * remain as null values.
     */
    public Map toJsonMap() {
        Map temp = new HashMap();
        temp.put("orderId", orderId);
        temp.put("packageName", packageName);
        temp.put("productId", productId);
        temp.put("purchaseState", purchaseState);
        temp.put("purchaseTime", purchaseTime);
        temp.put("purchaseToken", purchaseToken);
        temp.put("developerPayload", DeveloperPayload);
        return temp;
    }
}
