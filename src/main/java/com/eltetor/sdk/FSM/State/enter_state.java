/*
 * Picks the idle state for the machine. It first hides the SDK view on the UI thread, then checks
 * whether RadiumStoreUtil holds an active account. With none, it goes to IDLE_STATE with no
 * arguments. Otherwise it builds a PassportInfo from that account and passes it in slot 0 to
 * IDLE_WITH_ACTIVITED_STATE.
 */
package com.eltetor.sdk.FSM.State;

import android.view.View;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumProtocol.PassportInfo;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;

public class enter_state implements RadiumSDKState {

    @Override
    public void enterState(final RadiumSDKActivity mActivity, Object[] obj) {
    	
    	mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				//hide the login view.
				mActivity.mSDKView.setVisibility(View.GONE);
			}
        	
        });
    	
        //first step check if there have local storage.
        if (null == RadiumStoreUtil.getInstance().getActivitedAccount()){
            //there have no activited account. -> idle_state.
            RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.IDLE_STATE, null);
        }else{
            //there have activited account -> idle_with_activited_state.
            PassportInfo p = RadiumStoreUtil.getInstance().getActivitedAccount().CreatePassport();
            RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.IDLE_WITH_ACTIVITED_STATE, new Object[]{p});
        }

    }

    @Override
    public void exitState(RadiumSDKActivity activity) {
    }

    @Override
    public RadiumSDKStateType getStateType() {
        return RadiumSDKStateType.ENTER_STATE;
    }

    @Override
    public boolean check_go_state(RadiumSDKStateType state) {
        // Only the two idle targets chosen in enterState are allowed.
        switch (state) {
            case IDLE_STATE:
                return true;
            case IDLE_WITH_ACTIVITED_STATE:
                return true;
                
            default:
                return false;
        }
    }
    

}
