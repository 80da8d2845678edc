/*
 * FSM state that logs in as a guest and reuses the stored guest passport when there is one. It
 * submits doGuestLogin on the FSM work executor while a loading dialog is shown. On code 10000000
 * it stores the passport and moves to GUEST_BIND_TIP_STATE, passing the passport as args[0]. Any
 * other code shows the server message and returns to LOGIN_STATE; codes other than 100 and 405
 * also clear the stored guest account first. exitState dismisses the dialog and cancels a request
 * that has not finished.
 */
package com.eltetor.sdk.FSM.State;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumProtocol.LoginResponse;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKAgent;
import com.eltetor.sdk.RadiumSDKErrorMgr;
import com.eltetor.sdk.RadiumSDKStoredAccountItem;
import com.eltetor.sdk.common.CustomProgressDialog;
import com.eltetor.sdk.common.IRadiumSDKSimpleCallBack;
import com.eltetor.sdk.common.RadiumSDKFactory;
import com.eltetor.sdk.common.utils.ILogger;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;
import com.eltetor.sdk.common.utils.ToastUtil;

import java.util.concurrent.Future;

public class do_guest_login_state implements RadiumSDKState {

    private Future<?> loginTask = null;
    private CustomProgressDialog loadingDialog = null;
    private ILogger logger = RadiumSDKFactory.getLogger();

    @Override
    public void enterState(final RadiumSDKActivity mActivity, Object[] args) {

        loadingDialog = CustomProgressDialog.createDialog(mActivity);
        loadingDialog.show();
        // args is never read, so this state can be entered with null args.
        RadiumSDKStoredAccountItem lastAccount = RadiumStoreUtil.getInstance().getGuestAccount();

        // With no stored guest account, a null passport is sent to doGuestLogin.
        loginTask = RadiumSDKAgent.doGuestLogin(RadiumSDKFSM.getInstance().getWorkExecutor(), lastAccount != null ? lastAccount.passport : null,
                new IRadiumSDKSimpleCallBack<LoginResponse>() {

                    @Override
                    public void invoke(LoginResponse response) {
                        loadingDialog.dismiss();
                        if (response.code == 10000000) {

                            RadiumStoreUtil.getInstance().onLoginEndDataProcess(response.passport_info);

                            // Unlike the other login states, a successful guest login goes to the
                            // bind tip state instead of DO_LOGINED_STATE.
                            RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.GUEST_BIND_TIP_STATE, new Object[]{response.passport_info});

                        } else if (response.code != 100 && response.code != 405) {
                            // The stored guest account is cleared before returning to LOGIN_STATE,
                            // but only for codes other than 100 and 405.
                            RadiumStoreUtil.getInstance().clearGuestAccount();
                            ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(response.code, response.msg, mActivity));
                            RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE, null);

                        } else {
                            // Codes 100 and 405 keep the stored guest account.
                            ToastUtil.show(RadiumSDKErrorMgr.getInstance().getServerErrorMsg(response.code, response.msg, mActivity));
                            RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE, null);
                        }

                    }

                });

    }

    @Override
    public void exitState(RadiumSDKActivity mActivity) {

        loadingDialog.dismiss();
        loadingDialog = null;

        // A request that has not finished is cancelled with interruption allowed. The reference is
        // then cleared whether or not the task had finished.
        if (loginTask != null) {
            if (loginTask.isDone() == false)
                loginTask.cancel(true);
        }
        loginTask = null;

    }

    @Override
    public RadiumSDKStateType getStateType() {

        return RadiumSDKStateType.DO_GUEST_LOGIN_STATE;
    }

    @Override
    public boolean check_go_state(RadiumSDKStateType newStateType) {
        // The allowed targets are the three states this class moves to, plus DO_LOGINED_STATE.
        switch (newStateType) {
            case DO_LOGINED_STATE:
            case LOGIN_STATE:
            case GUEST_BIND_TIP_STATE:
                return true;
            default:
                return false;
        }

    }

}
