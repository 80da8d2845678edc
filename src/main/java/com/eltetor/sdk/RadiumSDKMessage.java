/*
 * Integer codes for the login, logout, pause, resume and purchase messages.
 */
package com.eltetor.sdk;

public class RadiumSDKMessage {
    final static int SDK_LOGIN = 0;
    final static int SDK_LOGOUT = 1;
    final static int SDK_PAUSE = 2;
    final static int SDK_RESUME = 3;
    final static int SDK_PURCHASE = 4;

}
