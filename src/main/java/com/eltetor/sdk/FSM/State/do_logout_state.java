/*
 * Logs the user out and sends the machine back to ENTER_STATE. enterState clears the stored active
 * account unless param[0] is true, posts onlogout to any login listener, then moves to
 * ENTER_STATE. exitState posts mActivity.onLogout to the UI thread.
 */
package com.eltetor.sdk.FSM.State;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;

public class do_logout_state implements RadiumSDKState {

    
    @Override
    public void enterState(RadiumSDKActivity activity, Object[] param) {

        // For example, {Boolean.TRUE} keeps the stored account, while null or {Boolean.FALSE}
        // clears it. A non-null param whose slot 0 is null or not a Boolean throws here.
        if (param == null || !(Boolean) param[0]) {
            RadiumStoreUtil.getInstance().ClearActivitedAccount();
        }
        
        //logout callback.
    	if(activity != null && RadiumSDKClient.getInstance().getRadiumloginlisten() != null)
    	{
    	   activity.runOnUiThread(new Runnable() {	
               @Override
               public void run() {
	                
				   	 //do triger the callback when logout.
				   	 RadiumSDKClient.getInstance().getRadiumloginlisten().onlogout();    	    	   	
               }
	       });	
    	}
        
        // ENTER_STATE is the only target that check_go_state allows.
        RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.ENTER_STATE, null);

    }

    @Override
    public void exitState(final RadiumSDKActivity mActivity) {
        mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				mActivity.onLogout();
			}
        	
        });
        
    }

    @Override
    public RadiumSDKStateType getStateType() {
        return RadiumSDKStateType.DO_LOGOUT_STATE;
    }

    @Override
    public boolean check_go_state(RadiumSDKStateType state) {
        switch (state){
            case ENTER_STATE:
                return true;
            default:
                return false;
        }
    }

}
