/*
 * Init component whose type and only accepted action are both "TYPE_INIT"; its init and
 * performAction do nothing.
 */
package com.eltetor.sdkimpl_md;

import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

public class MDinitImpl extends RadiumComponent {

    public MDinitImpl(RadiumComponentWrapper wrapper) {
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
        return "TYPE_INIT";
    }

    @Override
    public boolean respondsToAction(String action) {
        // Constant-first comparison, so a null action returns false; other casing such as
        // "type_init" does not match.
        return ("TYPE_INIT".equals(action));
    }
}
