package com.eltetor.sdk.common;

import com.eltetor.sdk.common.exceptions.RadiumSDKException;

/**
 * Callback interface for RadiumSDK operates
 */
public interface IRadiumSDKCallback<RESULT> {

	/**
	 * will be call when operate is successful
	 * @param result
     */
    public void onSuccess(RESULT result);

	/**
	 * will be call when operate is error
	 * @param e
     */
    public void onError(RadiumSDKException e);

	/**
	 * will be call when operate is cancel
     */
    public void onCancel();
}
