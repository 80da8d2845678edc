/*
 * Declares hooks mirroring application create, base context attachment and configuration changes,
 * for an implementing proxy.
 */
package com.eltetor.sdk.common;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationProxy {

    public void onProxyCreate();

    public void onProxyAttachBaseContext(Context base);

    public void onProxyConfigurationChanged(Configuration newConfig);
}
