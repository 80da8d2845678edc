/*
 * Submits the id and password from obj[0] and obj[1], either as a new registration or, when
 * mActivity.isbind is set, as a bind request. Both paths run on the FSM's work executor under the
 * progress dialog, and regTask holds the Future so exitState can cancel a request still in flight.
 * A reply of 10000000 stores the passport and leads to DO_LOGINED_STATE: at once for registration,
 * and after a success dialog for binding. Other replies show the mapped message and return to
 * REGISTER_STATE.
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

public class do_register_state implements RadiumSDKState {

    private Future<?> regTask = null;
    private CustomProgressDialog loadingDialog = null;


    @Override
    public void enterState(final RadiumSDKActivity mActivity, Object[] obj) {
    	
    	loadingDialog = CustomProgressDialog.createDialog(mActivity);
    	loadingDialog.show();
    	
        // obj must hold two Strings; a missing slot throws ArrayIndexOutOfBoundsException and a
        // value of another type throws ClassCastException.
        String id = (String) obj[0];
        String pwd = (String) obj[1];
        
        // isbind is set to true by do_quick_login_state for CHANNEL_GUEST accounts and by
        // guest_bind_radium_state; nothing in this class resets it.
        if (!mActivity.isbind)
        {
        	
        	
        	regTask = RadiumSDKAgent.registerRadiummeAccount(RadiumSDKFSM.getInstance().getWorkExecutor(), id, pwd,
                    new IRadiumSDKSimpleCallBack<LoginResponse>() {
                        @Override
                        public void invoke(LoginResponse p) {
                        	
                        	loadingDialog.dismiss();
                        	
                            // Codes 100 and 405 are handled exactly like the catch-all branch
                            // below: a toast, then REGISTER_STATE.
                            if (p.code == 100 || p.code == 405) {
                                
                            	ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(p.code, p.msg,mActivity));
                                RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.REGISTER_STATE, null);
                            }
                            else if(p.code == 10000000)
                            {
                                
                            	RadiumStoreUtil.getInstance().onLoginEndDataProcess(p.passport_info);
                                RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE, new Object[]{p.passport_info});
                            }
                            else 
                            {
                           	
                           	    ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(p.code, p.msg,mActivity));
                                RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.REGISTER_STATE, null);
                           
                            }
                          
                        }
                    });
        	
        }
        else
        {
	        // Unlike registration, the bind reply has only two outcomes: 10000000, or any other
	        // code, which returns to REGISTER_STATE.
	        regTask = RadiumSDKAgent.bindRadiummeAccountForPassportInfo
                        (RadiumSDKFSM.getInstance().getWorkExecutor(),
                        		id, pwd, null,
                        		new IRadiumSDKSimpleCallBack<LoginResponse>() {
                        		@Override
              	                public void invoke(final LoginResponse p) {
                        			
                        			loadingDialog.dismiss();
                        			
	                                if(p.code == 10000000)
	                                {
	                                	RadiumStoreUtil.getInstance().onLoginEndDataProcess(p.passport_info);
	                               
	                                	// The success dialog is built on the UI thread, and the
	                                	// move to DO_LOGINED_STATE waits until the dialog's
	                                	// completedaction runs.
	                                	mActivity.runOnUiThread(new Runnable() {
				                            public void run() {
				                            	SuccessTipDialog.showsuccessTipView(mActivity, new bindSuccessFinish(){
													public void completedaction(){
														RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE, new Object[]{p.passport_info});
													}
												});
				                            }
				                        });
	                                }
	                                else
	                                {
	                                	ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(p.code, p.msg,mActivity));
	                                	RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.REGISTER_STATE, null);
	                                }
                        		}
                        });
        }
    }

    
    
    @Override
    public void exitState(RadiumSDKActivity activity) {
    	
    	// loadingDialog is set only in enterState; in the usual flow a callback has already
    	// dismissed it, so this call covers leaving before a reply arrives.
    	loadingDialog.dismiss();
		loadingDialog = null;
		
    	if (regTask != null && !regTask.isDone()) {
        	regTask.cancel(true);
        	regTask = null;
        }
    	
    }

    @Override
    public RadiumSDKStateType getStateType() {
        return RadiumSDKStateType.DO_REGISTER_STATE;
    }

    @Override
    public boolean check_go_state(RadiumSDKStateType state) {

        //can only goto register state or logined state.
        switch (state) {
            // These two targets are exactly the ones the callbacks above use: REGISTER_STATE for
            // any failure and DO_LOGINED_STATE for 10000000.
            case REGISTER_STATE:
            case DO_LOGINED_STATE:
                return true;
            default:
                return false;
        }

    }
}
