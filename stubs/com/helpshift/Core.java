package com.helpshift;

import android.app.Application;
import android.util.Log;

import com.helpshift.exceptions.InstallException;

/**
 * Stand-in for Helpshift's Core: init records the provider (repeat calls change nothing);
 * install checks its arguments and throws InstallException on bad ones.
 */
public final class Core {
    private static All provider;

    public static void init(All all) {
        if (provider == null)
            provider = all;
    }

    public static void install(Application application, String apiKey, String domainName, String appId,
                               InstallConfig config) throws InstallException {
        if (provider == null)
            throw new InstallException("Core.init must be called before install");
        if (application == null)
            throw new InstallException("application is null");
        if (apiKey == null || !apiKey.matches("\\S+"))
            throw new InstallException("invalid api key: " + apiKey);
        if (domainName == null || !domainName.matches("[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+"))
            throw new InstallException("invalid domain name: " + domainName);
        if (appId == null || !appId.matches("\\w+"))
            throw new InstallException("invalid app id: " + appId);
        // Once the checks pass, this stub only logs, while Helpshift's install sets up its SDK
        // with these credentials.
        Log.d("Helpshift", "installed " + domainName + " app " + appId
                + " in-app notifications " + (config != null && config.enableInAppNotification));
    }
}
