/*
 * Holds in-app purchase settings for one player: player and server ids, a broadcast listener, a
 * base key, and two SKU lists, one for consumables and one for subscriptions. The add methods keep
 * each list free of repeats, and getallskus joins both into a fresh list for callers that need
 * every SKU at once.
 */
package com.eltetor.sdk.common.utils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseConfig{

    public String getPlayerid() {
        return playerid;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    private IabBroadcastReceiver.IabBroadcastListener iabBroadcastListener;

    public IabBroadcastReceiver.IabBroadcastListener getIabBroadcastListener() {
        return iabBroadcastListener;
    }

    public void setIabBroadcastListener(IabBroadcastReceiver.IabBroadcastListener iabBroadcastListener) {
        this.iabBroadcastListener = iabBroadcastListener;
    }

    public String playerid=null;

    public String serverid=null;

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    private List<String> consumskus =new ArrayList<>();
    private List<String> subskus =new ArrayList<>();

    /**
     * Returns the live list, so items added through it skip the repeat check in addconsumsku.
     */
    public List<String> getConsumskus() {
        return consumskus;
    }

    /**
     * Consumables come first, then subscriptions; with consumskus [a, b] and subskus [c] the
     * result is [a, b, c]. A SKU present in both lists appears twice, and changing the result
     * leaves the stored lists untouched.
     */
    public List<String> getallskus() {

        List<String> allSkus=new ArrayList<>();

        for (String item:consumskus
             ) {
            allSkus.add(item);
        }

        for (String item:subskus
                ) {
            allSkus.add(item);
        }

        return allSkus;
    }

    public List<String> getSubskus() {
        return subskus;
    }

    public  PurchaseConfig()
    {
    }

    public  PurchaseConfig(String basekey)
    {
        setPurchaseBaseKey(basekey);
    }

    public void addconsumsku(String skuname)
    {
        if(consumskus.contains(skuname)) return;
        consumskus.add(skuname);
    }

    public void addsubsku(String skuname)
    {
        if(subskus.contains(skuname)) return;
        subskus.add(skuname);
    }

    private  String purchaseBaseKey ="";

    public void setPurchaseBaseKey(String pk)
    {
        purchaseBaseKey=pk;
    }
    public String getPurchaseBaseKey()
    {return purchaseBaseKey;};

    public  int getVersion()
    {
        return 0;
    };
}
