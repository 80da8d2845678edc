/*
 * Component registered for "QUERY_PRODUCTS" that accepts that action, but its init and
 * performAction do nothing.
 */
package com.eltetor.sdkimpl_md;

import com.eltetor.sdk.common.CustomProgressDialog;
import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

public class MDQueryImpl extends RadiumComponent {

	private CustomProgressDialog loadingDialog;

	public MDQueryImpl(RadiumComponentWrapper wrapper) {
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
		return "QUERY_PRODUCTS";
	}

	@Override
	public boolean respondsToAction(String action) {
		// The action must be non-null, because equals is called on it; only the exact string
		// "QUERY_PRODUCTS" matches.
		return (action.equals("QUERY_PRODUCTS"));
	}

}
