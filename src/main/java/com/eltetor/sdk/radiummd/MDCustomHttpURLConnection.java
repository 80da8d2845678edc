/*
 * Static pass-throughs to the payment library's connection helper: a connectivity check, and a
 * POST of form values to a URL that returns the helper's string result.
 */
package com.eltetor.sdk.radiummd;

import android.content.ContentValues;
import android.content.Context;

import tw.com.mycard.paymentsdk.https.CustomHttpURLConnection;

public class MDCustomHttpURLConnection {



    public static  boolean netWorkCheck(Context context){
        return  CustomHttpURLConnection.isThereInternet(context);
    }
    public static String postByHttpURLConnection(String AuthUrl, ContentValues param){

        return  CustomHttpURLConnection.postByHttpURLConnection(AuthUrl, param);
    }




}
