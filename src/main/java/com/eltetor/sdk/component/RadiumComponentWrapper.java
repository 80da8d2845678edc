/*
 * Holds a channel and component type, builds the concrete component through the SDK factory on
 * init, and routes action requests to it. init must run before doAction or respondsToAction,
 * because both dereference the component field that init fills in.
 */
package com.eltetor.sdk.component;

import com.eltetor.sdk.RadiumSDKInstance;
import com.eltetor.sdk.common.RadiumSDKFactory;
import com.eltetor.sdk.common.utils.ILogger;

public class RadiumComponentWrapper {
    private IRadiumComponent component;
    private String channel;
    private String componentName;
    private String type = "";

    private RadiumSDKInstance sdkInstance;

    public RadiumComponentWrapper(String channel, String componentName, String type, RadiumSDKInstance sdkInstance) {
        this.channel = channel;
        this.componentName = componentName;
        this.sdkInstance = sdkInstance;
        this.type = type;
    }

    public IRadiumComponent getComponent() {
        return component;
    }

    public void doAction(String action, Object... args) {
        ILogger logger = RadiumSDKFactory.getLogger();
        // Actions the component does not claim are not forwarded; they are only logged with the
        // action, channel and type.
        if (component.respondsToAction(action)) {
            component.performAction(action, args);
        } else {
            logger.error("No supported action.Details: action %s, SDK channel %s, component type %s", action, channel, type);
        }
    }

    public boolean respondsToAction(String action) {
        if (component.respondsToAction(action)) {
            return true;
        }else {
            return false;
        }
    }

    public void init() {
        // When the factory returns null, component stays null and the component's own init is
        // skipped.
        component = RadiumSDKFactory.getInstance().createComponent(channel, type, this);
        if (component != null) {
            component.init();
        }
    }

    /**
     * Changing the type after init does not replace the component already created; the new type
     * only takes effect on the next init.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public RadiumSDKInstance getSDKInstance() {
        return sdkInstance;
    }
}
