/*
 * Starts a purchase by getting a payment auth code from the server. performAction takes a request,
 * either as an object or as a JSON string, plus a Boolean sandbox flag. It configures MDConfig
 * with the current pay activity, stores the request map in MDHelperManager, shows a loading dialog
 * and calls RadiumSDKAgent.mdAuthCode. On code 0 the callback hands the auth info to
 * MDHelperManager, which launches the payment activity; any other code shows a server error toast.
 * RadiumSDKClient.ispaying prevents overlapping purchases: this class sets it, its callback clears
 * it, setMycard_auth sets it again, and handleActivityResult clears it once more.
 */
package com.eltetor.sdkimpl_md;

import android.util.Log;

import com.eltetor.sdk.RadiumSDKAgent;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.RadiumSDKErrorMgr;
import com.eltetor.sdk.common.CustomProgressDialog;
import com.eltetor.sdk.common.IRadiumSDKSimpleCallBack;
import com.eltetor.sdk.common.RadiumSDKConfig;
import com.eltetor.sdk.common.utils.ToastUtil;
import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;
import com.eltetor.sdk.radiummd.MDConfig;
import com.eltetor.sdk.radiummd.MDGetAuthCode;
import com.eltetor.sdk.radiummd.MDPurchaseReqeust;

public class MDPurchaseImpl extends RadiumComponent {

    /**
     * Loading dialog shown while the auth-code request runs and dismissed in its callback; it is
     * replaced on each purchase.
     */
    private CustomProgressDialog loadingDialog;

    public MDPurchaseImpl(RadiumComponentWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void init() {

    }

    @Override
    public void performAction(String action, Object... args) {
        // Returns silently while a purchase is in progress, so a repeated request cannot start a
        // second payment.
        if (RadiumSDKClient.getInstance().ispaying) {
            return;
        }
        MDPurchaseReqeust reqeust = null;
        // expects the request (object or JSON string) and the sandbox flag
        if (args.length != 2) {
            // Any other count, for example a request with no sandbox flag, returns without showing
            // anything and leaves ispaying unchanged.
            return;
        }

        // Object form; if the first argument is neither this type nor a String, nothing happens.
        if (args[0] instanceof MDPurchaseReqeust) {
            RadiumSDKClient.getInstance().ispaying = true;
            reqeust = (MDPurchaseReqeust) args[0];
            // The second argument must be a Boolean, or the cast throws ClassCastException.
            Boolean isSanbox = (Boolean) args[1];

            // Must come before the auth-code request, because setMycard_auth later reads the pay
            // activity and sandbox flag from MDConfig.
            MDConfig.getIntsance().setConfig(
                    RadiumSDKConfig.getInstance().getCurrentpayactivity(),
                    isSanbox);

            MDHelperManager.instance.setReq(reqeust.requestmapvalue());
            RadiumSDKClient.getInstance().ispaying = true;
            this.loadingDialog = new CustomProgressDialog(RadiumSDKConfig
                    .getInstance().getCurrentpayactivity());
            // The dialog from createDialog replaces the one built above, and it is the one that is
            // shown and later dismissed.
            this.loadingDialog = CustomProgressDialog
                    .createDialog(RadiumSDKConfig.getInstance()
                            .getCurrentpayactivity());
            this.loadingDialog.show();

            // The request's auth info, the app id, and the server and player ids from the purchase
            // config make up the auth-code request.
            RadiumSDKAgent.mdAuthCode(reqeust.getAuth_info(),
                    RadiumSDKConfig.getInstance().getAppDefine().radiumAppID,
                    RadiumSDKConfig.getInstance().getPurchaseconfig().serverid,
                    RadiumSDKConfig.getInstance().getPurchaseconfig().playerid,
                    new IRadiumSDKSimpleCallBack<MDGetAuthCode>() {

                        @Override
                        public void invoke(final MDGetAuthCode params) {
                            // Cleared in both outcomes. On success, setMycard_auth sets the flag
                            // again when the payment activity starts; on error it stays false so
                            // the user can retry.
                            RadiumSDKClient.getInstance().ispaying = false;
                            MDPurchaseImpl.this.loadingDialog.dismiss();
                            if (params.code == 0) {
                                // Launches the payment activity; the user info stored on the next
                                // line is not read by MDHelperManager's result handling.
                                MDHelperManager.instance.setMycard_auth(params.mycard_auth_info);
                                MDHelperManager.instance.setPurchaseuserinfo(params.user_info);
                            } else {
                                // Error text comes from RadiumSDKErrorMgr using the server code
                                // and message, and is shown on the UI thread.
                                RadiumSDKConfig
                                        .getInstance()
                                        .getCurrentpayactivity()
                                        .runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                ToastUtil
                                                        .show(RadiumSDKErrorMgr
                                                                .getInstance()
                                                                .getServerErrorMsg(
                                                                        params.code,
                                                                        params.msg,
                                                                        RadiumSDKClient
                                                                                .getInstance()
                                                                                .getApplicationContext()));
                                            }
                                        });

                            }
                        }
                    });
        } else if (args[0] instanceof String) {
            // String form: the JSON is logged and then parsed into a request by parseReqeust. From
            // here on it follows the same steps as the object form.
            String requestjson = (String) args[0];
            Log.d("mdrequestjson", requestjson);
            reqeust = MDPurchaseReqeust.parseReqeust(requestjson);
            // Same requirement as the object form: the flag must be a Boolean.
            Boolean isSanbox = (Boolean) args[1];

            MDConfig.getIntsance().setConfig(
                    RadiumSDKConfig.getInstance().getCurrentpayactivity(),
                    isSanbox);

            MDHelperManager.instance.setReq(reqeust.requestmapvalue());
            this.loadingDialog = new CustomProgressDialog(RadiumSDKConfig
                    .getInstance().getCurrentpayactivity());
            RadiumSDKClient.getInstance().ispaying = true;
            this.loadingDialog = CustomProgressDialog
                    .createDialog(RadiumSDKConfig.getInstance()
                            .getCurrentpayactivity());
            this.loadingDialog.show();
            RadiumSDKAgent.mdAuthCode(reqeust.getAuth_info(),
                    RadiumSDKConfig.getInstance().getAppDefine().radiumAppID,
                    RadiumSDKConfig.getInstance().getPurchaseconfig().serverid,
                    RadiumSDKConfig.getInstance().getPurchaseconfig().playerid,
                    new IRadiumSDKSimpleCallBack<MDGetAuthCode>() {

                        @Override
                        public void invoke(final MDGetAuthCode params) {
                            // Same outcome handling as the object form: the flag is cleared, the
                            // dialog is dismissed, and the result is either handed to
                            // MDHelperManager or shown as a toast.
                            RadiumSDKClient.getInstance().ispaying = false;
                            MDPurchaseImpl.this.loadingDialog.dismiss();
                            if (params.code == 0) {
                                MDHelperManager.instance.setMycard_auth(params.mycard_auth_info);
                                MDHelperManager.instance.setPurchaseuserinfo(params.user_info);
                            } else {
                                RadiumSDKConfig
                                        .getInstance()
                                        .getCurrentpayactivity()
                                        .runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                ToastUtil
                                                        .show(RadiumSDKErrorMgr
                                                                .getInstance()
                                                                .getServerErrorMsg(
                                                                        params.code,
                                                                        params.msg,
                                                                        RadiumSDKClient
                                                                                .getInstance()
                                                                                .getApplicationContext()));
                                            }
                                        });

                            }
                        }
                    });
        }

    }

    @Override
    public String getComponentType() {
        return "PURCHASE_PRODUCTS";
    }

    @Override
    public boolean respondsToAction(String action) {
        // Uses the same string as the component type, and the constant-first equals returns false
        // for a null action.
        return ("PURCHASE_PRODUCTS".equals(action));
    }
}
