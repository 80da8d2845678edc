/*
 * Holds the one billing helper and the listeners that link it to the SDK, as the shared instance
 * from getGetinstance. startsetup must run first: it creates the helper, then, on success, calls
 * the setup listener and stores a broadcast receiver whose callback re-queries inventory.
 * queryallproducts, lauchflow and consumepurchase then drive the helper. Their results pass
 * through the fixed listener fields, which forward to caller-supplied listeners on paycontext's UI
 * thread. pycheckInventory verifies each owned consumable with the server and consumes it once
 * verification answers.
 */
package com.eltetor.sdkimpl_py;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.eltetor.sdk.RadiumProtocol.PurchaseResponse;
import com.eltetor.sdk.RadiumSDKAgent;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.RadiumSDKErrorMgr;
import com.eltetor.sdk.common.CustomProgressDialog;
import com.eltetor.sdk.common.IRadiumSDKSimpleCallBack;
import com.eltetor.sdk.common.RadiumSDKConfig;
import com.eltetor.sdk.common.utils.IabBroadcastReceiver;
import com.eltetor.sdk.common.utils.IabResult;
import com.eltetor.sdk.common.utils.Inventory;
import com.eltetor.sdk.common.utils.PYHelper;
import com.eltetor.sdk.common.utils.Purchase;
import com.eltetor.sdk.common.utils.VertifyListener;
import com.eltetor.sdk.radiummd.MDCustomHttpURLConnection;

import java.util.List;

public class PYResManager {
	private static String debugtag = "com.eltetor.sdkimpl_py.PYResManager";
	private PYHelper mHelper;
	private Activity paycontext;
	/**
	 * Request code for launchPurchaseFlow; PYActivityCallback forwards only activity results with
	 * this code to the helper.
	 */
	static final int RC_REQUEST = 10001;
	private final CustomProgressDialog loadingDialog = CustomProgressDialog.createDialog(RadiumSDKConfig.getInstance()
			.getCurrentpayactivity());
	/**
	 * Stored after a successful setup; PYActivityCallback.onDestroy unregisters it from the
	 * application when it is not null.
	 */
	IabBroadcastReceiver mBroadcastReceiver;
	/**
	 * 对外开放的变量
	 */
	public VertifyListener vertifyListener=null;// 点击购买回调的购买验证
	/**
	 * Set by consumepurchase and called from onConsumeFinishedListener on paycontext's UI thread.
	 */
	public PYHelper.OnConsumeFinishedListener consumeListener=null;
	/**
	 * Set through setSetupFinishListener; startsetup calls it directly once setup succeeds, so it
	 * has to be set before then.
	 */
	public PYHelper.OnIabSetupFinishedListener setupfinsh=null;
	public PYHelper.QueryInventoryFinishedListener resqueryInventoryFinishedListener=null;

	/**
	 * 点击购买回调
	 * 不管失败和成功的购买都会执行一遍
	 */
	public PYHelper.OnIabPurchaseFinishedListener respurchsaeFinishListenner  = new PYHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(final IabResult result, final Purchase info) {
			// Clearing ispaying first releases lauchflow's one-purchase guard for every result,
			// including the early return just below.
			RadiumSDKClient.getInstance().ispaying = false;
			if (mHelper==null){
				Log.e("contexterror","you must setup  context successful before use this function ");
				return;
			}
			// A non-zero response is a failure: it is only logged when a login listener exists,
			// otherwise shown in a dialog, and the result still goes on to vertifyListener.
			if (result.getResponse()!=0){
				paycontext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (RadiumSDKClient.getInstance().getRadiumloginlisten()!=null){
							Log.e("contexterror",result.tojson());

						}else {
							alert(result.getMessage(), paycontext);
						}
					}
				});
			}
			//成功 购买后执行成功 或者 失败 回调
			if (vertifyListener!=null){
				paycontext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						vertifyListener.onIabPurchaseFinished(result,info);

					}
				});
			}
		}
	};

	/**
	 * consume 完成执行回调
	 */
	public PYHelper.OnConsumeFinishedListener onConsumeFinishedListener = new PYHelper.OnConsumeFinishedListener()
	{
		@Override
		public void onConsumeFinished(final Purchase purchase, final IabResult result) {
			if (mHelper==null){
				return;
			}
			if (consumeListener!=null){
				paycontext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						consumeListener.onConsumeFinished(purchase,result);

					}
				});
			}
		}
	};
	PYHelper.OnIabSetupFinishedListener firinventoryListener=new PYHelper.OnIabSetupFinishedListener() {

		@Override
		public void onIabSetupFinished(final IabResult result) {
			if (setupfinsh!=null){
				paycontext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setupfinsh.onIabSetupFinished(result);
					}
				});
			}
		}
	};
	/**
	 * 默认执行query的回调
	 */

	PYHelper.QueryInventoryFinishedListener  mGotInventoryListener = new PYHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {
			if (mHelper==null){
				return;
			}
			// Owned consumables are verified and consumed before the registered result listener
			// hears of the query; this listener is called directly, not posted to the UI thread.
			pycheckInventory(inventory);  //查询卷校验
			if (resqueryInventoryFinishedListener!=null){
				resqueryInventoryFinishedListener.onQueryInventoryFinished(result,inventory);
				if (!result.isFailure()){
					paycontext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});

				}

			}

		}

	};
	/**
	 * Created eagerly, so loadingDialog is built from whatever pay activity RadiumSDKConfig holds
	 * when this class is first used.
	 */
	public static PYResManager getinstance = new PYResManager();


	public Activity getPaycontext() {
		return paycontext;
	}

	public void setPaycontext(Activity paycontext) {
		this.paycontext = paycontext;
	}

	public PYHelper getmHelper() {
		return mHelper;
	}

	public void setmHelper(PYHelper mHelper) {
		this.mHelper = mHelper;
	}

	public void setSetupFinishListener(PYHelper.OnIabSetupFinishedListener setupfinsh) {
		this.setupfinsh = setupfinsh;
	}

	public IabBroadcastReceiver getmBroadcastReceiver() {
		return mBroadcastReceiver;
	}

	public void setmBroadcastReceiver(IabBroadcastReceiver mBroadcastReceiver) {
		this.mBroadcastReceiver = mBroadcastReceiver;
	}

	public static PYResManager getGetinstance() {
		return getinstance;
	}

	/**
	 * 开始启动通道
	 *
	 * @param curcontext
	 */
	public void startsetup(final  Activity curcontext) {
		// Only the first call builds the helper and stores curcontext as paycontext. Later calls
		// reuse the helper and start an inventory query only if setup is done and no async
		// operation is running.
		if (mHelper == null) {///保证初始化一次
			paycontext = curcontext;
			Log.d("result", "set up pay ");
			mHelper = new PYHelper(
					curcontext,
					RadiumSDKConfig.getInstance().getPurchaseconfig()
							.getPurchaseBaseKey());
			// This runs after the helper is built but before startSetup, so a package name
			// starting with "com.example" throws before any setup begins.
			if (curcontext.getPackageName().startsWith("com.example")) {
				throw new RuntimeException(
						"Please change the sample's package name! GOOGLE play is not  allowed pacakgename contains exmaple See README.");
			}
			mHelper.startSetup(new PYHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(final IabResult result) {
					Log.e("result", result.tojson());
					// A failed setup only logs and returns with mHelper still set, so later
					// startsetup calls take the re-query branch, and lauchflow shows the
					// pay_nosupport message.
					if (!result.isSuccess()) {
						curcontext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (RadiumSDKClient.getInstance()
										.getRadiumloginlisten() == null) {
									Log.d("setuperror",
											"please check your phone install google play and service apk version ,rsakey and signingConfigs");

								} else {
									Log.e("pycontexterror",
											"please check your phone install google play and service apk version ,rsakey and signingConfigs");
								}

							}
						});
						return;
					}
					// PYActivityCallback.onDestroy may have cleared the helper while setup was
					// running.
					if (mHelper == null)
						return;
					setupfinsh.onIabSetupFinished(result);
					PYResManager.getGetinstance()
							.setmBroadcastReceiver(
									new IabBroadcastReceiver(
											new IabBroadcastReceiver.IabBroadcastListener() {
												@Override
												public void receivedBroadcast() {
													// 注册广播
													IntentFilter purchaseFilter = new IntentFilter(
															"com.android.vending.billing.PURCHASES_UPDATED");
													// Registration for the purchases-updated filter
													// happens inside the receiver's own callback; the
													// query that follows reports to the current
													// mGotInventoryListener.
													paycontext
															.registerReceiver(
																	mBroadcastReceiver,
																	purchaseFilter);
													try {
														Log.e("sdsd", "sd");
														if (mHelper
																.ismSetupDone()
																&& !mHelper
																.ismAsyncInProgress()) {
															mHelper.queryInventoryAsync(
																	true,
																	RadiumSDKConfig
																			.getInstance()
																			.getPurchaseconfig()
																			.getallskus(),
																	RadiumSDKConfig
																			.getInstance()
																			.getPurchaseconfig()
																			.getSubskus(),
																	mGotInventoryListener);
														}
													} catch (PYHelper.IabAsyncInProgressException e) {
														Log.e(debugtag,
																"Error querying inventory. Another async operation in progress.");
														alert("Error querying inventory. Another async operation in progress.",
																paycontext);
													}
												}
											}));
					Log.d(debugtag,
							"Setup successful. Querying inventory.");
				}
			});
		} else {
			try {
				Log.e("sdsd", "sd");
				if (mHelper.ismSetupDone()
						&& !mHelper.ismAsyncInProgress()) {
					mHelper.queryInventoryAsync(true, RadiumSDKConfig
									.getInstance().getPurchaseconfig()
									.getallskus(), RadiumSDKConfig
									.getInstance().getPurchaseconfig()
									.getSubskus(),
							mGotInventoryListener);
				}
			} catch (PYHelper.IabAsyncInProgressException e) {
				Log.e(debugtag,
						"Error querying inventory. Another async operation in progress.");
				alert("Error querying inventory. Another async operation in progress.",
						paycontext);
			}
		}
	}

		/**
		 * 查询所有的数据
		 */
		public void queryallproducts(PYHelper.QueryInventoryFinishedListener mGotInventoryListener) {
			// The given listener replaces the field for good, so queries later started by
			// startsetup or the broadcast receiver also report to it.
			this.mGotInventoryListener = mGotInventoryListener;///set the call back
			// Requires startsetup to have created mHelper. If setup is not done, the message is
			// logged only when a login listener exists, and the query below is skipped with no
			// callback.
			if (!mHelper.ismSetupDone()) {
				if (RadiumSDKClient.getInstance().getRadiumloginlisten() != null) {
					Log.e("pycontexterror", "please check your phone install google play and service apk version ,rsakey and signingConfigs");
				}
			}

			try {
				if (mHelper.ismSetupDone() && !mHelper.ismAsyncInProgress()) {
					mHelper.queryInventoryAsync(true, RadiumSDKConfig.getInstance().getPurchaseconfig().getallskus(), RadiumSDKConfig.getInstance().getPurchaseconfig().getSubskus(), this.mGotInventoryListener);
				}
			} catch (PYHelper.IabAsyncInProgressException e) {
				Log.e(debugtag, "Error querying inventory. Another async operation in progress.");
				alert("Error querying inventory. Another async operation in progress.", paycontext);
			}
		}


		/**
		 * 初始化购买流程
		 */
	  void lauchflow(final Activity curcontext, String sku, String extra,final VertifyListener curvertifyListener) {
			if (!MDCustomHttpURLConnection.netWorkCheck(curcontext)) {
				alert("network is unreachble, check network ", (Activity) curcontext);
				RadiumSDKClient.getInstance().ispaying = false;
				return;
			}
			// ispaying allows one purchase at a time. It is set here and cleared by each early
			// exit and by respurchsaeFinishListenner, so a second call while it is set only shows
			// an alert.
			if (!RadiumSDKClient.getInstance().ispaying) {
				RadiumSDKClient.getInstance().ispaying = true;
				if (mHelper != null) {
					if (!mHelper.ismSetupDone()) {
						alert(RadiumSDKErrorMgr.getInstance().getContextDis("pay_nosupport",paycontext),curcontext);
						RadiumSDKClient.getInstance().ispaying=false;
						return;
					}
					if (!mHelper.subscriptionsSupported()) {
						Log.e("subscriptionsSupported",
								"Subscriptions not supported on, your device yet. Sorry! can not buy this");
						RadiumSDKClient.getInstance().ispaying = false;
					}
					this.vertifyListener=curvertifyListener;
					mHelper.flagEndAsync();
					try {
						// Every purchase shares respurchsaeFinishListenner, which forwards to the
						// vertifyListener stored just above, so a newer lauchflow call replaces
						// the listener that gets the result.
						mHelper.launchPurchaseFlow(curcontext, sku, RC_REQUEST,
								respurchsaeFinishListenner,extra );// 全局监听器

					} catch (PYHelper.IabAsyncInProgressException e) {
						RadiumSDKClient.getInstance().ispaying = false;
						alert(e.getMessage(), curcontext);
					}
				} else {
					RadiumSDKClient.getInstance().ispaying = false;
					alert("check your iphone context( dimiss google play or vpn area)", curcontext);
				}
			} else {
				alert("已发起交易请求稍后再试", curcontext);
			}

		}

		/**
		 * 支付完成检查
		 * 查询完成执行该检查信息
		 *
		 * @param inventory
		 */
		public void pycheckInventory(Inventory inventory) {
			if (inventory == null) {
				// 校验错误
				return;

			} else {
				// Each configured consumable SKU that the inventory owns is verified through
				// RadiumSDKAgent with the app, server and player ids. When that callback fires,
				// whatever its response, the purchase is consumed on paycontext's UI thread.
				// Example: consumables [a, b] with only b owned verifies and consumes b alone.
				List<String> consumskus = RadiumSDKConfig.getInstance().getPurchaseconfig().getConsumskus();
				if (consumskus.size() != 0) {
					for (int i = 0; i < consumskus.size(); i++) {
						final String sku = consumskus.get(i);//取消耗品列表
						if (inventory.getmPurchaseMap() != null && inventory.getmPurchaseMap().containsKey(sku)) {
							final Purchase purchase = inventory.getPurchase(sku);
							RadiumSDKAgent.vertify(purchase.toVertifyJsonMap(), purchase.getSignature(), RadiumSDKConfig.getInstance().getAppDefine().radiumAppID, RadiumSDKConfig.getInstance().getPurchaseconfig().getServerid(), RadiumSDKConfig.getInstance().getPurchaseconfig().playerid, new IRadiumSDKSimpleCallBack<PurchaseResponse>() {
								@Override
								public void invoke(PurchaseResponse result) {
									paycontext.runOnUiThread(new Runnable() {
										@Override
										public void run() {

											RadiumSDKClient.getInstance().consumePurchase(purchase);


										}
									});
								}
							});
						}
					}
				}
			}


		}

	public void consumepurchase(Purchase item, PYHelper.OnConsumeFinishedListener consumeListener) {
		// A network failure or a non-"inapp" item returns after an alert, without calling
		// consumeListener.
		if (!MDCustomHttpURLConnection.netWorkCheck(RadiumSDKConfig.getInstance()
				.getCurrentpayactivity())) {
			alert("network is unreachble, check network",
					RadiumSDKConfig.getInstance().getCurrentpayactivity());
			return;
		}
		Log.e("conusme",item.tojson());
		if (!"inapp".equals(item.getItemType())) {
			alert("this sku  is not  consume ", RadiumSDKClient.getInstance()
					.getActivity());
			return;
		}
		if (mHelper != null) {
			// The listener is reached through onConsumeFinishedListener, which drops results once
			// mHelper is cleared; a null mHelper here means no call at all.
			this.consumeListener=consumeListener;
			try {
				// consume item 取消耗
					mHelper.consumeAsync(item, onConsumeFinishedListener);

			} catch (PYHelper.IabAsyncInProgressException e1) {
				Log.e(debugtag, e1.toString());
			}
		}

	}

		/**
		 * 弹出对话框
		 *
		 * @param message
		 */
		void alert(String message, Context context) {
			// Shows a non-cancelable dialog whose single OK button only closes it; context must be
			// able to show a window, such as the activities callers pass.
			android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(
					context);
			bld.setCancelable(false);
			bld.setMessage(message);
			bld.setNeutralButton("OK", null);
			Log.i("ContentValues", "message" + message);
			bld.create().show();
		}
		public void restore() {

		}
	}
