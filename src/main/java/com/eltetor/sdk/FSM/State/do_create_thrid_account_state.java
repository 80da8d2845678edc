/*
 * FSM state that creates an account from a third-party login result. It shows a loading dialog and
 * calls willCreateuser on the client's login listener when one is set. It then submits
 * doThirdCreate on the FSM work executor. Code 10000000 stores the passport as a login and moves
 * to DO_LOGINED_STATE. Every other code shows the server message and returns to LOGIN_STATE.
 * check_go_state allows only those two targets.
 */
package com.eltetor.sdk.FSM.State;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumProtocol.LoginResponse;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKAgent;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.RadiumSDKErrorMgr;
import com.eltetor.sdk.common.CustomProgressDialog;
import com.eltetor.sdk.common.IRadiumSDKSimpleCallBack;
import com.eltetor.sdk.common.RadiumSDKLoginResult;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;
import com.eltetor.sdk.common.utils.ToastUtil;

import java.util.concurrent.Future;

public class do_create_thrid_account_state implements RadiumSDKState {

	private Future<?> regTask = null;
	private CustomProgressDialog loadingDialog = null;
	@Override
	public void enterState(final RadiumSDKActivity mActivity,Object[] args) {
		loadingDialog = CustomProgressDialog.createDialog(mActivity);
		loadingDialog.show();
		
		// args[0] must be a RadiumSDKLoginResult. A null or empty args throws after the loading
		// dialog is already showing.
		RadiumSDKLoginResult loginResult = (RadiumSDKLoginResult)args[0];
		if(mActivity != null)
		{
			if(RadiumSDKClient.getInstance().getRadiumloginlisten() != null)
				RadiumSDKClient.getInstance().getRadiumloginlisten().willCreateuser();
		}
		// The Future is kept in regTask, but nothing in this class cancels it.
		regTask = RadiumSDKAgent.doThirdCreate(RadiumSDKFSM.getInstance().getWorkExecutor(),
				loginResult,
				new IRadiumSDKSimpleCallBack<LoginResponse>() {

					@Override
					public void invoke(LoginResponse response) {
						// The dialog is dismissed before the code is checked, so it closes on
						// every response.
						loadingDialog.dismiss();
						if(response.code == 10000000)
						{
							RadiumStoreUtil.getInstance().onLoginEndDataProcess(response.passport_info);
							RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE, new Object[]{response.passport_info});
						}else if(response.code == 100 || response.code == 405)
						{	
							// Codes 100 and 405 change state before showing the message; the other
							// branch shows it first. Both branches end in LOGIN_STATE.
							RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE,null);
							ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(response.code, response.msg,mActivity));
						}else
						{
							ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(response.code, response.msg,mActivity));
							RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE,null);
						}
					}

				});
	}

	@Override
	public void exitState(RadiumSDKActivity mActivity) {
		// Assumes enterState has run, because loadingDialog is null until then.
		loadingDialog.dismiss();
		loadingDialog  = null;
	}

	@Override
	public RadiumSDKStateType getStateType() {
		return RadiumSDKStateType.DO_CREATE_THRID_ACC_STATE;
	}

	@Override
	public boolean check_go_state(RadiumSDKStateType newStateType) {
		switch(newStateType)
		{
			case LOGIN_STATE:
			case DO_LOGINED_STATE:
				return true;
			default:
				return false;
		}
	}

}
