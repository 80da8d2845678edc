/*
 * Drives Google Play in-app billing through the bound IInAppBillingService. startSetup binds the
 * service, and its connection callback checks billing version 3 support before setting mSetupDone.
 * launchPurchaseFlow, queryInventoryAsync and consumeAsync share one async flag: flagStartAsync
 * throws while another operation runs, and the flag is cleared just before that operation's
 * listener is called. A purchase is split across two calls: launchPurchaseFlow stores the request
 * code and listener, and handleActivityResult matches them and finishes the purchase. Worker
 * threads post their results through mMainHandler, so those listeners run on the main thread.
 */
package com.eltetor.sdk.common.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing (API version 3) helper: binds the Play Store's billing service, queries
 * owned purchases and product details, runs the purchase flow and consumes purchases.
 * Listeners of the async calls are called on the main thread. Purchase signatures are not checked
 * here: the game server validates them.
 */
public class PYHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Negative codes are produced by this helper; the zero and positive codes come back from the
     * Play service.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    /**
     * Keys of the Bundles exchanged with the billing service.
     */
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String BUY_INTENT = "BUY_INTENT";
    static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String TAG = "PYHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        /** inv is null when the query failed. */
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Thrown by flagStartAsync when an operation is started while another is still running; the
     * new operation's listener is then not called.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context mContext;
    /**
     * Carries worker-thread results back to the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Set only after a successful setup and cleared by disposeWhenFinished.
     */
    private volatile boolean mSetupDone;
    private volatile boolean mAsyncInProgress;
    /**
     * Name of the running operation, used only in the exception message; empty when idle.
     */
    private String mAsyncOperation = "";
    private boolean mSubscriptionsSupported;
    /**
     * Request code of the open purchase flow, compared in handleActivityResult.
     */
    private int mRequestCode;
    /**
     * Non-null only while a purchase flow waits for its activity result.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /** The public key is not used here: the server checks purchase signatures. */
    public PYHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
    }

    public boolean ismSetupDone() { return mSetupDone; }
    public boolean ismAsyncInProgress() { return mAsyncInProgress; }
    public boolean subscriptionsSupported() { return mSubscriptionsSupported; }

    /** Binds the billing service; the listener is told whether in-app billing can be used. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // When nothing answers the bind action, setup fails at once, and the listener runs on the
        // caller's thread without any binding.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                mService = IInAppBillingService.Stub.asInterface(binder);
                String pkg = mContext.getPackageName();
                IabResult result;
                try {
                    // 3 is the billing API version, passed to every service call.
                    int response = service().isBillingSupported(3, pkg, ITEM_TYPE_INAPP);
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        // Subscriptions are checked only after in-app billing is supported; any
                        // non-zero answer means unsupported.
                        mSubscriptionsSupported = mService.isBillingSupported(3, pkg, ITEM_TYPE_SUBS) == 0;
                        mSetupDone = true;
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
                    } else {
                        result = new IabResult(response, "Error checking for billing v3 support.");
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                Log.d(TAG, "setup: " + result.getMessage());
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Later calls then fail in service() and are reported as
                // IABHELPER_REMOTE_EXCEPTION.
                mService = null;
            }
        };
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // Cleared so that disposeWhenFinished does not unbind a connection that never bound.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /** Unbinds the billing service; the helper is unusable afterwards. */
    public void disposeWhenFinished() {
        if (mServiceConn != null) mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
        mSetupDone = false;
        mPurchaseListener = null;
        flagEndAsync();
    }

    /**
     * Turns a missing connection into a RemoteException, so every caller reports it through its
     * existing catch.
     */
    private IInAppBillingService service() throws RemoteException {
        if (mService == null) throw new RemoteException("Billing service is not connected.");
        return mService;
    }

    /**
     * The check and the set happen under one lock, so two threads cannot both start an operation.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) throw new IabAsyncInProgressException("Can't start async operation (" + operation
                + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    public synchronized void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    /**
     * Opens the Play purchase screen for an in-app product; handleActivityResult (with the same
     * request code) then completes it. The listener is called once, whatever the outcome.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // On success the flag stays set until handleActivityResult. Every failure path below
        // clears it.
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            Bundle buy = service().getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buy.getInt(RESPONSE_CODE);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buy.getParcelable(BUY_INTENT);
                // Stored before the screen starts so the later activity result can be matched.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            result = new IabResult(response, "Unable to buy item (response " + response + ").");
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
        }
        // On any failure, the state is cleared first and then the listener gets a null purchase.
        mPurchaseListener = null;
        flagEndAsync();
        listener.onIabPurchaseFinished(result, null);
    }

    /** Completes the purchase flow; returns false when the result is not for it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code return false, and so does a repeat delivery after the
        // listener was already cleared.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // State is cleared before the listener runs, so the listener can start the next operation,
        // such as consumeAsync.
        mPurchaseListener = null;
        flagEndAsync();
        // A missing intent or missing code counts as OK. With null data and RESULT_OK, the success
        // branch finds no purchase data and reports IABHELPER_UNKNOWN_ERROR.
        int response = data == null ? BILLING_RESPONSE_RESULT_OK : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        IabResult result;
        Purchase purchase = null;
        // RESULT_OK with code 0 is a purchase. RESULT_OK with another code reports that code.
        // RESULT_CANCELED means the user backed out. Any other result code is unknown.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data == null ? null : data.getStringExtra(INAPP_PURCHASE_DATA);
            String signature = data == null ? null : data.getStringExtra(INAPP_DATA_SIGNATURE);
            if (purchaseData == null || signature == null) {
                result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature.");
            } else {
                try {
                    // Only in-app products go through this flow, so the type is fixed.
                    purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            result = new IabResult(response, "Problem purchasing item (response " + response + ").");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Queries owned purchases ("inapp", and "subs" when supported) and, if querySkuDetails, the
     * details of the owned and the given SKUs, on a worker thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // The flag is set on the caller's thread and cleared on the main thread just before the
        // listener runs.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                IabResult result;
                try {
                    // Each step runs only while the previous one returned 0, so the first non-zero
                    // code becomes the result. Subscription steps run only when setup found
                    // subscriptions supported.
                    int r = queryPurchases(inv, ITEM_TYPE_INAPP);
                    if (r == 0 && querySkuDetails) r = querySkuDetails(inv, ITEM_TYPE_INAPP, moreItemSkus);
                    if (r == 0 && mSubscriptionsSupported) r = queryPurchases(inv, ITEM_TYPE_SUBS);
                    if (r == 0 && mSubscriptionsSupported && querySkuDetails) r = querySkuDetails(inv, ITEM_TYPE_SUBS, moreSubsSkus);
                    result = new IabResult(r, r == 0 ? "Inventory refresh successful." : "Error refreshing inventory (response " + r + ").");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult fresult = result;
                // On failure the listener gets null, even if some purchases were already added.
                final Inventory finv = result.isSuccess() ? inv : null;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        flagEndAsync();
                        listener.onQueryInventoryFinished(fresult, finv);
                    }
                });
            }
        }).start();
    }

    private int queryPurchases(Inventory inv, String itemType) throws RemoteException, JSONException {
        // The first page is requested with a null token. Pages are fetched while the service
        // returns a non-empty continuation token.
        String continueToken = null;
        do {
            Bundle owned = service().getPurchases(3, mContext.getPackageName(), itemType, continueToken);
            int response = owned.getInt(RESPONSE_CODE);
            // An error on a later page drops the whole query, because the caller discards the
            // inventory.
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (data == null || signatures == null) return IABHELPER_BAD_RESPONSE;
            // Purchase data and signatures are paired by position.
            for (int i = 0; i < data.size(); i++) inv.addPurchase(new Purchase(itemType, data.get(i), signatures.get(i)));
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(Inventory inv, String itemType, List<String> moreSkus) throws RemoteException, JSONException {
        // Owned SKUs of the type come first, then the extra ones without duplicates: owned [a]
        // plus extra [a, b] asks for [a, b].
        ArrayList<String> skus = new ArrayList<>(inv.getAllOwnedSkus(itemType));
        if (moreSkus != null) {
            for (String sku : moreSkus) if (!skus.contains(sku)) skus.add(sku);
        }
        // With no SKUs to ask about, the call is skipped and the step succeeds.
        if (skus.isEmpty()) return BILLING_RESPONSE_RESULT_OK;
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = service().getSkuDetails(3, mContext.getPackageName(), itemType, query);
        int response = details.getInt(RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) return response;
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        if (list == null) return IABHELPER_BAD_RESPONSE;
        // A malformed entry throws JSONException, which queryInventoryAsync reports as
        // IABHELPER_BAD_RESPONSE.
        for (String json : list) inv.addSkuDetails(new SkuDetails(itemType, json));
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** Consumes an owned in-app purchase on a worker thread, so it can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        // Uses the same flag as the other operations, so it fails while a query or purchase flow
        // is open.
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // The purchase is consumed by its token; its item type is not checked here.
                    int response = service().consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, response == 0 ? "Successful consume of sku " + purchase.getSku()
                            : "Error consuming sku " + purchase.getSku() + " (response " + response + ").");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                }
                final IabResult fresult = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        flagEndAsync();
                        listener.onConsumeFinished(purchase, fresult);
                    }
                });
            }
        }).start();
    }
}
