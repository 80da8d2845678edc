/*
 * Runs one login attempt and then moves the state machine on. enterState shows a progress dialog,
 * tells any registered login listener, and branches on the channel string in obj[0].
 * CHANNEL_RADIUM sends the id and password in obj[1] and obj[2]. CHANNEL_TOKEN sends the stored
 * account in obj[1]. Any other channel goes to the third-party flow, through a callback registered
 * with the shared callback manager. Each response callback dismisses the dialog and calls
 * gotoState, so the state leaves by itself; exitState then dismisses the dialog again, removes the
 * registered login callback and cancels an unfinished third-party request.
 */
package com.eltetor.sdk.FSM.State;

import android.util.Log;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumProtocol.LoginResponse;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKAgent;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.RadiumSDKErrorMgr;
import com.eltetor.sdk.RadiumSDKStoredAccountItem;
import com.eltetor.sdk.common.CustomProgressDialog;
import com.eltetor.sdk.common.IRadiumSDKCallback;
import com.eltetor.sdk.common.IRadiumSDKSimpleCallBack;
import com.eltetor.sdk.common.RadiumSDKCallbackManager;
import com.eltetor.sdk.common.RadiumSDKLoginResult;
import com.eltetor.sdk.common.exceptions.RadiumSDKException;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;
import com.eltetor.sdk.common.utils.ToastUtil;

import java.util.concurrent.Future;

public class do_login_state implements RadiumSDKState {

    /**
     * Set only by doThirdRequest, so exitState can tell whether a CALLBACK_TYPE_LOGIN registration
     * has to be removed; it stays null on the password and token paths.
     */
    private RadiumSDKCallbackManager mThirdLoginCallBackMgr = null;
    /**
     * Holds only the Future returned by doThirdLogin; the password and token requests are not
     * stored anywhere, so exitState can cancel just the third-party request.
     */
    private Future<?> loginTask = null;
    /**
     * Created anew on every enterState and set to null in exitState; the response callbacks
     * dismiss it before changing state, and exitState dismisses it again.
     */
    private CustomProgressDialog loadingDialog = null;


    @Override
    public void enterState(final RadiumSDKActivity mActivity, Object[] obj) {
    	
    	//show the loading dialog when start dologin.
    	loadingDialog = CustomProgressDialog.createDialog(mActivity);
    	// Shown before the channel check, so all three login paths run under the same dialog.
    	loadingDialog.show();
    	
    	//listen login action.
    	Log.d("channellogin",obj.toString());
    	// onloging fires before the channel is examined, so the listener hears about every attempt
    	// whatever the channel.
    	if(mActivity != null && RadiumSDKClient.getInstance().getRadiumloginlisten() != null)
    	{
    	   mActivity.runOnUiThread(new Runnable() {	
               @Override
               public void run() {	
				   	//do triger the callback when login.
				   	RadiumSDKClient.getInstance().getRadiumloginlisten().onloging();    	    	   	
               }
	       });	
    	}

        // obj[0] must be a String; because the call is channel.equals on the literal, a null
        // channel throws here.
        String channel = (String)obj[0];
        if (channel.equals("CHANNEL_RADIUM")) {
            // Expects obj[1] to be the account id and obj[2] the password.
            doLoginRequest(mActivity, (String)obj[1],  (String)obj[2]);
            return;
        }

        if (channel.equals("CHANNEL_TOKEN")) {

            // For CHANNEL_TOKEN, obj[1] must be a RadiumSDKStoredAccountItem; the stored account
            // is sent in place of an id and password.
            final RadiumSDKStoredAccountItem currentuser = (RadiumSDKStoredAccountItem)obj[1];
            Log.e("currentuser",currentuser.toString());

            // Unlike the third-party path, the value returned by loginByAccount is not kept in
            // loginTask.
            RadiumSDKAgent.loginByAccount(RadiumSDKFSM.getInstance().getWorkExecutor(),
            		currentuser,
                    new IRadiumSDKSimpleCallBack<LoginResponse>() {
                        @Override
                        public void invoke(LoginResponse p)
                        {	
                        	//progress dialog cancel
                        	loadingDialog.dismiss();
                        	
                        	// Codes 100 and 405 switch to LOGIN_STATE first and show the toast
                        	// afterwards; the text comes from the error manager for the code and
                        	// server message.
                        	if (p.code == 100 || p.code == 405)
                        	{
                        		RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE, null);

                        		//show error toast
                        		ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(p.code, p.msg,mActivity));
                        	}
                        	else if(p.code == 10000000)
                        	{
            	            	// Clears the flag that the 10007001 branch sets on an earlier
            	            	// attempt, then stores the passport before DO_LOGINED_STATE
            	            	// receives it in slot 0.
            	            	mActivity.tookenerr = false;
                        		
                                RadiumStoreUtil.getInstance().onLoginEndDataProcess(p.passport_info);
                                RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE,	new Object[] {p.passport_info});

                        	}
                        	else if(p.code == 10007001)
                        	{
                        		
                	            	//mark the stored token as invalid.
                	            	mActivity.tookenerr = true;
                        		
                        		//show error toast
                        		ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(p.code, p.msg,mActivity));
                        		// Unlike the 100/405 branch, this branch shows the toast before it
                        		// changes state.
                        		RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE, null);

                        	}else{
                          		//show error toast
                        		ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(p.code, p.msg,mActivity));
                        		// Any code not matched above also goes back to LOGIN_STATE, with
                        		// the message mapped from the code.
                        		RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE, null);
                            }
                        }
                    });
            // Returns so that the token channel is not also passed on to doThirdRequest.
            return;
        }

        // Every channel other than the two literals above is treated as a third-party channel name
        // for ACTION_LOGIN.
        doThirdRequest(mActivity, channel);

    }

    @Override
    public void exitState(RadiumSDKActivity activity) {

    	// loadingDialog is set only in enterState. In the usual flow a callback has already
    	// dismissed it, so this call covers transitions that happen before any response arrives.
    	loadingDialog.dismiss();
		loadingDialog = null;
        // Removes the CALLBACK_TYPE_LOGIN registration made by doThirdRequest; on the password and
        // token paths the field is null and this step is skipped.
        if (mThirdLoginCallBackMgr != null) {
            mThirdLoginCallBackMgr.removeCallBack("CALLBACK_TYPE_LOGIN");
            mThirdLoginCallBackMgr = null;
        }
    	
        // Only a third-party request that is still running is cancelled, with interruption; a
        // finished one is left alone and the field keeps its reference.
        if (loginTask != null && !loginTask.isDone()) {
            loginTask.cancel(true);
            loginTask = null;
        }
    	

    }

    @Override
    public RadiumSDKStateType getStateType() {
        return RadiumSDKStateType.DO_LOGIN_STATE;
    }

    @Override
    public boolean check_go_state(RadiumSDKStateType state) {
        // Allows the targets the callbacks use, plus DO_LOGIN_STATE itself and
        // EMPTY_THRID_BIND_STATE, which nothing in this class moves to.
        switch (state) {
            case DO_LOGINED_STATE:
            case DO_LOGIN_STATE:
            case LOGIN_STATE:
            case EMPTY_THRID_BIND_STATE:
            case DO_CREATE_THRID_ACC_STATE:
                return true;
            default:
                return false;
        }
    }



    /**
     * Sends the id and password on the FSM's shared work executor without keeping the Future. Code
     * 10000000 stores the passport and goes to DO_LOGINED_STATE; every other code shows the mapped
     * message, clears mActivity.reset and returns to LOGIN_STATE.
     */
    private void doLoginRequest(final RadiumSDKActivity mActivity, String id, String pwd)
    {
        RadiumSDKAgent.doLogin(RadiumSDKFSM.getInstance().getWorkExecutor(), id, pwd,
                new IRadiumSDKSimpleCallBack<LoginResponse>() {
                    @Override
                    public void invoke(LoginResponse p) {
                    	
                    	//progress dialog cancel
                    	loadingDialog.dismiss();
                    	
                    	
                    	if (p.code == 10000000)
                        {
                            RadiumStoreUtil.getInstance().onLoginEndDataProcess(p.passport_info);
                            RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE,	new Object[] {p.passport_info});
                            return;
                        }
                        else 
                        {
                        	//show error toast
                    		ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(p.code, p.msg,mActivity));
                    		// Cleared before gotoState, so the flag is already false when the
                    		// machine switches to LOGIN_STATE.
                    		mActivity.reset = false;
                            RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE, null);
                           
                        }
                    }
                });
    }

    /**
     * Registers the CALLBACK_TYPE_LOGIN handler on the shared manager before starting the
     * channel's ACTION_LOGIN, so a result reported during doAction already has a handler.
     */
    private void doThirdRequest(final RadiumSDKActivity mActivity, String channel)
    {
        mThirdLoginCallBackMgr = RadiumSDKCallbackManager.getInstance();
        mThirdLoginCallBackMgr.registerCallback("CALLBACK_TYPE_LOGIN",
                new IRadiumSDKCallback<RadiumSDKLoginResult>() {

            
                    @Override
                    public void onSuccess(final RadiumSDKLoginResult loginResult) {
                    	
                    	// Dismissed as soon as the channel reports, before the server exchange, so
                    	// the doThirdLogin request runs with no dialog on screen.
                    	loadingDialog.dismiss();
                    	
                        // This is the only request whose Future is kept, which lets exitState
                        // cancel it while it is still running.
                        loginTask = RadiumSDKAgent.doThirdLogin(RadiumSDKFSM.getInstance().getWorkExecutor(), loginResult,
                                new IRadiumSDKSimpleCallBack<LoginResponse>() {
                                    @Override
                                    public void invoke(LoginResponse p) {
                                    	
                                    	// There are three outcomes. 10000000 stores the passport
                                    	// and goes to DO_LOGINED_STATE. 10001002 goes to
                                    	// DO_CREATE_THRID_ACC_STATE with the channel's
                                    	// loginResult, not a passport, in slot 0. Any other code
                                    	// shows the message, clears reset and returns to
                                    	// LOGIN_STATE.
                                    	if (p.code == 10000000)
                                        {
                                    		RadiumStoreUtil.getInstance().onLoginEndDataProcess(p.passport_info);
                                    		RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE,	new Object[] {p.passport_info});
                                            return;
                                        }
                                        else if(p.code == 10001002)
                                        {
                                            //create new record.
                                            RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_CREATE_THRID_ACC_STATE,new Object[]{loginResult});
                                        }
                                        else
                                        {
                                        	//let user login again.
                                        	ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(p.code, p.msg,mActivity));
                                        	mActivity.reset = false;
                                        	RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE, null);
                                        }
                                    }

                                });

                    }

                    @Override
                    public void onCancel() {
                    	
                		// A cancel from the channel is reported with the fixed error code 1000201
                		// and an empty server message, then the state returns to LOGIN_STATE.
                		loadingDialog.dismiss();
                	
                		//show error toast
            			ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(1000201, "",mActivity));    
                    	RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE, null);
                    }

                    @Override
                    public void onError(RadiumSDKException exception) {
                    	
            			loadingDialog.dismiss();
                		
                		
                		// Two toasts are issued: the raw exception text first, then the message
                		// mapped for 1000202, and only then does the state return to LOGIN_STATE.
                		ToastUtil.show("Login failed"+exception.toString());
                		Log.e("FB failed err",exception.toString());
                		
                		ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(1000202, "",mActivity));
                		RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE, null);

                    }
                });

        //start the third-party login.
        RadiumSDKClient.getInstance().doAction(channel, "ACTION_LOGIN", new Object() {});
    }

}
