/*
 * Setup component whose type and only accepted action are both "TYPE_SETUP"; its init and
 * performAction do nothing.
 */
package com.eltetor.sdkimpl_md;

import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

public class MDSetUpImpl extends RadiumComponent {
    public MDSetUpImpl(RadiumComponentWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void init() {
    }

    @Override
    public void performAction(String action, Object... args) {

    }

    @Override
    public String getComponentType() {
        return "TYPE_SETUP";
    }

    @Override
    public boolean respondsToAction(String action) {
        // Constant-first comparison, so a null action returns false instead of throwing.
        return ("TYPE_SETUP".equals(action));
    }
}
