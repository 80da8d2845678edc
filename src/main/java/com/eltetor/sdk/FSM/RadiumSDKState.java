/*
 * Contract for one state: enter it with params, exit it, report its type, and, while current,
 * approve or refuse moves to a target type.
 */
package com.eltetor.sdk.FSM;

import com.eltetor.sdk.RadiumSDKActivity;

public interface RadiumSDKState {
    public void enterState(RadiumSDKActivity activity,Object[] params); //进入此状态
    public void exitState(RadiumSDKActivity activity); //退出此状态
    public RadiumSDKStateType getStateType(); //获得此状态的类型
    public boolean check_go_state(RadiumSDKStateType stateType); //检查是否能跳转到此状态
}
