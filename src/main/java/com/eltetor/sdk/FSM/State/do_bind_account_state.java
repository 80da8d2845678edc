/*
 * FSM state that performs a bind request while a loading dialog is shown. For CHANNEL_RADIUM it
 * sends the account and password through RadiumSDKAgent on the FSM work executor. For any other
 * channel it registers a login callback and asks RadiumSDKClient to run that channel's login
 * action; a successful login result is then bound through bindThridAccount. On code 10000000 both
 * paths store the passport, tell the activity and move to DO_LOGINED_STATE. exitState dismisses
 * the dialog, cancels an unfinished task and removes the login callback.
 */
package com.eltetor.sdk.FSM.State;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumProtocol.LoginResponse;
import com.eltetor.sdk.RadiumProtocol.PassportInfo;
import com.eltetor.sdk.RadiumSDKActivitedAccount;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKAgent;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.RadiumSDKErrorMgr;
import com.eltetor.sdk.common.CustomProgressDialog;
import com.eltetor.sdk.common.IRadiumSDKCallback;
import com.eltetor.sdk.common.IRadiumSDKSimpleCallBack;
import com.eltetor.sdk.common.RadiumSDKCallbackManager;
import com.eltetor.sdk.common.RadiumSDKLoginResult;
import com.eltetor.sdk.common.exceptions.RadiumSDKException;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;
import com.eltetor.sdk.common.utils.ToastUtil;

import java.util.concurrent.Future;

public class do_bind_account_state implements RadiumSDKState {

	private CustomProgressDialog loadingDialog;
	private RadiumSDKCallbackManager mThirdLoginCallBackMgr = null;
	private Future<?> bindTask = null;
	
	@Override
	public void enterState(final RadiumSDKActivity mActivity,Object[] args) {
		// args[0] is the channel. The CHANNEL_RADIUM path also needs args[1] as the account and
		// args[2] as the password.
		String bindchannel = (String)args[0];
		loadingDialog = CustomProgressDialog.createDialog(mActivity);
		loadingDialog.show();
		if("CHANNEL_RADIUM".equals(bindchannel))
		{	
			String account = (String)args[1];
			String passwd = (String)args[2];
			
			// The Future is kept so that exitState can cancel a request that is still running.
			bindTask = RadiumSDKAgent.bindRadiummeAccount(RadiumSDKFSM.getInstance().getWorkExecutor(),account,
					                                 passwd, 
					                                        new IRadiumSDKSimpleCallBack<LoginResponse>() {
				@Override
				public void invoke(LoginResponse response) {
					// The loading dialog is dismissed for every response code before the code is
					// checked.
					loadingDialog.dismiss();
					// 10000000 is success; 100 and 405 only show the error
					if(response.code == 10000000)
					{
						RadiumStoreUtil.getInstance().onBindEndDataProcess(response.passport_info);
						mActivity.onBindAccount(response.passport_info);
						RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE, new Object[]{response.passport_info});
					}else if(response.code == 100)
					{	
						// Codes 100 and 405 only show the message. No transition follows, so the
						// FSM stays in this state.
						ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(response.code, response.msg,mActivity));	
					}else if(response.code == 405)
					{	
						ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(response.code, response.msg,mActivity));	
					}else
					{
						ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(response.code, response.msg,mActivity));	
						// Any other failure returns to BIND_ACCOUNT_STATE with CHANNEL_RADIUM,
						// which shows the bind form again.
						RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.BIND_ACCOUNT_STATE, new Object[]{"CHANNEL_RADIUM"});
					}
				}
			});	
		}else
		{
			doThirdRequest(mActivity,bindchannel);
		}
		
	}
	
	@Override
	public void exitState(RadiumSDKActivity mActivity) {
		// Assumes enterState has run, because loadingDialog is only created there.
		loadingDialog.dismiss();
		loadingDialog  = null;
		if(bindTask != null)
		{
			// cancel(true) may interrupt the worker thread. The reference is cleared only when the
			// task was still running.
			if ( bindTask.isDone() == false)
			{
				bindTask.cancel(true);
				bindTask = null;
			}
		}
		if(mThirdLoginCallBackMgr!=null){
			// Unregisters the login callback that doThirdRequest added under CALLBACK_TYPE_LOGIN.
			mThirdLoginCallBackMgr.removeCallBack("CALLBACK_TYPE_LOGIN");
			mThirdLoginCallBackMgr = null;
		}
	}

	@Override
	public RadiumSDKStateType getStateType() {
		return RadiumSDKStateType.DO_BIND_ACCOUNT_STATE;
	}

	@Override
	public boolean check_go_state(RadiumSDKStateType newStateType) {
		switch(newStateType)
		{
			case BIND_ACCOUNT_STATE:
			case LOGINED_STATE:
			case DO_LOGINED_STATE:
			case LOGIN_STATE:
				return true;
			default:
				return false;
			
		}
	}

	private void doThirdRequest(final RadiumSDKActivity mActivity,String loginchannel) {
		// The callback is registered before doAction below starts the channel login, so it is in
		// place when the result is delivered.
		mThirdLoginCallBackMgr = RadiumSDKCallbackManager.getInstance();
		mThirdLoginCallBackMgr.registerCallback("CALLBACK_TYPE_LOGIN",
				new IRadiumSDKCallback<RadiumSDKLoginResult>() {
					@Override
					public void onSuccess(RadiumSDKLoginResult loginResult) {
						// The third-party login result is bound on the same work executor. The
						// Future goes into bindTask so that exitState can cancel it.
						bindTask = RadiumSDKAgent.bindThridAccount(RadiumSDKFSM.getInstance().getWorkExecutor(),loginResult,
								new IRadiumSDKSimpleCallBack<LoginResponse>() {
									@Override
									public void invoke(LoginResponse response) {
										loadingDialog.dismiss();
										if(response.code == 10000000)
										{
											mActivity.onBindAccount(response.passport_info);
											RadiumStoreUtil.getInstance().onBindEndDataProcess(response.passport_info);
											RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE, new Object[]{response.passport_info});
										}else if(response.code == 100 || response.code == 405)
										{	
											// Unlike the CHANNEL_RADIUM path, codes 100 and 405
											// send the user back to LOGIN_STATE here.
											RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE, null);
											ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(response.code, response.msg,mActivity));	
										}else
										{
											ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(response.code, response.msg,mActivity));
											// Other failure codes do not return to the bind form.
											// Login continues with the stored activated account
											// instead.
											gotoLoginedWithActivatedAccount();
										}
									}

								});
					}

					@Override
					public void onCancel() {
						// A cancelled channel login also continues with the stored activated
						// account, without binding.
						gotoLoginedWithActivatedAccount();
					}

					@Override
					public void onError(RadiumSDKException exception) {
						gotoLoginedWithActivatedAccount();
					}

				});
		
		// The channel login is started with an empty anonymous object as the action argument.
		RadiumSDKClient.getInstance().doAction(loginchannel,
				"ACTION_LOGIN", new Object(){
			});
	}

	/**
	 * Goes on to DO_LOGINED_STATE with the activated account; with no activated account the next
	 * state gets null args rather than an empty array.
	 */
	private void gotoLoginedWithActivatedAccount() {
		// getActivitedAccount is called twice: once to check for null and once to create the
		// passport.
		PassportInfo info = RadiumStoreUtil.getInstance().getActivitedAccount() == null?null:RadiumStoreUtil.getInstance().getActivitedAccount().CreatePassport();
		Object param[]=info==null?null:new Object[]{info};
		RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE, param);
	}
}
