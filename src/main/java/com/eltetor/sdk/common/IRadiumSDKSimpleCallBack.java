/*
 * Single-method callback that receives one result of type T.
 */
package com.eltetor.sdk.common;

public interface IRadiumSDKSimpleCallBack<T> {

	public  void invoke(T result);
}
