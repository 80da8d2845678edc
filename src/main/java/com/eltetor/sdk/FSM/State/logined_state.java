/*
 * Final state after a successful login: on entry it tells the registered login listener, on the UI
 * thread, that the user is logged in, and only logout or account binding may follow.
 */
package com.eltetor.sdk.FSM.State;

import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKClient;

public class logined_state implements RadiumSDKState{

	@Override
	public void enterState(RadiumSDKActivity mActivity, Object[] args) {
		// Nothing is sent when there is no activity or no login listener.
		if(mActivity==null||RadiumSDKClient.getInstance().getRadiumloginlisten()==null)
			return;
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				RadiumSDKClient.getInstance().getRadiumloginlisten().userlogined();
				
			}
		});
		
	}

	@Override
	public void exitState(RadiumSDKActivity activity) {
		
		
	}
	
	@Override
	public RadiumSDKStateType getStateType() {
		return RadiumSDKStateType.LOGINED_STATE;
	}

	@Override
	public boolean check_go_state(RadiumSDKStateType state_type) {
		
		boolean isPass = false;
		switch (state_type) {
		case DO_LOGOUT_STATE:
		case BIND_ACCOUNT_STATE:
			isPass = true;
			break;
		}
		return isPass;
	}
    
}
