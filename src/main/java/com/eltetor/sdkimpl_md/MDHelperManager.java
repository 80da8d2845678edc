/*
 * Singleton holding the state of one payment between the auth-code step and the payment result.
 * MDPurchaseImpl stores the request map with setReq and, once the server returns auth info, calls
 * setMycard_auth, which launches the payment activity and sets RadiumSDKClient.ispaying. The
 * host's activity result is then passed to handleActivityResult, which clears the flag and parses
 * the "PaySdkResult" JSON. On success it confirms the order through RadiumSDKAgent.spendMDorder
 * and notifies the login listener, or the jsonrepsonse fallback, on the UI thread. On failure it
 * reports the failure with an empty auth payload, and setMycard_auth must run before the success
 * path because that path reads mycard_auth.order_id.
 */
package com.eltetor.sdkimpl_md;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.eltetor.sdk.RadiumProtocol.CommResponse;
import com.eltetor.sdk.RadiumSDKAgent;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.IRadiumSDKSimpleCallBack;
import com.eltetor.sdk.common.PurchaseUserInfo;
import com.eltetor.sdk.common.RadiumSDKConfig;
import com.eltetor.sdk.common.utils.IabResult;
import com.eltetor.sdk.common.utils.ToastUtil;
import com.eltetor.sdk.radiummd.MDAuthInfo;
import com.eltetor.sdk.radiummd.MDConfig;
import com.eltetor.sdk.radiummd.MDGetAuthCode;
import com.eltetor.sdk.radiummd.MDMyCardSDK;
import com.eltetor.sdk.radiummd.MDPurchaseResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MDHelperManager {
	/**
	 * Eagerly created shared instance; the purchase component and the result handler both reach
	 * the same state through this field.
	 */
	public static MDHelperManager instance = new MDHelperManager();
	/**
	 * Fallback callback, used only on the success path when RadiumSDKClient has no login listener.
	 */
	public MDPurchaseResponse jsonrepsonse = null;
	private Map req = null;
	public MDGetAuthCode dosync = null;
	private MDAuthInfo mycard_auth = null;
	private PurchaseUserInfo purchaseuserinfo = null;

	public Map getReq() {
		return req;
	}

	public void setReq(Map request) {
		req = request;
	}

	public MDAuthInfo getMycard_auth() {
		return mycard_auth;
	}

	/**
	 * authInfo must be non-null because its AuthCode is read at once. The activity and sandbox
	 * flag come from MDConfig, which MDPurchaseImpl configures before asking for the auth code.
	 */
	public void setMycard_auth(MDAuthInfo authInfo) {
		mycard_auth = authInfo;
		MDMyCardSDK.instance.StartPayActivityForResult(
				MDConfig.getIntsance().getPurchaseactivity(),
				MDConfig.getIntsance().isSanbox(), mycard_auth.AuthCode);
		// Blocks new purchases in MDPurchaseImpl.performAction until handleActivityResult clears
		// the flag.
		RadiumSDKClient.getInstance().ispaying = true;

	}

	/**
	 * requestCode is never checked, so any result passed in is treated as a payment result.
	 * Results other than RESULT_OK only clear the flag and notify nobody.
	 */
	public void handleActivityResult(int requestCode, final int resultCode,
			Intent data) {
		// Cleared first so that a cancelled payment also unblocks later purchases.
		RadiumSDKClient.getInstance().ispaying = false;
		if (Activity.RESULT_OK == resultCode) {
			try {

				// A malformed or missing "PaySdkResult" string ends in the catch below, so no
				// listener is notified.
				final JSONObject js = new JSONObject(
						data.getStringExtra("PaySdkResult"));
				// Success needs both values: returnCode 1 with payResult 3. optInt gives 0 for a
				// missing key, so returnCode 1 without payResult goes to the failure branch.
				if (js.optInt("returnCode") == 1
						&& js.optInt("payResult") == 3) {
					// Confirms with the server using the order id from the stored auth info and
					// the user info held by RadiumSDKConfig, not this class's field.
					RadiumSDKAgent.spendMDorder(MDHelperManager.this.mycard_auth.order_id
							, RadiumSDKConfig.getInstance().purchaseuserinfo(), new  IRadiumSDKSimpleCallBack<CommResponse>() {
						@Override
						public void invoke(final CommResponse params) {
							RadiumSDKConfig.getInstance().getCurrentpayactivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String confirmresult = params.toString();
									Log.d("confirm", confirmresult);
									// A failed confirmation only shows a toast, and success is
									// still reported below because the payment itself went
									// through.
									if(params.code != 0){
										ToastUtil.show("网络故障,服务器已收到订单,请勿重复购买,稍后将发放奖励");
									}
									if (RadiumSDKClient.getInstance().getRadiumloginlisten() != null) {
										RadiumSDKClient.getInstance().getRadiumloginlisten()
												.didpurchasing("CHANNEL_MD", (new IabResult(0, js.optString("returnMsg"))).tojson(), MDHelperManager.instance.mycard_auth.tojson());
									} else {
										Log.e("unityreal", "should be implement didpurchasing for mycard");
										if (MDHelperManager.this.jsonrepsonse != null) {
											// The fallback receives resultCode, which is RESULT_OK
											// here, rather than the 0 given to the listener.
											MDHelperManager.this.jsonrepsonse.md_responseCallback(resultCode,
													js.optString("returnMsg"));
										} else {
											Log.e("internal",
													"should be implement md_responseCallback for mycard");
										}
									}
								}
							});

						}
					});

				} else {
					Log.e("sdk交易失敗",js.optString("returnMsg") );
					if (RadiumSDKClient.getInstance().getRadiumloginlisten() != null) {
						// Failure is reported with resultCode, which is RESULT_OK (-1) on this
						// path, and an empty auth payload.
						RadiumSDKClient.getInstance().getRadiumloginlisten()
								.didpurchasing("CHANNEL_MD", (new IabResult(resultCode, js.optString("returnMsg"))).tojson(), "");
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public PurchaseUserInfo getPurchaseuserinfo() {
		return purchaseuserinfo;
	}

	public void setPurchaseuserinfo(PurchaseUserInfo purchaseuserinfo) {
		this.purchaseuserinfo = purchaseuserinfo;
	}

}
