/*
 * Component that answers only the "PURCHASE_RESTORE" action and passes it to the shared
 * PYResManager's restore method; it reports a null component type, and init does no work.
 */
package com.eltetor.sdkimpl_py;

import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

public class PYRestoreImpl  extends  RadiumComponent{
	public PYRestoreImpl(RadiumComponentWrapper wrapper) {
		super(wrapper);
	}

	@Override
	public void init() {

	}

	@Override
	public void performAction(String actionType, Object... params) {
		if (actionType.equals("PURCHASE_RESTORE")) {
			PYResManager.getGetinstance().restore();
		}
	}

	@Override
	public boolean respondsToAction(String actionType) {

		return "PURCHASE_RESTORE".equals(actionType);
	}

	@Override
	public String getComponentType() {
		return null;
	}

}
