/*
 * Facebook login component. init registers a login callback that reports each outcome to the SDK
 * client under CALLBACK_TYPE_LOGIN, and performAction starts or ends the Facebook session. init
 * must run before any login, because the callback manager it creates receives the login results
 * and, through the SDK instance's global fields, is also what the activity-result callback
 * forwards to.
 */
package com.eltetor.sdkimpl_fb;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.RadiumSDKInstance;
import com.eltetor.sdk.common.RadiumSDKFactory;
import com.eltetor.sdk.common.RadiumSDKLoginResult;
import com.eltetor.sdk.common.exceptions.RadiumSDKException;
import com.eltetor.sdk.common.utils.ILogger;
import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

import java.util.Arrays;

/**
 * RadiumSDK Component Implementation for Facebook
 */
public class FBLoginImpl extends RadiumComponent {
    public FBLoginImpl(RadiumComponentWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void init() {
        Log.d("inital","sdkinital");
        // Facebook SDK login

        final CallbackManager callbackManager = CallbackManager.Factory.create();

        RadiumSDKInstance sdkInstance = wrapper.getSDKInstance();
        final ILogger logger = RadiumSDKFactory.getLogger();

        // Stored under FBCallbackManager so the activity-result callback can feed results into
        // this same manager; a different key here would leave those results undelivered.
        sdkInstance.registerGlobalFields("FBCallbackManager", callbackManager);
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult result) {
                        logger.debug("FB login success");
                        // On success the result carries the access token string, the Facebook user
                        // id and the channel name CHANNEL_FB, with the flag false and no
                        // exception.
                        RadiumSDKLoginResult sdkLoginResult = new RadiumSDKLoginResult();
                        sdkLoginResult.accessToken = result.getAccessToken().getToken();
                        sdkLoginResult.userID = result.getAccessToken().getUserId();
                        sdkLoginResult.channel = "CHANNEL_FB";
                        RadiumSDKClient.getInstance().onActionResult("CALLBACK_TYPE_LOGIN", sdkLoginResult, false, null);

                    }

                    @Override
                    public void onCancel() {
                        logger.debug("FB login canceled by user");
                        // Cancellation passes no result, the flag set to true and no exception,
                        // which is how it differs from both success and failure.
                        RadiumSDKClient.getInstance().onActionResult("CALLBACK_TYPE_LOGIN", null, true, null);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        logger.debug("FB login failed " + e.getMessage());
                        // For an authorization failure while a current access token exists, the
                        // SDK logs out first, so the existing session is cleared before the
                        // failure is reported.
                        if (e instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                        // The Facebook error message is wrapped in a RadiumSDKException for the
                        // client.
                        RadiumSDKClient.getInstance().onActionResult("CALLBACK_TYPE_LOGIN", null, false, new RadiumSDKException(e.getMessage()));
                    }
                });
    }

    @Override
    public boolean respondsToAction(String action) {
        return action.equals("ACTION_LOGIN")
                || action.equals("ACTION_LOGOUT")
                || action.equals("ACTION_SWITCH_ACCOUNT");
    }

    @Override
    public void performAction(String action, Object... params) {

        if (action.equals("ACTION_LOGIN")) {
            // Login opens from the client's current activity and asks only for the public_profile
            // read permission; the outcome arrives later through the callback registered in init.
            LoginManager.getInstance()
                    .logInWithReadPermissions(
                            RadiumSDKClient.getInstance().getActivity(),
                            Arrays.asList("public_profile"));

        } else if (action.equals("ACTION_LOGOUT")) {
            LoginManager.getInstance().logOut();
        }

    }

    @Override
    public String getComponentType() {
        return null;
    }
}
