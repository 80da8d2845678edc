/*
 * FSM state that binds a guest passport to a CHANNEL_RADIUM account. It expects args to hold the
 * channel, account, password and PassportInfo, in that order. For any other channel, the whole
 * args array is passed on to DO_BIND_ACCOUNT_STATE. On success the passport is stored as a login
 * and the state moves to DO_LOGINED_STATE. Codes 100 and 405 show the message and stay in this
 * state. Any other failure shows the message and returns to GUEST_BIND_RADIUM_STATE with the same
 * passport.
 */
package com.eltetor.sdk.FSM.State;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumProtocol.LoginResponse;
import com.eltetor.sdk.RadiumProtocol.PassportInfo;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKAgent;
import com.eltetor.sdk.RadiumSDKErrorMgr;
import com.eltetor.sdk.common.CustomProgressDialog;
import com.eltetor.sdk.common.IRadiumSDKSimpleCallBack;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;
import com.eltetor.sdk.common.utils.ToastUtil;

import java.util.concurrent.Future;

public class do_guest_bind_state implements RadiumSDKState {
	private CustomProgressDialog loadingDialog;
	private Future<?> bindTask = null;
	

	@Override
	public void enterState(final RadiumSDKActivity mActivity, Object[] args) {
		String channel = (String)args[0];
		loadingDialog = CustomProgressDialog.createDialog(mActivity);
		loadingDialog.show();	
		// A null channel throws NullPointerException here, because equals is called on args[0].
		if(channel.equals("CHANNEL_RADIUM"))
		{
			String account = (String)args[1];
			String password = (String)args[2];
			// Declared final so that the callback can send the same passport back to
			// GUEST_BIND_RADIUM_STATE after a failure.
			final PassportInfo pinfo = (PassportInfo)args[3];
			bindTask = RadiumSDKAgent.bindRadiummeAccountForPassportInfo(RadiumSDKFSM.getInstance().getWorkExecutor(),
					                                                     account, 
					                                                     password, 
					                                                     pinfo,
					                                                     new IRadiumSDKSimpleCallBack<LoginResponse>() {
				
				@Override
				public void invoke(LoginResponse response) {
					loadingDialog.dismiss();
					if(response.code == 10000000)
					{
						RadiumStoreUtil.getInstance().onLoginEndDataProcess(response.passport_info);
						RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE, new Object[]{response.passport_info});
					}else if(response.code != 100 && response.code != 405)
					{	
						ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(response.code, response.msg,mActivity));	
						RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.GUEST_BIND_RADIUM_STATE, new Object[]{pinfo});
					}else
					{
						ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(response.code, response.msg,mActivity));
					}
				}
			});	
		}else
		{
			// args is forwarded as is, so DO_BIND_ACCOUNT_STATE reads args[0] as a channel other
			// than CHANNEL_RADIUM and starts its third-party login path.
			RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_BIND_ACCOUNT_STATE,args);
		}
		
	}

	@Override
	public void exitState(RadiumSDKActivity mActivity) {
		// Assumes enterState has run and created the loading dialog.
		loadingDialog.dismiss();
		loadingDialog  = null;

	}

	@Override
	public RadiumSDKStateType getStateType() {
		return RadiumSDKStateType.DO_GUEST_BIND_STATE;
	}

	@Override
	public boolean check_go_state(RadiumSDKStateType newStateType) {
		switch(newStateType)
		{
			case DO_LOGINED_STATE:
			case DO_BIND_ACCOUNT_STATE:
			case GUEST_BIND_RADIUM_STATE:
				return true;
			default:
				return false;
		}
	}

}
