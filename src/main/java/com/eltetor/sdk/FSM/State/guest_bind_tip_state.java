/*
 * Shows the guest account binding prompt as one state of the SDK's state machine. On entry it
 * shows a loading dialog, hides the login and register views in the host activity, and then builds
 * a full-screen dialog that cannot be cancelled on the UI thread. Which buttons appear depends on
 * two checks: whether a UI login channel is set, and whether the locale is Russian. Each button
 * hands control to RadiumSDKFSM.gotoState, forwarding the arguments this state was entered with.
 * exitState dismisses both dialogs, so it expects enterState and its UI Runnable to have run
 * first.
 */
package com.eltetor.sdk.FSM.State;

import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.GuestBindTipDialog;
import com.eltetor.sdk.R;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.CustomProgressDialog;
import com.eltetor.sdk.common.utils.RadiumUtil;

public class guest_bind_tip_state implements RadiumSDKState {

	/**
	 * Set in enterState and cleared in exitState; the click handlers read it, so a click handled
	 * after exit would find it null.
	 */
	private RadiumSDKActivity _mActivity = null;
	/**
	 * Created only inside the UI Runnable, so it stays null until that Runnable has run.
	 */
	private GuestBindTipDialog tipDialog = null;
	private CustomProgressDialog loadingDialog = null;

	/**
	 * Arguments given to enterState; buttons forward them either whole or as single elements,
	 * depending on the branch.
	 */
	Object[] _params = null;
	
	@Override
	public void enterState(RadiumSDKActivity activity, Object[] arg) {	
		// Stays on screen under the tip dialog and is dismissed only in exitState.
		loadingDialog = CustomProgressDialog.createDialog(activity);
		loadingDialog.show();
		_params = arg;
		_mActivity = activity;
		
		//去掉这些dialog
		View qloginDialogView = _mActivity.findViewById(R.id.SDKLoginDialog);
		if(null != qloginDialogView)
		{
			qloginDialogView.setVisibility(View.GONE);
		}
		
		View registerDialogView = _mActivity.findViewById(R.id.SDKRegisterDialog);
		if(null != registerDialogView)
		{
			registerDialogView.setVisibility(View.GONE);
		}		

		
		View registerAgree = _mActivity.findViewById(R.id.RegisterAgree);
		if(null != registerAgree)
		{
			registerAgree.setVisibility(View.GONE);
		}			
				
		// runOnUiThread runs the block at once when already on the UI thread; otherwise it is
		// queued, which leaves tipDialog null until it runs.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {	
				tipDialog = new GuestBindTipDialog(_mActivity, R.style.SuceessDialog);
				tipDialog.setCanceledOnTouchOutside(false);
				tipDialog.setCancelable(false);
				tipDialog.show();
				// The layout params are changed after show() so the window already exists and
				// fills the screen with a translucent format.
				WindowManager.LayoutParams LP = tipDialog.getWindow().getAttributes();
				LP.width = WindowManager.LayoutParams.MATCH_PARENT;
				LP.height = WindowManager.LayoutParams.MATCH_PARENT;
				LP.format = PixelFormat.TRANSLUCENT;
				tipDialog.getWindow().setAttributes(LP);
				// Replaces the dialog's content with the bind layout; every findViewById below
				// looks up views in this layout.
				tipDialog.getWindow().setContentView(R.layout.radium_guest_bind_dialog);
				tipDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				
				View layoutnormal = tipDialog.getWindow().findViewById(R.id.layoutnormal);
				View layoutru = tipDialog.getWindow().findViewById(R.id.layoutru);
				View simpleview = tipDialog.getWindow().findViewById(R.id.layoutsimple);
				
				// A missing login channel is checked before the locale, so such builds get the
				// simple layout even under a Russian locale.
				if(RadiumSDKClient.getInstance().getSDK_UI_LoginChannel() == null)
				{				
					TextView dialoginfoTextView = (TextView)tipDialog.getWindow().findViewById(R.id.guest_bind_dialog_content_text);
					dialoginfoTextView.setText(_mActivity.getResources().getString(R.string.vk_bind_tip));
					layoutnormal.setVisibility(View.GONE);
					layoutru.setVisibility(View.GONE);		
					simpleview.setVisibility(View.VISIBLE);	
					
					View exitBtn = simpleview.findViewById(R.id.guest_bind_exit);
					exitBtn.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE, _params);				
						}
					});
				
					View btnRadium = simpleview.findViewById(R.id.guest_bind_radium);
					btnRadium.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							// Every register or bind button sets isbind before changing state; the
							// exit buttons leave it unchanged.
							_mActivity.isbind = true;
							Object[] registerParams = new Object[2];
							registerParams[0] = "CHANNEL_RADIUM";
							// The channel tag is paired with the first argument, so _params must
							// hold at least one element or this click throws.
							registerParams[1] = _params[0];	
							RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.REGISTER_STATE, registerParams);				
						}
					});					
				}				
				else if(RadiumUtil.isRussian(_mActivity))
				{
					TextView dialoginfoTextView = (TextView)tipDialog.getWindow().findViewById(R.id.guest_bind_dialog_content_text);
					dialoginfoTextView.setText(_mActivity.getResources().getString(R.string.vk_bind_tip));
					layoutnormal.setVisibility(View.GONE);
					layoutru.setVisibility(View.VISIBLE);	

					
					View exitBtnVk = layoutru.findViewById(R.id.guest_bind_exit);
					exitBtnVk.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE, _params);				
						}
					});
				
					View btnRadium = layoutru.findViewById(R.id.guest_bind_radium);
					btnRadium.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							_mActivity.isbind = true;
							Object[] registerParams = new Object[2];
							registerParams[0] = "CHANNEL_RADIUM";
							registerParams[1] = _params[0];	
							RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.REGISTER_STATE, registerParams);				
						}
					});
					
					// Only the Russian-locale layout wires both the Facebook and VK bind buttons.
					View btnfbind = layoutru.findViewById(R.id.btn_fb_bind);
					btnfbind.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							_mActivity.isbind = true;
							Object[] bindParams = new Object[2];
							bindParams[0] = "CHANNEL_FB";
							bindParams[1] = _params[0];	
							RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_BIND_ACCOUNT_STATE, bindParams);				
						}
					});
					
					View btnvkbind = layoutru.findViewById(R.id.btn_vk_bind);
					btnvkbind.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							_mActivity.isbind = true;
							Object[] bindParams = new Object[2];
							bindParams[0] = "CHANNEL_VK";
							// Unlike the other buttons, VK binding takes the second argument, so
							// _params needs two elements here.
							bindParams[1] = _params[1];	
							RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_BIND_ACCOUNT_STATE, bindParams);				
						}
					});					
				}
				else
				{
					TextView dialoginfoTextView = (TextView)tipDialog.getWindow().findViewById(R.id.guest_bind_dialog_content_text);
					dialoginfoTextView.setText(_mActivity.getResources().getString(R.string.facebook_bind_tip));
					layoutnormal.setVisibility(View.VISIBLE);
					layoutru.setVisibility(View.GONE);
					
					View exitBtn = layoutnormal.findViewById(R.id.guest_bind_exit);
					exitBtn.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGINED_STATE, _params);				
						}
					});

					
					View btnbindFaceBook = layoutnormal.findViewById(R.id.btn_fb_bind);
					btnbindFaceBook.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							_mActivity.isbind = true;
							
							// This branch nests the whole _params array instead of one element.
							// For example, _params {a, b} becomes {"CHANNEL_FB", {a, b}}.
							RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_BIND_ACCOUNT_STATE, new Object[]{"CHANNEL_FB", _params});			
						}
					});
				
					View btnRadium = layoutnormal.findViewById(R.id.guest_bind_radium);
					btnRadium.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							_mActivity.isbind = true;
							
							// The original arguments go to the register state unchanged, with no
							// channel tag in front.
							RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.REGISTER_STATE, _params);				
						}
					});							
				}
			}
		});		
	}
	
	@Override
	public void exitState(RadiumSDKActivity activity) {
		// Assumes the UI Runnable has already assigned tipDialog; the field is cleared after
		// dismissing.
		tipDialog.dismiss();
		tipDialog = null;
		
		loadingDialog.dismiss();		
		_mActivity = null;
	}
	
	@Override
	public RadiumSDKStateType getStateType() {
		return RadiumSDKStateType.GUEST_BIND_TIP_STATE;
	}

	/**
	 * Lists the states the machine may move to from here. GUEST_BIND_RADIUM_STATE is accepted even
	 * though no button in this class requests it.
	 */
	@Override
	public boolean check_go_state(RadiumSDKStateType state_type) {
		switch(state_type)
		{
			case DO_LOGINED_STATE:
			case REGISTER_STATE:
			case DO_BIND_ACCOUNT_STATE:
			case GUEST_BIND_RADIUM_STATE:
			{
				return true;
			}
			default:
				return false;
		}	
	}	
}
