/*
 * Base class giving every component a non-null back-reference to the wrapper that created it, so
 * subclasses can reach the SDK instance through it.
 */
package com.eltetor.sdk.component;

import com.eltetor.sdk.common.exceptions.RadiumSDKException;

public abstract class RadiumComponent implements IRadiumComponent {
    protected RadiumComponentWrapper wrapper;

    public RadiumComponent(RadiumComponentWrapper wrapper) {
        // Rejecting null here lets subclasses use wrapper without checking it.
        if (wrapper == null) {
            throw new RadiumSDKException("Component constructed with a null wrapper!");
        }

        this.wrapper = wrapper;
    }

    public RadiumComponentWrapper getComponentWrapper() {
        return wrapper;
    }
}
