package com.eltetor.sdk.component;

import com.eltetor.sdk.RadiumSDKInstance;

/**
 * Component wrapper for {@link IRadiumComponent} which handles client init.
 */
public class RadiumInitComponentWrapper extends RadiumComponentWrapper {
    /**
     * Fixes the type to "TYPE_INIT" so the factory builds an init component for the channel.
     */
    public RadiumInitComponentWrapper(String channel, String componentName, RadiumSDKInstance sdkInstance) {
        super(channel, componentName, "TYPE_INIT", sdkInstance);
    }
}
