package com.eltetor.sdk.common.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchase details.
 */
public class Inventory {
    /**
     * Both maps are keyed by SKU, so adding a second entry with the same SKU replaces the first.
     */
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() { }

    /**
     * Returns the live maps, so callers can change the inventory through them.
     */
    public Map<String, SkuDetails> getmSkuMap() {
        return mSkuMap;
    }

    public void setmSkuMap(Map<String, SkuDetails> mSkuMap) {
        this.mSkuMap = mSkuMap;
    }

    public Map<String, Purchase> getmPurchaseMap() {
        return mPurchaseMap;
    }

    public void setmPurchaseMap(Map<String, Purchase> mPurchaseMap) {
        this.mPurchaseMap = mPurchaseMap;
    }

    /** Returns the listing details for an in-app product. */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    /** Returns the listing details for all in-app products. */
    public ArrayList<SkuDetails> getallSkuDetails() {
        ArrayList<SkuDetails> list = new ArrayList<>();
        for (Map.Entry<String, SkuDetails> entry : mSkuMap.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /** Returns purchase information for a given product, or null if there is no purchase. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    /** Returns whether or not there exists a purchase of the given product. */
    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    /** Returns whether or not details about the given product are available. */
    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }

    /**
     * Erase a purchase (locally) from the inventory, given its product ID. This just
     * modifies the Inventory object locally and has no effect on the server.
     */
    public void erasePurchase(String sku) {
        if (mPurchaseMap.containsKey(sku)) mPurchaseMap.remove(sku);
    }

    /** Returns a list of all owned product IDs. */
    List<String> getAllOwnedSkus() {
        return new ArrayList<String>(mPurchaseMap.keySet());
    }

    /** Returns a list of all owned product IDs of a given type */
    List<String> getAllOwnedSkus(String itemType) {
        List<String> result = new ArrayList<String>();
        for (Purchase p : mPurchaseMap.values()) {
            // Throws if a purchase has no item type.
            if (p.getItemType().equals(itemType)) result.add(p.getSku());
        }
        return result;
    }

    /** Returns a list of all purchases. */
    List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }

    /**
     * Serialises the two map fields with a plain Gson, so HTML escaping stays on here, unlike the
     * factory's shared instance.
     */
    public String tojson(){
        return new Gson().toJson(this);

    }
}
