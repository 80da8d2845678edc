/*
 * Login wrapper fixed to type TYPE_LOGIN whose three helpers send the login, logout and
 * switch-account actions through doAction, each with a single empty-string argument.
 */
package com.eltetor.sdk.component;

import com.eltetor.sdk.RadiumSDKInstance;

/**
 * Component wrapper for {@link IRadiumComponent} which handles user login.
 */
public class RadiumLoginComponentWrapper extends RadiumComponentWrapper {
    public RadiumLoginComponentWrapper(String channel, String componentName, RadiumSDKInstance sdkInstance) {
        super(channel, componentName, "TYPE_LOGIN", sdkInstance);
    }

    public void doLogin() {
        doAction("ACTION_LOGIN", "");
    }

    public void doLogout() {
        doAction("ACTION_LOGOUT", "");
    }

    public void doSwitchAccount() {
        doAction("ACTION_SWITCH_ACCOUNT", "");
    }
}
