/*
 * One pay channel entry (display name, icon key and channel number), serialised to JSON with Gson
 * as PayDialog does when an entry is tapped.
 */
package com.eltetor.sdk.common;

import com.google.gson.Gson;

public class PayItem {
    public  String name = "";
    public  String icon = "";
    public  int channel = 0;
    public PayItem(String name,String icon,int channel){
        this.name = name;
        this.icon = icon;
        this.channel = channel;

    }

    public String tojson(){
        return new Gson().toJson(this);

    }


}
