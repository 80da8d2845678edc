/*
 * Looks up string resources by name in the app's own package and turns error keys and numeric
 * server error codes into display text. Both lookups fall back when no resource matches: to an
 * empty string or to the caller's default.
 */
package com.eltetor.sdk;

import android.content.Context;
import android.content.res.Resources;

public class RadiumSDKErrorMgr {
	private static RadiumSDKErrorMgr mErrMgr;
	/**
	 * Lazily created singleton using double-checked locking, so the class lock is only taken while
	 * the instance is still null.
	 */
	public static RadiumSDKErrorMgr getInstance(){
		if (null == mErrMgr){
			synchronized (RadiumSDKErrorMgr.class){
				if (null == mErrMgr){
					mErrMgr = new RadiumSDKErrorMgr();
				}
			}
		}
		return mErrMgr;
	}
	
	public int getResource(String p_strName, Context ctx) {  
        Resources resources = ctx.getResources();
        // getIdentifier returns 0 when no string resource has this name.
        int id = resources.getIdentifier(p_strName, "string",
                ctx.getPackageName());
        return id;
    }
	
	/**
	 * 获取错误说明 对应string的key
	 * @param p_strError
	 * @param ctx
	 * @return
	 */
	public String getContextDis(String p_strError, Context ctx) {  
        int id = getResource(p_strError, ctx);
        String result = null;
        try {
            // An id of 0 makes getString throw; that exception is caught and an empty string is
            // returned.
            result = ctx.getResources().getString(id);
        } catch (Exception e) {
        	result = "";
        }
        return result;
    }

	
	/**
	 * 获取服务器错误说明
	 * @param errorID
	 * @param defaultMsg
	 * @return
	 */
	public String getServerErrorMsg(int errorID, String defaultMsg, Context ctx){
		// errorID 101 becomes the key "error_101"; a missing resource or a null result yields
		// defaultMsg.
		String errorKey = String.format("error_%d", errorID);
		String result = defaultMsg;
        try {
            result = ctx.getResources().getString(getResource(errorKey, ctx));
        } catch (Exception e) {
        	result = defaultMsg;
        }
        if(result == null)
        	return defaultMsg;
        return result;
	}

}
