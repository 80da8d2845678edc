/*
 * Subclass of the payment library's activity whose onActivityResult only passes everything on to
 * the parent implementation.
 */
package com.eltetor.sdk.radiummd;

import android.content.Intent;

import tw.com.mycard.paymentsdk.PSDKActivity;

public class MDPSDKActivity extends PSDKActivity {
    public MDPSDKActivity() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
