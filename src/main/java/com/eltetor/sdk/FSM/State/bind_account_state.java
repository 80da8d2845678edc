/*
 * FSM state that starts an account bind. For CHANNEL_RADIUM it shows the SDK view with the
 * register dialog, relabelled for binding, and waits for clicks. Any other channel is forwarded
 * straight to DO_BIND_ACCOUNT_STATE with the channel name. The submit button sends the typed
 * e-mail and password on as a CHANNEL_RADIUM bind. The two cancel buttons return to LOGINED_STATE.
 * is_radiumBind records which path enterState took, so exitState hides the SDK view only when this
 * state showed it.
 */
package com.eltetor.sdk.FSM.State;

import android.view.View;
import android.widget.TextView;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.R;
import com.eltetor.sdk.RadiumSDKActivity;

public class bind_account_state implements RadiumSDKState, View.OnClickListener {
	private RadiumSDKActivity _mActivity = null;
	private boolean is_radiumBind = false;
	private String mBindChannel = null;

	@Override
	public void enterState(final RadiumSDKActivity mActivity,Object args[]) {
		_mActivity = mActivity;
		// args must hold at least one element. A null args or an empty array throws before any UI
		// changes.
		mBindChannel = (String) args[0];

		if("CHANNEL_RADIUM".equals(mBindChannel))
		{
			is_radiumBind = true;
			// View changes are posted to the UI thread, while the click listeners below are
			// attached directly on the calling thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivity.mSDKView.setVisibility(View.VISIBLE);
					mActivity.findViewById(R.id.SDKLoginDialog).setVisibility(View.INVISIBLE);
					mActivity.findViewById(R.id.RegisterAgree).setVisibility(View.INVISIBLE);
					mActivity.findViewById(R.id.SDKRegisterDialog).setVisibility(View.VISIBLE);
					((TextView) mActivity.findViewById(R.id.tv_1)).setText(R.string.binddis);
					mActivity.mSDKView.invalidate();
				}
			});
			// The register dialog collects the e-mail and password to bind.
			mActivity.findViewById(R.id.realregister).setOnClickListener(this);
			mActivity.findViewById(R.id.Cancelbtn).setOnClickListener(this);
			mActivity.findViewById(R.id.CancelRegisterBtn).setOnClickListener(this);
		}else
		{
			is_radiumBind = false;
			// This path shows no UI, so exitState leaves the SDK view as it is.
			RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_BIND_ACCOUNT_STATE,new Object[]{mBindChannel});
		}

	}

	@Override
	public void exitState(final RadiumSDKActivity mActivity) {
		if(is_radiumBind)
		{
			// Cleared only on the CHANNEL_RADIUM path, because only that path uses the activity
			// later, in onClick.
			_mActivity = null;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivity.mSDKView.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public RadiumSDKStateType getStateType() {
		return RadiumSDKStateType.BIND_ACCOUNT_STATE;
	}

	@Override
	public boolean check_go_state(RadiumSDKStateType newStateType) {
		switch (newStateType) {
			case DO_BIND_ACCOUNT_STATE:
			case LOGINED_STATE:
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.realregister) {
			// Uses the activity saved in enterState, so a click is only expected while this state
			// is active.
			String email = ((TextView) _mActivity.findViewById(R.id.et_email)).getText().toString();
			String password = ((TextView) _mActivity.findViewById(R.id.et_pwd)).getText().toString();
			RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_BIND_ACCOUNT_STATE, new Object[]{"CHANNEL_RADIUM", email, password});
		} else {
			// Cancelbtn and CancelRegisterBtn both reach this branch, because only realregister is
			// tested.
			RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGINED_STATE, null);
		}
	}
}
