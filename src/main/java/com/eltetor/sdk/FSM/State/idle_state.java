/*
 * Idle state whose enter and exit hooks do nothing; it only allows moving on to LOGIN_STATE or
 * DO_GUEST_LOGIN_STATE.
 */
package com.eltetor.sdk.FSM.State;

import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumSDKActivity;

public class idle_state implements RadiumSDKState {
	@Override
	public void enterState(RadiumSDKActivity activity, Object[] arg) {
		
	}
	@Override
	public void exitState(RadiumSDKActivity activity) {
		
	}
	
	@Override
	public RadiumSDKStateType getStateType() {
		return RadiumSDKStateType.IDLE_STATE;
	}
	

	/**
	 * Any other target reaches the default break and is refused by the false return below.
	 */
	@Override
	public boolean check_go_state(RadiumSDKStateType state_type) {
		switch(state_type)
		{
			case LOGIN_STATE:
			case DO_GUEST_LOGIN_STATE:
			{
				return true;
			}
			default:
			break;
		}
		return false;	
	}	
}
