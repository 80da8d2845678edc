/*
 * Binds a guest account and moves straight on. It stores the activity and the PassportInfo from
 * obj[0], sets isbind so that do_register_state takes its bind branch, and moves to REGISTER_STATE
 * with the passport in slot 0. exitState drops both references, and onClick does nothing.
 */
package com.eltetor.sdk.FSM.State;

import android.view.View;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumProtocol.PassportInfo;
import com.eltetor.sdk.RadiumSDKActivity;

public class guest_bind_radium_state implements RadiumSDKState,View.OnClickListener {

    private PassportInfo _mPassport = null;
    private RadiumSDKActivity _mActivity = null;

    @Override
    public void enterState(RadiumSDKActivity activity, Object[] obj) {
        
    	_mActivity = activity;
        _mActivity.isbind=true;
        // obj[0] must be a PassportInfo; a null obj throws here, after isbind has already been set
        // to true.
        _mPassport = (PassportInfo)obj[0];

        RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.REGISTER_STATE, new Object[]{_mPassport});
        
    }

    @Override
    public void exitState(RadiumSDKActivity activity) {
        _mActivity = null;
        _mPassport = null;
    }

    @Override
    public RadiumSDKStateType getStateType() {
        return RadiumSDKStateType.GUEST_BIND_RADIUM_STATE;
    }

    @Override
    public boolean check_go_state(RadiumSDKStateType state) {
        switch (state){
            case DO_LOGINED_STATE:
            case GUEST_BIND_TIP_STATE:
            case DO_GUEST_BIND_STATE:
                return true;
            default:
                return false;

        }
    }

    @Override
    public void onClick(View v) {
    }
}
