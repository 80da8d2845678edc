/*
 * Logs in again with the stored active account, without asking for credentials. enterState shows a
 * progress dialog and sends a quick-login request built from that account on the FSM's work
 * executor. The callback dismisses the dialog and picks the next state from the reply code.
 * mRequestTask holds the Future so exitState can cancel a request that is still running.
 */
package com.eltetor.sdk.FSM.State;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumProtocol.LoginResponse;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKAgent;
import com.eltetor.sdk.RadiumSDKErrorMgr;
import com.eltetor.sdk.common.CustomProgressDialog;
import com.eltetor.sdk.common.IRadiumSDKSimpleCallBack;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;
import com.eltetor.sdk.common.utils.ToastUtil;

import java.util.concurrent.Future;

public class do_quick_login_state implements RadiumSDKState {

    private Future<?> mRequestTask = null;
    private CustomProgressDialog loadingDialog = null;
    
    @Override
    public void enterState(final RadiumSDKActivity mActivity, Object[] obj) {
    	
        loadingDialog = CustomProgressDialog.createDialog(mActivity);
		loadingDialog.show();
		
        // getActivitedAccount must be non-null when this state is entered, because
        // createQuickLoginRequest is called on its result directly.
        mRequestTask = RadiumSDKAgent.doLoginByLoginRequest(RadiumSDKFSM.getInstance().getWorkExecutor(),
                RadiumStoreUtil.getInstance().getActivitedAccount().createQuickLoginRequest(),
                new IRadiumSDKSimpleCallBack<LoginResponse>() {
                    @Override
                    public void invoke(LoginResponse p) {
                    	
                    	loadingDialog.dismiss();
                    	
                        // Codes 100 and 405 return to IDLE_WITH_ACTIVITED_STATE and leave the
                        // stored account in place, whereas any code other than these and 10000000
                        // clears it.
                        if (p.code == 100 || p.code == 405) {
                            
                        	RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.IDLE_WITH_ACTIVITED_STATE, null);
                        	
                        	ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(p.code, p.msg,mActivity));
                        	
                        } else if (p.code == 10000000) {

                        	// On 10000000, an account whose last login type is CHANNEL_GUEST goes
                        	// to GUEST_BIND_TIP_STATE with isbind set, and onLoginEndDataProcess
                        	// is not called on that path; other accounts store the passport and go
                        	// to DO_LOGINED_STATE.
                        	if (RadiumStoreUtil.getInstance().getActivitedAccount().lastLoginType
                                    .equals("CHANNEL_GUEST")){
                                mActivity.isbind = true;
                                RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.GUEST_BIND_TIP_STATE, new Object[]{p.passport_info});
                                return;
                            }

                            RadiumStoreUtil.getInstance().onLoginEndDataProcess(p.passport_info);
                            RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE,new Object[]{p.passport_info});
                        }
                        else 	
                        {
                        	// Cleared before going to LOGIN_STATE, so a later enter_state finds no
                        	// active account and picks IDLE_STATE.
                        	RadiumStoreUtil.getInstance().ClearActivitedAccount();
                            RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE, null);
                            
                             ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(p.code, p.msg,mActivity));
                        }
                    }
                });
    }

    @Override
    public void exitState(RadiumSDKActivity activity) {
    	
    	// loadingDialog is set only in enterState, so this relies on enterState having run first.
    	loadingDialog.dismiss();
		loadingDialog = null;
		
    	if (mRequestTask != null && !mRequestTask.isDone()) {
            mRequestTask.cancel(true);
            mRequestTask = null;
        }
    	
    }

    @Override
    public RadiumSDKStateType getStateType() {
        return RadiumSDKStateType.DO_QUICK_LOGIN_STATE;
    }

    @Override
    public boolean check_go_state(RadiumSDKStateType state) {
        switch (state) {
            case DO_LOGINED_STATE:
            case GUEST_BIND_TIP_STATE:
            case LOGIN_STATE:
            case IDLE_WITH_ACTIVITED_STATE:
                return true;
            default:
                return false;
        }
    }
}
