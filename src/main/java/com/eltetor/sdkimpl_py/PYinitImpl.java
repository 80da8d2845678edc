/*
 * Registers a component of type TYPE_INIT whose init and performAction methods do nothing.
 */
package com.eltetor.sdkimpl_py;

import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

public class PYinitImpl extends RadiumComponent {

	public PYinitImpl(RadiumComponentWrapper w) {
		super(w);
	}

	@Override
	public void init() {

	}

	@Override
	public boolean respondsToAction(String action) {

		// Returns false for every action string.
		return false;
	}

	@Override
	public String getComponentType() {
		return "TYPE_INIT";
	}

	@Override
	public void performAction(String action, Object... params) {

	}

}
