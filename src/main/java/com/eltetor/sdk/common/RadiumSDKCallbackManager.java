/*
 * Process-wide registry that maps string keys to IRadiumSDKCallback instances, created lazily. The
 * map is a plain HashMap with no locking of its own.
 */
package com.eltetor.sdk.common;

import java.util.HashMap;
import java.util.Map;

public class RadiumSDKCallbackManager {


    /**
     * Volatile so that threads reading it without the lock see the instance fully constructed.
     */
    private static volatile RadiumSDKCallbackManager instance;

    public static RadiumSDKCallbackManager getInstance() {
        if (instance == null) {
            synchronized (RadiumSDKCallbackManager.class) {
                if (instance == null) {
                    instance = new RadiumSDKCallbackManager();
                }
            }
        }
        return instance;
    }
    private Map<String, IRadiumSDKCallback> callbackMap = new HashMap<String, IRadiumSDKCallback>();


    /**
     * A second registration under the same key replaces the first.
     */
    public void registerCallback(String key, IRadiumSDKCallback callback) {
        if (callback == null) {
            throw new NullPointerException("registerCallback cannot be null");
        }
        callbackMap.put(key, callback);
    }

    public void removeCallBack(String key){
        // Keeps the key but maps it to null, so getCallback returns null just as for a key never
        // registered.
        callbackMap.put(key,null);
    }

    public IRadiumSDKCallback getCallback(String key) {
        return callbackMap.get(key);
    }
}
