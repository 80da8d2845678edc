/*
 * Placeholder component with no behavior: init and performAction do nothing, its type string is
 * "TYPE_INIT", and respondsToAction answers false.
 */
package com.eltetor.sdkimpl_md;

import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

public class MDPurchaseConsumeImpl extends RadiumComponent {


    public MDPurchaseConsumeImpl(RadiumComponentWrapper wrapper) {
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
        // Returns false for every action name, including "TYPE_INIT".
        return false;
    }
}
