// Stand-in for Google Play's billing service (the Play Store's InAppBillingService that PYHelper
// binds). It sells the products a run or test adds with addProduct and keeps the purchases made
// with pay. A purchase is only paid by a test's own call to pay (or PurchaseActivity.pay); the
// purchase screen otherwise answers "user canceled".
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class InAppBillingService extends Service {
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_PAYLOAD = "developerPayload";
    public static final String EXTRA_PACKAGE = "packageName";

    static class Owned {
        String type, token, data, signature;
    }

    // sku -> {type, price, title}
    private static final Map<String, String[]> products = new ConcurrentHashMap<>();
    // sku -> owned purchase (Play lets one purchase of a sku be owned until it is consumed)
    private static final Map<String, Owned> owned = new ConcurrentHashMap<>();

    /** Puts a product on sale; type is "inapp" or "subs". */
    public static void addProduct(String sku, String type, String price, String title) {
        products.put(sku, new String[]{type, price, title});
    }

    /** Forgets all products and owned purchases. */
    public static void clear() {
        products.clear();
        owned.clear();
    }

    public static boolean isOwned(String sku) {
        return owned.containsKey(sku);
    }

    /**
     * Pays for the purchase that buyIntent (the purchase screen's intent) asks for: records it as
     * owned and returns the result Intent the purchase screen delivers with RESULT_OK.
     */
    public static synchronized Intent pay(Intent buyIntent) {
        String sku = buyIntent.getStringExtra(EXTRA_SKU);
        String[] product = products.get(sku);
        if (product == null || owned.containsKey(sku))
            return new Intent().putExtra("RESPONSE_CODE", product == null ? 4 : 7);
        Owned p = new Owned();
        p.type = product[0];
        p.token = UUID.randomUUID().toString();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", "GPA.standin-" + p.token.substring(0, 8));
        data.put("packageName", buyIntent.getStringExtra(EXTRA_PACKAGE));
        data.put("productId", sku);
        data.put("purchaseTime", System.currentTimeMillis());
        data.put("purchaseState", 0);
        data.put("purchaseToken", p.token);
        data.put("developerPayload", buyIntent.getStringExtra(EXTRA_PAYLOAD));
        p.data = new Gson().toJson(data);
        try {
            // not a real signature: nothing here verifies it
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(p.data.getBytes("UTF-8"));
            p.signature = Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        owned.put(sku, p);
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", p.data)
                .putExtra("INAPP_DATA_SIGNATURE", p.signature);
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                String[] product = products.get(sku);
                if (product == null || !product[0].equals(type)) continue;
                // Each entry has only these five fields, with description repeating the title;
                // Play's entries also give price_amount_micros and price_currency_code.
                Map<String, String> d = new LinkedHashMap<>();
                d.put("productId", sku);
                d.put("type", type);
                d.put("price", product[1]);
                d.put("title", product[2]);
                d.put("description", product[2]);
                details.add(new Gson().toJson(d));
            }
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putStringArrayList("DETAILS_LIST", details);
            return b;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle b = new Bundle();
            String[] product = products.get(sku);
            if (product == null || !product[0].equals(type)) {
                b.putInt("RESPONSE_CODE", 4); // item unavailable
            } else if (owned.containsKey(sku)) {
                b.putInt("RESPONSE_CODE", 7); // item already owned
            } else {
                Intent screen = new Intent(InAppBillingService.this, PurchaseActivity.class)
                        .putExtra(EXTRA_SKU, sku)
                        .putExtra(EXTRA_PAYLOAD, developerPayload)
                        .putExtra(EXTRA_PACKAGE, packageName);
                b.putInt("RESPONSE_CODE", 0);
                b.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, screen,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            return b;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Every owned purchase of the type comes in one reply, never with an
            // INAPP_CONTINUATION_TOKEN; packageName and continuationToken are ignored.
            ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
            for (Map.Entry<String, Owned> e : owned.entrySet()) {
                if (!e.getValue().type.equals(type)) continue;
                skus.add(e.getKey());
                data.add(e.getValue().data);
                signatures.add(e.getValue().signature);
            }
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return owned.values().removeIf(p -> p.token.equals(purchaseToken)) ? 0 : 8; // 8: item not owned
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
