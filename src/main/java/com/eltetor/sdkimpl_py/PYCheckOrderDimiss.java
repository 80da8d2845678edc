/*
 * Component that answers only the "TYPE_NOFINISH" action and hands it to the shared PYResManager's
 * restore method; init does no work, and "TYPE_NOFINISH" is also its reported type.
 */
package com.eltetor.sdkimpl_py;

import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

public class PYCheckOrderDimiss extends RadiumComponent {
	public PYCheckOrderDimiss(RadiumComponentWrapper wrapper) {
		super(wrapper);
	}

	@Override
	public void init() {

	}

	@Override
	public void performAction(String actionType, Object... params) {
		if (actionType.equals("TYPE_NOFINISH")) {
			PYResManager.getGetinstance().restore();
		}
	}

	@Override
	public boolean respondsToAction(String actionType) {

		return "TYPE_NOFINISH".equals(actionType);
	}

	@Override
	public String getComponentType() {
		return "TYPE_NOFINISH";
	}
}
