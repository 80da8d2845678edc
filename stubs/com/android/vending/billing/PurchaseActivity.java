// Stand-in for Google Play's purchase screen (what the BUY_INTENT of InAppBillingService opens).
// It shows the product and answers "user canceled" unless a test calls pay().
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Buy " + getIntent().getStringExtra(InAppBillingService.EXTRA_SKU));
        setContentView(view);
        setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1)); // 1: user canceled
    }

    /** Pays for the product (see InAppBillingService.pay) and closes the screen with its result. */
    public void pay() {
        setResult(RESULT_OK, InAppBillingService.pay(getIntent()));
        finish();
    }
}
