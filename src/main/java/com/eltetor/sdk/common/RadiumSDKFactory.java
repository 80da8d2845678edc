/*
 * Process-wide singleton that builds channel SDK objects by reflection from class names supplied
 * by RadiumSDKConfig, and caches created components keyed by channel and component type.
 * createComponent and createActivityCallback look up a class name, require a constructor taking
 * the wrapper or SDK instance, and check the type of the object produced. Both return null on any
 * lookup, reflection or type failure. getComponent only finds components that createComponent has
 * already stored. The static getLogger and getGson build shared helpers lazily, both under the
 * Logger.class monitor.
 */
package com.eltetor.sdk.common;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltetor.sdk.RadiumSDKInstance;
import com.eltetor.sdk.common.utils.ILogger;
import com.eltetor.sdk.common.utils.Logger;
import com.eltetor.sdk.component.IRadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

import java.util.HashMap;
import java.util.Map;

public class RadiumSDKFactory {
    /**
     * Volatile is required by the double-checked locking in getInstance so that other threads see
     * a fully constructed factory.
     */
    private static volatile RadiumSDKFactory instance;
    private static volatile ILogger logger;

    private static Gson mGson;

    private Map<String, IRadiumComponent> supportedComponents = new HashMap<>();
    private Map<String, RadiumSDKInstance> supportedSDK = new HashMap<>();

    private RadiumSDKFactory() {

    }

    public static RadiumSDKFactory getInstance() {
        if (instance == null) {
            synchronized (RadiumSDKFactory.class) {
                if (instance == null) {
                    instance = new RadiumSDKFactory();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
    }

    public IRadiumComponent getComponent(String channel, String componentType) {
        // For example, "CHANNEL_FB" and "TYPE_LOGIN" give "CHANNEL_FB_TYPE_LOGIN"; this must match
        // the key built in createComponent.
        String ckey = channel + "_" + componentType;
        if (supportedComponents.containsKey(ckey)) {
            return supportedComponents.get(ckey);
        } else {
            return null;
        }
    }

    /**
     * Returns null when the config has no define for the channel; the instance gets def.channel,
     * not the argument.
     */
    public RadiumSDKInstance createSDKInstance(String channel) {
        RadiumSDKDefine def = RadiumSDKConfig.getInstance().getSDKDefine(channel);
        if (def == null) {
            return null;
        }
        return new RadiumSDKInstance(def.channel);
    }

    public RadiumSDKActivityCallback createActivityCallback(String channel, RadiumSDKInstance sdkInstance) {
        RadiumSDKDefine def = RadiumSDKConfig.getInstance().getSDKDefine(channel);
        if (def == null) {
            return null;
        }
        Class clazz;
        try {
            // A missing class prints its stack trace and yields null rather than throwing.
            clazz = Class.forName(def.activityImpl);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Needs a declared constructor with exactly one RadiumSDKInstance parameter.
            // NoSuchMethodException, or any exception the constructor throws, lands in the catch
            // below and yields null.
            Object obj = clazz.getDeclaredConstructor(RadiumSDKInstance.class).newInstance(sdkInstance);
            if (obj instanceof RadiumSDKActivityCallback) {
                return (RadiumSDKActivityCallback) obj;
            }else {
                logger.error("Invalid activity callback implement, doesn't extends the RadiumSDKActivityCallback Class, Details: SDK Channel %s", channel);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public IRadiumComponent createComponent(String channel, String componentType, RadiumComponentWrapper wrapper) {
        String ckey = channel + "_" + componentType;
        Class clazz;
        try {
            clazz = Class.forName(RadiumSDKConfig.getInstance().getComponentName(channel, componentType));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // The component class must declare a constructor taking a RadiumComponentWrapper.
            Object obj = clazz.getDeclaredConstructor(RadiumComponentWrapper.class).newInstance(wrapper);
            if (obj instanceof IRadiumComponent) {
                // Stored before returning so getComponent can find it; a second create for the
                // same key replaces the earlier component.
                supportedComponents.put(ckey, (IRadiumComponent) obj);
                return (IRadiumComponent) obj;
            }else {
                logger.error("Invalid component implement, doesn't extends the RadiumComponentWrapper Class. Details: SDK Channel %s, component type %s", channel, componentType);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ILogger getLogger() {
        // Double-checked creation: the outer check skips the lock once a logger exists, and the
        // inner check stops two threads each creating one.
        if(logger == null) {
            synchronized (Logger.class) {
                if(logger == null) {
                    logger = new Logger();
                }
            }
        }

        return logger;
    }

    public static Gson getGson(){
        synchronized (Logger.class) {
            if(mGson == null) {
                mGson = new GsonBuilder().disableHtmlEscaping().create();
            }
        }
        return mGson;
    }
}
