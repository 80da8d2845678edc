/*
 * Base activity that hosts the SDK login UI above the app's own content. setContentView wraps any
 * content in a base frame, adds the SDK view on top of it hidden, and then starts the state
 * machine with this activity. showLoginDialog and hideLoginDialog toggle that view. onCreate and
 * activity results are passed to the client singleton. Key presses are dropped during bind states.
 * onLogin, onLogout and onBindAccount only log, so subclasses override them to get the results.
 */
package com.eltetor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.RadiumProtocol.PassportInfo;
import com.eltetor.sdk.common.RadiumSDKFactory;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;

public class RadiumSDKActivity extends Activity{
	private static final String TAG = "RadiumMEActivity";
	public View backImg;
	public View mSDKView;

	/**
	 * onKeyDown reads this flag on the activity the client returns, which need not be this one;
	 * while it is true, key presses are dropped.
	 */
	public boolean isbind = false;
	public boolean reset = true;
	public boolean tookenerr = false;

	/**
	 * Refilled with the saved account list each time showLoginDialog runs.
	 */
	public RadiumSDKUnameEdit mUnameEditor = new RadiumSDKUnameEdit();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers this activity with the client singleton once the framework's onCreate has run.
		RadiumSDKClient.getInstance().onCreate(RadiumSDKActivity.this);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		// Routes layout ids through the View overload, so content set either way ends up inside
		// the base frame with the SDK view above it.
		setContentView(View.inflate(this, layoutResID, null));
	}

	private void hideInput(Context context, View target) {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Checks for a focused view with a window token first, since without one there is no
			// keyboard window to hide.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Calls onWindowFocusChanged(true) on every resume, so a subclass's focus handling runs
		// even when the framework delivers no focus change.
		onWindowFocusChanged(true);
	}

	// Wraps the given view in the base layout and stacks the hidden SDK view on top of it
	@Override
	public void setContentView(View view) {
		super.setContentView(R.layout.radiumme_base);
		FrameLayout mainLayout = (FrameLayout) this
				.findViewById(R.id.RediummeBase);
		mainLayout.addView(view);
		mSDKView = View.inflate(this, R.layout.radiumme_sdk_view, null);
		mSDKView.setVisibility(View.GONE);
		mSDKView.setClickable(true);
		mSDKView.setFocusable(true);
		mSDKView.setFocusableInTouchMode(true);
		// Added after the content, so the FrameLayout draws it on top; being clickable, it takes
		// touches away from the content beneath whenever it is visible.
		mainLayout.addView(mSDKView);
		// The state machine is set up only after the SDK view is in the layout.
		RadiumSDKFSM.getInstance().init(this);
	}

	void showLoginDialog() {
		// Reloads the saved accounts on each opening, so accounts stored since the last one show
		// up.
		mUnameEditor.setSelectDatas(RadiumStoreUtil.getInstance().getSavedAccountList());
		mSDKView.setVisibility(View.VISIBLE);
		// INVISIBLE hides the register panel but keeps its space in the layout, while the login
		// panel is shown.
		findViewById(R.id.SDKRegisterDialog).setVisibility(View.INVISIBLE);
		findViewById(R.id.SDKLoginDialog).setVisibility(View.VISIBLE);
		mSDKView.invalidate();
	}

	void hideLoginDialog() {
		final RadiumSDKActivity targetActivity = this;
		// Posted to the UI thread, so callers on any thread can hide the view.
		targetActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				targetActivity.mSDKView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The client gets the result before the framework's own handling.
		RadiumSDKClient.getInstance().onActivityResult(requestCode,
				resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Only logs; a subclass overrides it to receive the passport after a login.
     */
    public void onLogin(PassportInfo passport) {
		Log.e(TAG, "Please Override onLogin in Your Main Activity");
	}

	public void onLogout() {
		Log.e(TAG, "Please Override onLogout in Your Main Activity");
	}

	public void onBindAccount(PassportInfo passportInfo){
		Log.e(TAG, "Please Override onBindAccount in Your Main Activity");
	}

	public void showToast(final String msg) {
		// Logged at once on the calling thread, while the toast is posted to the UI thread so this
		// can be called from any thread.
		RadiumSDKFactory.getLogger().error(msg);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	// Key presses are swallowed while a bind flow is active
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		RadiumSDKStateType stateType = RadiumSDKFSM.getInstance().getCurStateType();
		// Keys reach normal handling only when the flag is false and the state is none of these
		// six. For example, in GUEST_BIND_TIP_STATE a back press returns false and never reaches
		// super, so it does not close the activity.
		if( !RadiumSDKClient.getInstance().getActivity().isbind  &&
				stateType != RadiumSDKStateType.BIND_ACCOUNT_STATE &&
				stateType != RadiumSDKStateType.GUEST_BIND_RADIUM_STATE &&
				stateType != RadiumSDKStateType.DO_EMPTY_THIRD_BIND_GUEST_STATE &&
				stateType != RadiumSDKStateType.DO_CREATE_THIRD_ACCOUNT_STATE &&
				stateType != RadiumSDKStateType.DO_BIND_ACCOUNT_STATE &&
				stateType != RadiumSDKStateType.GUEST_BIND_TIP_STATE ) {
				return super.onKeyDown(keyCode, event);
		}
		return false;
	}

}
