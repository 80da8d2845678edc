/*
 * Turns the host game's calls into work for the configured channel SDKs. init reads the
 * configuration and builds one channel instance per channel, with its init and other component
 * wrappers, and keeps them in a map keyed by channel id; it then prepares the local store and the
 * help-desk library. Most public calls become doAction(channel, action, params), which finds the
 * instance in that map and hands the action on, while host lifecycle callbacks are sent to every
 * instance. Login, logout, exit and binding only move the shared state machine. Payment calls
 * depend on a pay activity held in RadiumSDKConfig and set through configplayer.
 */
package com.eltetor.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.helpshift.All;
import com.helpshift.Core;
import com.helpshift.InstallConfig;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Support;
import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumProtocol.PurchaseResponse;
import com.eltetor.sdk.common.IRadiumSDKCallback;
import com.eltetor.sdk.common.IRadiumSDKSimpleCallBack;
import com.eltetor.sdk.common.PayDialog;
import com.eltetor.sdk.common.PayItem;
import com.eltetor.sdk.common.RadiumPurchaseOrder;
import com.eltetor.sdk.common.RadiumSDKCallbackManager;
import com.eltetor.sdk.common.RadiumSDKComponentDefine;
import com.eltetor.sdk.common.RadiumSDKConfig;
import com.eltetor.sdk.common.RadiumSDKDefine;
import com.eltetor.sdk.common.RadiumSDKFactory;
import com.eltetor.sdk.common.exceptions.RadiumSDKException;
import com.eltetor.sdk.common.utils.ILogger;
import com.eltetor.sdk.common.utils.PYHelper;
import com.eltetor.sdk.common.utils.Purchase;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;
import com.eltetor.sdk.common.utils.VertifyListener;
import com.eltetor.sdk.component.RadiumComponentWrapper;
import com.eltetor.sdk.component.RadiumInitComponentWrapper;
import com.eltetor.sdk.component.RadiumLoginComponentWrapper;
import com.eltetor.sdk.radiummd.MDPurchaseReqeust;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Radium SDK SDK客户端
 */
public class RadiumSDKClient {
	/**
	 * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
	 * obtain the client.
	 */
	private static RadiumSDKClient instance;
	/**
	 * Set by onCreate, so getActivity returns null until the host activity has been created.
	 */
	private RadiumSDKActivity activity;
	/**
	 * Set by init; getApplicationContext dereferences it and throws NullPointerException if called
	 * before init.
	 */
	private Application application;
    /**支付*/
    public boolean ispaying = false;
	/**关闭游客登录 */
	public boolean closeGuest = false;
	/**
	 * Filled only by init, with one entry per channel whose instance the factory could create;
	 * doAction and every lifecycle forwarder read it, so a channel missing here silently does
	 * nothing.
	 */
	private HashMap<String, RadiumSDKInstance> sdkInstanceMap = new HashMap<String, RadiumSDKInstance>();
	private String[] _ui_login_channels = null;
    /**登录SDK*/
	private int mSDKLoginComponet = 0;
	/**
	 * Values reported by getProcessType; _cur_Process_Type starts at PROCESS_TYPE_EMPTY.
	 */
	public final int PROCESS_TYPE_EMPTY = 0x0;
	public final int PROCESS_TYPE_LOGIN = 0x1;
	public final int PROCESS_TYPE_REGISTER = 0x2;
	public final int PROCESS_TYPE_BIND = 0x3;
	private int _cur_Process_Type = PROCESS_TYPE_EMPTY;
	/**支付对话框*/
    private PayDialog mPayDialog;
    /**支付结果回调*/
    private RadiumSDKResListern radiumloginlisten;

    /**
     * The listener returned here receives payClickItem from unityPurchase() and unissuedOrder from
     * getUnissuedOrders(); both callers skip the call when it is null.
     */
    public RadiumSDKResListern getRadiumloginlisten() {
        return radiumloginlisten;
    }

    public void setRadiumloginlisten(RadiumSDKResListern raduimloginlisten) {
        this.radiumloginlisten = raduimloginlisten;
    }


    //本地线程Handler
	private Handler mainThreadHandler = new Handler(
			Looper.getMainLooper());

	private RadiumSDKClient() {

	}

	/**
	 * Double-checked locking: the unlocked null test avoids taking the class lock on every call,
	 * and the second test inside the lock stops two threads that both saw null from each creating
	 * a client.
	 */
	public static RadiumSDKClient getInstance() {
		if (null == instance) {
			synchronized (RadiumSDKClient.class) {
				if (null == instance) {
					instance = new RadiumSDKClient();
				}
			}
		}

		return instance;
	}

	/**
	 * 获取RadiumSDK的主Activity
	 * 
	 * @return 游戏主Activity
	 */
	public RadiumSDKActivity getActivity() {
		return activity;
	}

	/**
	 * 获取Application Context
	 * 
	 * @return 全局ApplicationContext
	 */
	public Context getApplicationContext() {
		return application.getApplicationContext();
	}

	/**
	 * 获取Application Context
	 * 
	 * @return 全局Application Context
	 */
	public Application getApplication() {
		return application;
	}

	/**
	 * 主线程中执行任务, 用于操作SurfaceView和WebView, SDK内部使用
	 * 
	 * @param action
	 *            操作
	 */
	private void runOnUIThread(Runnable action) {
		// Posting to the main looper queues the action to run later on the UI thread, even when
		// the caller is already there; the activity fallback runs it at once when already on the
		// UI thread, and with neither available the action is dropped.
		if (null != mainThreadHandler) {
			mainThreadHandler.post(action);
		} else {
			if (null != activity) {
				activity.runOnUiThread(action);
			}
		}
	}

	/**
	 * RadiumSDK初始化, 此函数需要在CLIENT Application的onCreate()中最开始的地方调用,
	 * 用于初始化SDK的内容
	 * 
	 * @param application
	 *            客户端Android的Application
	 */
	public void init(Application application) {
		// Must run before any channel action or payment call, since only this method sets
		// application and fills sdkInstanceMap.
		ILogger logger = RadiumSDKFactory.getLogger();
		this.application = application;

		// 初始化SDK配置文件
		RadiumSDKConfig.getInstance().init();

		// 渠道SDK信息Map表
		Map<String, RadiumSDKDefine> sdkDefineMap = RadiumSDKConfig
				.getInstance().getSDKDefineMap();

		// 遍历配置文件的子SDK信息
		for (Map.Entry<String, RadiumSDKDefine> entry : sdkDefineMap.entrySet()) {
			RadiumSDKDefine sdkDefine = entry.getValue();
			// 创建SDK实例
			RadiumSDKInstance sdkInstance = RadiumSDKFactory.getInstance()
					.createSDKInstance(sdkDefine.channel);
			// A channel whose instance cannot be created is logged and skipped, so it never enters
			// the map and later actions for it are ignored.
			if (null == sdkInstance) {
				logger.error("Create SDK instance with channel ID %s failed",
						sdkDefine.channel);
				continue;
			}

			// 构造一个ActivityCallback实例
			sdkInstance.setActivityCallback(RadiumSDKFactory.getInstance()
					.createActivityCallback(sdkDefine.channel, sdkInstance));

			// 创建SDK的初始化组件封装类
			RadiumInitComponentWrapper wrapper = new RadiumInitComponentWrapper(
					sdkDefine.channel, sdkDefine.initComponent, sdkInstance);
			// The init wrapper runs its init() before it is attached and before any other
			// component of this channel is created.
			wrapper.init();

			sdkInstance.setInitComponent(wrapper);

			// 创建子SDK的其它组件封装类
			for (RadiumSDKComponentDefine componentDefine : RadiumSDKConfig
					.getInstance().getComponentDefineList(sdkDefine.channel)) {
				RadiumComponentWrapper radiumComponentWrapper = null;
				// Only the type string "TYPE_LOGIN" gets the login-specific wrapper; every other
				// type, known or not, gets the generic wrapper, which also receives the type.
				switch (componentDefine.type) {
				case "TYPE_LOGIN": {
					radiumComponentWrapper = new RadiumLoginComponentWrapper(
							sdkDefine.channel, componentDefine.className,
							sdkInstance);
					break;
				}
				default: {
					radiumComponentWrapper = new RadiumComponentWrapper(
							sdkDefine.channel, componentDefine.className,
							componentDefine.type, sdkInstance);
					break;
				}
				}

				radiumComponentWrapper.init();

				sdkInstance.addComponent(radiumComponentWrapper);
			}

			// Keyed by the define's channel field; if two definitions name the same channel, the
			// later put replaces the earlier instance.
			sdkInstanceMap.put(sdkDefine.channel, sdkInstance);
		}

		// 调用各插件的初始化
		RadiumStoreUtil.getInstance().init(application.getApplicationContext());
        //帮助中心
        Core.init(All.getInstance());

        // In-app notifications are enabled for the help-desk install; an install failure is only
        // logged here, so init carries on and still logs success.
        InstallConfig installConfig = new InstallConfig.Builder()
                .setEnableInAppNotification(true)
                .build();
        try {
            inithelpshift(installConfig);
        } catch (InstallException e) {
            Log.e("helpshift",e.getLocalizedMessage());
        }

		logger.debug("Init Success");
	}

	/**
	 * 设置SDK登录UI所需的渠道
	 * 
	 * @param args
	 *            需要支持登录的渠道
	 */
	public void setSDK_UI_LoginChannel(String[] args) {
		// Keeps the caller's array itself, and getSDK_UI_LoginChannel hands back that same
		// reference, null until set.
		_ui_login_channels = args;
	}

	/**
	 * 获取SDK登录UI所需的渠道
	 */
	public String[] getSDK_UI_LoginChannel() {
		return _ui_login_channels;
	}

	/**
	 * 注册回调
	 * 
	 * @param key
	 * @param _callback
	 */
	protected void registerCallback(String key,
			final IRadiumSDKCallback _callback) {
		// onActionResult later looks the callback up by this same key.
		RadiumSDKCallbackManager.getInstance().registerCallback(key, _callback);
	}

	/**
	 * 实际处理
	 * 
	 * @param channel
	 * @param action
	 * @param params
	 */
	public void doAction(String channel, String action, Object... params) {
		// Log
		ILogger logger = RadiumSDKFactory.getLogger();

		// With no instance registered for the channel, the action is dropped with no log and no
		// error; params pass through unchanged, so their order is what the channel instance relies
		// on.
		RadiumSDKInstance sdk = sdkInstanceMap.get(channel);
		if (null != sdk) {
			logger.debug("Channel %s do action %s", channel, action);
			sdk.doAction(action, params);
		}
	}

	/**
	 * 调用第三方SDK进行登录
	 * 
	 * @param channel
	 * @param args
	 */
	protected void doThridLogin(String channel,
			Bundle args) {
		// The bundle becomes the single parameter of ACTION_LOGIN.
		doAction(channel, "ACTION_LOGIN", args);
	}

	/**
	 * 调用第三方SDK进行登出
	 * 
	 * @param channel
	 */
	private void doThridLogout(String channel) {
		doAction(channel, "ACTION_LOGOUT");
	}

	/**
	 * 看用户是否激活
	 * 
	 * @return
	 */
	public static String activedAccount() {
		// Gives the string form of the stored activated account, or null when the store holds
		// none.
		String result = null;
		Object activetedUser = RadiumStoreUtil.getInstance()
				.getActivitedAccount();
		if (null == activetedUser) {
			result = null;
		} else {
			result = activetedUser.toString();
		}
		return result;
	}

	/**
	 * 统计
	 * 
	 * @param channel
	 * @param behavior
	 * @param params
	 */
	private void doLogEvent(String channel, String behavior, Bundle params) {
		// Parameters reach the channel in the order behavior, then bundle.
		doAction(channel, "ACTION_EVENT_RECORD", behavior, params);
	}

	/**
	 * Client调用该方法取得渠道功能操作的结果
	 * 
	 * @param messageKey
	 * @param result
	 * @param isCancel
	 * @param error
	 */
	public <RESULT> void onActionResult(String messageKey, RESULT result,
			boolean isCancel, RadiumSDKException error) {
		// Cancel takes precedence over error, and error over success, so a result sent with
		// isCancel true is never delivered; with no callback registered under messageKey the
		// result is dropped.
		IRadiumSDKCallback callback = RadiumSDKCallbackManager
				.getInstance().getCallback(messageKey);
		if (null != callback) {
			if (isCancel) {
				callback.onCancel();
			} else if (null != error) {
				callback.onError(error);
			} else {
				callback.onSuccess(result);
			}
		}
	}

	/**
	 * 分发运行到onActivityResult, SDK内部使用
	 * 
	 * @param requestCode
	 *            requestCode
	 * @param resultCode
	 *            resultCode
	 * @param data
	 *            data
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ILogger logger = RadiumSDKFactory.getLogger();
		logger.debug("onActivityResult requestCode %d, resultCode %s",
				requestCode, resultCode);

		// 遍历所有的渠道SDK
		for (Map.Entry<String, RadiumSDKInstance> entry : sdkInstanceMap.entrySet()) {
			// Every channel instance receives every result, because request codes are not filtered
			// here, so telling them apart is left to each instance.
			entry.getValue().onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 分发运行到onBackPressed, SDK内部使用
	 */
	protected void onBackPressed() {
		ILogger logger = RadiumSDKFactory.getLogger();
		logger.debug("onBackPressed");

		// 遍历所有的渠道SDK
		for (Map.Entry<String, RadiumSDKInstance> entry : sdkInstanceMap.entrySet()) {
			// All instances are notified; nothing stops the loop once one of them has handled the
			// press.
			entry.getValue().onBackPressed();
		}
	}

	/**
	 * 调用onCreate, 保存RadiumSDK的主Activity, SDK内部使用
	 * 
	 * @param radiumActvity
	 */
	public void onCreate(RadiumSDKActivity radiumActvity) {
		ILogger logger = RadiumSDKFactory.getLogger();
		logger.debug("onCreate");
		// Only the reference is stored; unlike the other lifecycle methods, nothing is forwarded
		// to the channel instances.
		this.activity = radiumActvity;
	}

	private void doQuickLogin() {

	}

	/**
	 * 分发运行到onPause, SDK内部使用
	 */
	protected void onPause() {
		ILogger logger = RadiumSDKFactory.getLogger();
		logger.debug("onPause");

		// 遍历所有的渠道SDK
		for (Map.Entry<String, RadiumSDKInstance> entry : sdkInstanceMap.entrySet()) {
			// Instances are visited in HashMap iteration order, which is unspecified, so no
			// channel can rely on being paused before another; the same holds for the forwarders
			// below.
			entry.getValue().onPause();
		}
	}

	/**
	 * 分发运行到onResume, SDK内部使用
	 */
	protected void onResume() {
		ILogger logger = RadiumSDKFactory.getLogger();
		logger.debug("onResume");

		// 遍历所有的渠道SDK
		for (Map.Entry<String, RadiumSDKInstance> entry : sdkInstanceMap.entrySet()) {
			entry.getValue().onResume();
		}
	}

	/**
	 * 分发运行到onNewIntent, SDK内部使用
	 */
	protected void onNewIntent(Intent intent) {
		ILogger logger = RadiumSDKFactory.getLogger();
		logger.debug("onNewIntent");

		// 遍历所有的渠道SDK
		for (Map.Entry<String, RadiumSDKInstance> entry : sdkInstanceMap.entrySet()) {
			entry.getValue().onNewIntent(intent);
		}
	}

	/**
	 * 分发运行到onStop, SDK内部使用
	 */
	protected void onStop() {
		ILogger logger = RadiumSDKFactory.getLogger();
		logger.debug("onStop");

		// 遍历所有的渠道SDK
		for (Map.Entry<String, RadiumSDKInstance> entry : sdkInstanceMap.entrySet()) {
			entry.getValue().onStop();
		}
	}

	/**
	 * 分发运行到onDestroy, SDK内部使用
	 */
	protected void onDestroy() {
		ILogger logger = RadiumSDKFactory.getLogger();
		logger.debug("onDestroy");

		// 遍历所有的渠道SDK
		for (Map.Entry<String, RadiumSDKInstance> entry : sdkInstanceMap.entrySet()) {
			entry.getValue().onDestroy();
		}
	}

	/**
	 * 分发运行到onRestart, SDK内部使用
	 */
	protected void onRestart() {
		ILogger logger = RadiumSDKFactory.getLogger();
		logger.debug("onRestart");

		// 遍历所有的渠道SDK
		for (Map.Entry<String, RadiumSDKInstance> entry : sdkInstanceMap.entrySet()) {
			entry.getValue().onRestart();
		}
	}

	/**
	 * 获取当前处理过程, 0表示空闲, 1表示正在进行登录过程, 2表示正在进行注册过程, 3表示正在进行绑定过程
	 * 
	 * @return
	 */
	protected int getProcessType() {
		// 0 idle, 1 login, 2 register, 3 bind, matching the PROCESS_TYPE constants.
		return _cur_Process_Type;
	}

	private void onExit() {
		ILogger logger = RadiumSDKFactory.getLogger();
		logger.debug("onExit");

	}

	/**
	 * 用于判断是否允许快速登录
	 */
	private boolean _canQuick = false;

	public boolean isCanQuick() {
		return _canQuick;
	}

	/**
	 * 唤醒RadiumSDK的登录UI
	 * 
	 * @param canQuick
	 *            true表示允许快速登录界面, false表示不允许快速登录界面
	 */
	public void Login(boolean canQuick) {
		// The flag is stored before the state machine moves, so it is already set when the new
		// state is entered.
		_canQuick = canQuick;
		RadiumSDKStateType state = RadiumSDKFSM.getInstance()
				.getCurStateType();

		// IDLE_STATE leads to the full login state and IDLE_WITH_ACTIVITED_STATE to quick login;
		// in any other state the call only updates _canQuick.
		switch (state) {
		case IDLE_STATE: {
			RadiumSDKFSM.getInstance().gotoState(
					RadiumSDKStateType.LOGIN_STATE, null);
		}
			break;
		case IDLE_WITH_ACTIVITED_STATE: {
			RadiumSDKFSM.getInstance().gotoState(
					RadiumSDKStateType.DO_QUICK_LOGIN_STATE, null);
		}
			break;
		default:
			break;
		}

	}

	public void QuickLogin() {
		doQuickLogin();
	}

	/**
	 * 绑定账户
	 */
	public void BindAccount(String channel) {
		// Any non-null channel other than "CHANNEL_RADIUM" is passed through; null and
		// "CHANNEL_RADIUM" both end up as "CHANNEL_RADIUM". For example, BindAccount(null) enters
		// the bind state with params {"CHANNEL_RADIUM"}.
		if (channel != null && !channel.equals("CHANNEL_RADIUM")) {
			Object[] params = new Object[] { channel };
			RadiumSDKFSM.getInstance().gotoState(
					RadiumSDKStateType.BIND_ACCOUNT_STATE, params);
		} else {
			Object[] params = new Object[] { "CHANNEL_RADIUM" };
			RadiumSDKFSM.getInstance().gotoState(
					RadiumSDKStateType.BIND_ACCOUNT_STATE, params);
		}
	}

	/**
	 * 登出当前Active用户
	 */
	public void Logout() {
		// Enters the same state as Exit, but with null params; Exit is told apart only by its
		// {true} parameter.
		RadiumSDKFSM.getInstance().gotoState(
				RadiumSDKStateType.DO_LOGOUT_STATE, null);
	}

	/**
	 * 退出
	 */
	public void Exit() {
		Object[] params = new Object[] { true };

		RadiumSDKFSM.getInstance().gotoState(
				RadiumSDKStateType.DO_LOGOUT_STATE, params);
	}

	/**
	 * 设置支付所在的游戏服务器和用户
	 * 
	 * @param serverid
	 * @param playerid
	 */

	public void internalconfigplayer(String serverid, String playerid,
			RadiumSDKActivity activity) {
		Log.e("已设置", "已登录后的检测");
		// The pay activity set here is the precondition that every payment method below checks,
		// returning early while it is null.
		RadiumSDKConfig.getInstance().setCurrentpayactivity(activity);

		RadiumSDKConfig.getInstance().getPurchaseconfig().setPlayerid(playerid);
		RadiumSDKConfig.getInstance().getPurchaseconfig().setServerid(serverid);
	}

	public void configplayer(final String serverid, final String playerid,
			final RadiumSDKActivity activity, String[] args) {
		// Has to come before setPaychannel, which refuses to run without the pay activity set
		// here.
		internalconfigplayer(serverid, playerid, activity);
		setPaychannel(args);

		/* 调回主界面*/
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.onResume();
			}
		});
	}

	/**
	 * 设置支付方式
	 * 需要首先设置参与支付的activity
	 * 
	 * @param args
	 */

	public void setPaychannel(String[] args) {
		// Without a pay activity the stored pay items are left untouched.
		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null) {
			Log.e("配置出错",
					"配置支付方式需要先设置支付的  RadiumSDKConfig.getInstance().setCurrentpayactivity(activity); RadiumActivty");
			return;
		}

		if (args == null || args.length == 0) {
			return;
		}
		List<PayItem> list = new ArrayList<PayItem>();
		// Only "2" and "3" are recognised: args {"3","2","5"} yield MyCard(3) then Google(2) and
		// "5" is skipped; a repeated code adds a repeated item, and args with no known code store
		// an empty list.
		for (int i = 0; i < args.length; i++) {

			if (args[i].equals("2")) {
				list.add(new PayItem("Google", "glstore", 2));
			} else if (args[i].equals("3")) {
				list.add(new PayItem("MyCard", "mycard", 3));
			}
		}

		RadiumSDKConfig.getInstance().setItemsdata(list);

		for (int i = 0; i < list.size(); i++) {
			Log.d("payitem", list.get(i).toString());
		}

	}

	/**
	 * 内部调用SDK支付系统进行支
	 */
	public void unityPurchase() {

		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null) {
			Log.w("purchasewarning",
					"before  you use purchase function , you have to set activity ");
			return;
		}

		// The dialog is created with the pay activity that is current, and again when another one
		// has been set since.
		if (mPayDialog == null || mPayDialog.getOwnerActivity() != RadiumSDKConfig.getInstance().getCurrentpayactivity())
			mPayDialog = new PayDialog(RadiumSDKConfig.getInstance()
					.getCurrentpayactivity());
		// judgeOnePayload decides the path: a non-null item skips the dialog and goes to the
		// listener's payClickItem as JSON, a null item shows the dialog, and with no listener a
		// single item is dropped.
		PayItem item = RadiumSDKConfig.getInstance().judgeOnePayload();

		if (item == null) {
			mPayDialog.show();
		} else {
			if (RadiumSDKClient.getInstance().getRadiumloginlisten() != null) {
				RadiumSDKClient.getInstance().getRadiumloginlisten()
						.payClickItem(item.tojson());
			}
		}

	}

	/**
	 * 配置支付通道
	 * 
	 * @param l
	 */

	public void unityPurchase(PayDialog.OnPayClickListener l) {

		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null) {
			Log.w("purchasewarning",
					"before  you use purchase function , you have to set activity ");
			return;
		}

		if (mPayDialog == null || mPayDialog.getOwnerActivity() != RadiumSDKConfig.getInstance().getCurrentpayactivity())
			mPayDialog = new PayDialog(RadiumSDKConfig.getInstance()
					.getCurrentpayactivity());
		// The listener is set before the dialog is shown and replaces any earlier listener on a
		// reused dialog.
		mPayDialog.setListener(l);
		PayItem item = RadiumSDKConfig.getInstance().judgeOnePayload();

		if (item == null) {
			mPayDialog.show();
		} else {
			// With a single item the dialog is bypassed and l is called directly with that item.
			l.onPayClick(item);
		}

	}

	/*********** 支付部分代码 *****************/
	/**
	 * 支付初始化
	 * 
	 * @param payType
	 */
	public void paySetup(String payType,
			PYHelper.OnIabSetupFinishedListener listener) {
		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null)
			return;

		// The pay type is used as the channel key; without a pay activity the call returns
		// silently, while queryproduct logs a warning.
		getInstance().doAction(payType, "TYPE_SETUP", listener);

	}

	public void paySetup(String payType) {
		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null)
			return;

		getInstance().doAction(payType, "TYPE_SETUP");

	}

	public void queryproduct(String channel,
			PYHelper.QueryInventoryFinishedListener listener) {
		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null) {
			Log.w("purchasewarning",
					"before  you use queryproduct function , you have to configplayer(String ,String) ");
			return;
		}

		getInstance().doAction(channel, "QUERY_PRODUCTS", listener);

	}

	/***
	 * 查询商品
	 * 
	 * @param channel
	 */
	public void queryproduct(String channel) {
		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null) {
			Log.w("purchasewarning",
					"before  you use queryproduct function , you have to configplayer(String ,String) ");
			return;
		}

		getInstance().doAction(channel, "QUERY_PRODUCTS");

	}

	/**
	 * 获取未发放的订单
	 */

	public void getUnissuedOrders(final RadiumPurchaseOrder orderCallback) {
		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null) {
			Log.w("purchasewarning",
					"before  you use getUnissuedOrders function , you have to configplayer(String ,String) ");
			return;
		}

		// serverid and playerid come from the purchase config filled in by internalconfigplayer;
		// the app id comes from the app definition.
		RadiumSDKAgent.getNoConsumeOrder(RadiumSDKConfig.getInstance()
				.getAppDefine().radiumAppID, RadiumSDKConfig.getInstance()
				.getPurchaseconfig().serverid, RadiumSDKConfig.getInstance()
				.getPurchaseconfig().playerid,
				new IRadiumSDKSimpleCallBack<PurchaseResponse>() {

					@Override
					public void invoke(final PurchaseResponse params) {
						// The response is handed to orderCallback on the pay activity's UI thread;
						// a null orderCallback means the response is dropped.
						RadiumSDKConfig.getInstance()
								.getCurrentpayactivity()
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (orderCallback != null) {
											orderCallback.unissuedOrder(params
													.tojson());
										}

									}
								});

					}
				});

	}

	/**
	 * 获取未发放的订单
	 */

	public void getUnissuedOrders() {

		// No pay activity is checked here, and the result goes to the registered listener on
		// whichever thread runs the callback.
		RadiumSDKAgent.getNoConsumeOrder(RadiumSDKConfig.getInstance()
				.getAppDefine().radiumAppID, RadiumSDKConfig.getInstance()
				.getPurchaseconfig().serverid, RadiumSDKConfig.getInstance()
				.getPurchaseconfig().playerid,
				new IRadiumSDKSimpleCallBack<PurchaseResponse>() {

					@Override
					public void invoke(final PurchaseResponse params) {

						if (RadiumSDKClient.getInstance()
								.getRadiumloginlisten() != null) {
							RadiumSDKClient
									.getInstance()
									.getRadiumloginlisten()
									.unissuedOrder(params.tojson());
						}

					}
				});

	}

	/**
	 * 进行支付
	 * 
	 * @param itemid
	 */
	public void purchaseProduct(final String itemid) {
		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null) {
			Log.w("purchasewarning",
					"before  you use purchase function , you have to configplayer(String ,String) ");
			return;
		}
		// Always routed to "CHANNEL_PY", with the item id as the only parameter; the overload
		// below appends the listener as a second parameter.
		getInstance().doAction("CHANNEL_PY", "PURCHASE_PRODUCTS", itemid);
	}

	public void purchaseProduct(final String itemid, VertifyListener listener) {
		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null) {
			Log.w("purchasewarning",
					"before  you use purchase function , you have to configplayer(String ,String) ");
			return;
		}
		getInstance().doAction("CHANNEL_PY", "PURCHASE_PRODUCTS", itemid,
				listener);
	}

	public void md_purchaseProduct(final String itemid, boolean isTest) {
		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null) {
			Log.w("purchasewarning",
					"before  you use purchase function , you have to configplayer(String ,String) ");
			return;
		}
		// Routed to "CHANNEL_MD" with the item id and the test flag in that order; the overload
		// below sends the request object in the item id's place.
		getInstance().doAction("CHANNEL_MD", "PURCHASE_PRODUCTS", itemid,
				isTest);
	}
	
	public void md_purchaseProduct(final MDPurchaseReqeust radiummdrequest, boolean isTest) {
		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null) {
			Log.w("purchasewarning",
					"before  you use purchase function , you have to configplayer(String ,String) ");
			return;
		}
		getInstance().doAction("CHANNEL_MD", "PURCHASE_PRODUCTS", radiummdrequest,
				isTest);
	}

	/*********** 支付部分代码END *****************/

	/********helpshift 相关代码***********/

    private void inithelpshift(InstallConfig installConfig) throws InstallException {
        // Initialize library with your platform Id
        Core.init(All.getInstance());
        try {
            // With no help-desk configuration the install is skipped and the method returns
            // normally, without throwing.
            if (RadiumSDKConfig.getInstance().getHelpShiftConfig()==null)
                return;


            // Install library by providing your domain-name, app-id and api-key
            // App id should not have any special characters or spaces
            Core.install(
                    application,
                    RadiumSDKConfig.getInstance().getHelpShiftConfig().getHelpshiftAPP_KEY(),
                    RadiumSDKConfig.getInstance().getHelpShiftConfig().getHelpshiftDOAIN(),
                    RadiumSDKConfig.getInstance().getHelpShiftConfig().getHelpshiftAPP_ID(),
                    installConfig);

            Log.d("helpshiftinstall","success");
        } catch (InstallException ex) {
            Log.d("helpshiftinstall",Log.getStackTraceString(ex));
            // Rethrown after logging, so init catches it and logs it a second time.
            throw ex;
        }
    }


    public Boolean closeGuestLogin(int close) {
		// Any non-zero value closes guest login: 0 gives false, while 1 or -1 give true.
		closeGuest = close==0?false:true;
        return closeGuest;
    }




	/**
	 * 显示用户对话
	 * @param args
	 */
	public void showConversation(RadiumSDKActivity activity,String args){
		// Null or empty args open a plain conversation; otherwise the JSON becomes the options
		// map, and any exception while parsing or opening with it falls back to the plain call.
		if (args!= null && args.isEmpty()==false){
			try {
				HashMap<String, Object> map = new Gson().fromJson(args, HashMap.class);

				Log.d("apiconfig",map.toString());
				Support.showConversation(activity, map);
			}catch (Exception e){
				Log.e("helpshifterror","params error ");
				Support.showConversation(activity);

			}
		}else {
			Support.showConversation(activity);
		}

	}

	/**
	 * 显示常见问题界面
	 * @param args
	 */
	public void showFaqConversation(RadiumSDKActivity activity,String args){

        if (args!= null && args.isEmpty()==false){
            try {
                HashMap<String, Object> map = new Gson().fromJson(args, HashMap.class);

                HashMap<String,Object> config = new HashMap<>();
                Log.d("apiconfig",map.toString());
                //添加设备时间
                long currentTimeMillis = System.currentTimeMillis();
                // The device time is written into the caller's map, formatted as yyyy-MM-dd
                // HH:mm:ss in the device's default time zone.
                map.put("devicetime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTimeMillis)));
                // The whole parsed map, including devicetime, is nested under the single key
                // "hs-custom-metadata".
                config.put("hs-custom-metadata",map);

                Support.showFAQs(activity, config);
            }catch (Exception e){
                Log.e("helpshifterror","params error ");
                Support.showFAQs(activity);

            }
        }else {
            Support.showFAQs(activity);
        }

	}

	/**
	 * 显示指定的faq向导
	 * @param sectionId
	 */
	public void showFaqWithSection(RadiumSDKActivity activity,String sectionId){
		// sectionId is passed through unchanged, with no check for null or empty.
		Support.showFAQSection(activity, sectionId);
	}

	/******unity 动态获取id**/
	/**
	 * 获取资源id 
	 * @param p_c
	 * 				资源所在R文件包名加类名
	 * @param p_type
	 * 				资源类型 
	 * @param p_strName
	 * 				资源名称
	 * @return
	 */
	public static int getResourceId(String p_c, String p_type, String p_strName) {  
        // Returns -1 when any argument is null or when the reflective lookup fails for any reason.
        if(p_c == null ||p_type == null ||p_strName == null)
        	return -1;
		try {
	        // With p_c "com.game.R", p_type "drawable" and p_strName "icon", the class
	        // "com.game.R$drawable" is loaded, its public field icon is read from a new instance,
	        // and its string form is parsed as an int.
	        Class<?> r = Class.forName(p_c+ "$" + p_type);
	        Field field = r.getField(p_strName);  
	        return Integer.parseInt(field.get(r.newInstance()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
        return -1;  
    }

	/*******google支付******/
	/**
	 * google 支付消耗
	 */
	public void consumePurchase(Purchase purchase,
			final PYHelper.OnConsumeFinishedListener listener) {
		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null) {
			Log.e("purchasewarning",
					"before  you use purchase function , you have to configplayer(String ,String) ");
			return;
		}

		// The purchase and the listener reach the channel in that order; the overload below sends
		// the purchase alone.
		getInstance().doAction("CHANNEL_PY", "PURCHASE_CONSUME", purchase,
				listener);
	}

	public void consumePurchase(Purchase purchase) {
		if (RadiumSDKConfig.getInstance().getCurrentpayactivity() == null) {
			Log.e("purchasewarning",
					"before  you use purchase function , you have to configplayer(String ,String) ");
			return;
		}

		getInstance().doAction("CHANNEL_PY", "PURCHASE_CONSUME", purchase);
	}

	public void consumePurchase(String purchaseinfo)
	{
		// The JSON string is parsed into a Purchase, which then goes through the same pay activity
		// check.
		Purchase purchase = Purchase.initWithjson(purchaseinfo);
		consumePurchase(purchase);
	}
	
	/*****************************************SDK数据上报********************************/
	public void Record(String channel, String eventName){
		// Sends the event name as the only parameter; the overload below sends eventName,
		// serverId, actorId and actorName in that order.
		getInstance().doAction(channel, "ACTION_EVENT_RECORD", eventName);
	}
	
	/**
	 * 记录事件
	 * 
	 * @param channel 渠道号
	 * @param eventName 事件名
	 * @param serverId 服务器id
	 * @param actorId 角色id
	 * @param actorName 角色昵称
	 */
	public void Record(String channel, String eventName,  String serverId,
			String actorId, String actorName) {
		getInstance().doAction(channel, "ACTION_EVENT_RECORD", eventName, serverId, actorId, actorName);
	}
	
    @Deprecated
    public void setLoginComponet(int i){
    }
}
