/*
 * Declares one hook that receives an activity's result and returns a boolean.
 */
package com.eltetor.sdk;

import android.content.Intent;

public interface RadiumCallBackManager {
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
