/*
 * Idle state for an activated account, with empty enter and exit hooks.
 */
package com.eltetor.sdk.FSM.State;

import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumSDKActivity;

public class idle_with_activitedAccount_state implements RadiumSDKState {
    @Override
	public void enterState(RadiumSDKActivity activity, Object[] arg) {
		
	}
	@Override
	public void exitState(RadiumSDKActivity activity) {
		
	}
	
	@Override
	public RadiumSDKStateType getStateType() {
		return RadiumSDKStateType.IDLE_WITH_ACTIVITED_STATE;
	}

	/**
	 * DO_QUICK_LOGIN_STATE is the only transition allowed from here; every other target returns
	 * false.
	 */
	@Override
	public boolean check_go_state(RadiumSDKStateType state_type) {
		if(state_type == RadiumSDKStateType.DO_QUICK_LOGIN_STATE)
			return true;
		return false;	
	}	
}
