/*
 * Finishes a login on its way through to LOGINED_STATE. It hands the PassportInfo in obj[0] to the
 * activity and to any login listener, hides the SDK view on the UI thread, then moves straight on
 * to LOGINED_STATE. It keeps no fields, so exitState has nothing to release.
 */
package com.eltetor.sdk.FSM.State;

import android.util.Log;
import android.view.View;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumProtocol.PassportInfo;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKClient;

public class do_logined_state implements RadiumSDKState {

    @Override
    public void enterState(final RadiumSDKActivity mActivity, Object[] obj) {

        // A null obj stops everything here: the view is not hidden and the state does not advance
        // to LOGINED_STATE.
        if ( null == obj )
            return;

        //now can go to logined state. notify the activity and the listener.
        if (obj[0] instanceof PassportInfo){
            
        	final PassportInfo logined_passportInfo = (PassportInfo) obj[0];
        	Log.d("successinfo",logined_passportInfo.toString());
            // onLogin runs directly on the calling thread, while didlogined is posted to the UI
            // thread, so the activity is told before the listener is.
            mActivity.onLogin(logined_passportInfo);
        	
        	if(mActivity != null && RadiumSDKClient.getInstance().getRadiumloginlisten() != null)
        	{
        	   mActivity.runOnUiThread(new Runnable() {	
	               @Override
	               public void run() {	
					   	 RadiumSDKClient.getInstance().getRadiumloginlisten().didlogined(logined_passportInfo);
	               }
		       });	
        	}
        }
        
        mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				//hide the login view.
				mActivity.mSDKView.setVisibility(View.GONE);
			}
        	
        });
        
        RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGINED_STATE, null);
    }

    @Override
    public void exitState(RadiumSDKActivity activity) {
    }

    @Override
    public RadiumSDKStateType getStateType() {
        return RadiumSDKStateType.DO_LOGINED_STATE;
    }

    @Override
    public boolean check_go_state(RadiumSDKStateType state) {
        // Only DO_LOGOUT_STATE and LOGINED_STATE are allowed, and enterState itself moves to
        // LOGINED_STATE whenever obj is non-null.
        switch (state){
            case DO_LOGOUT_STATE:
            case LOGINED_STATE:
                return true;
            default:
                return false;
        }
    }

}
