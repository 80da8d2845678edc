/*
 * Thin launcher for the payment library's pay screen, also exposed through a shared static
 * instance.
 */
package com.eltetor.sdk.radiummd;

import android.app.Activity;
import android.os.Build;

import tw.com.mycard.paymentsdk.MyCardSDK;

public class MDMyCardSDK  {
    public void  StartPayActivityForResult(Activity activity,Boolean sandbox,String authCode){
        MyCardSDK myCardSDK = new MyCardSDK(activity);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // On Android API levels 21 to 23 inclusive the call passes an extra "yes" argument; every
        // other level uses the two-argument form.
        if(currentapiVersion>=21 && currentapiVersion<=23){
            myCardSDK.StartPayActivityForResult(sandbox, authCode,"yes");
        }else{
            myCardSDK.StartPayActivityForResult(sandbox, authCode);
        }

    }

    public  static MDMyCardSDK instance = new MDMyCardSDK();
    public MDMyCardSDK(){

    }




}
