/*
 * Callback that SuccessTipDialog runs after it has dismissed itself.
 */
package com.eltetor.sdk.FSM.State;

public interface bindSuccessFinish {
	void completedaction();
}
