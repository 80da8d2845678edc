/*
 * Names the states of the login state machine. RadiumSDKFSM keys its state map by these values and
 * checks every transition against them.
 */
package com.eltetor.sdk.FSM;

public enum RadiumSDKStateType {
    ENTER_STATE,                                //进入游戏，用来展现图标显示界面
    IDLE_STATE,                                    //进入状态机切换状态，此状态下SDK没有激活用户数据。
    IDLE_WITH_ACTIVITED_STATE,        //进入状态机切换状态，此状态下SDK有激活用户数据。
    DO_GUEST_LOGIN_STATE,                     //游客登陆状态。
    GUEST_BIND_TIP_STATE,                     //游客绑定提示状态。
    GUEST_BIND_RADIUM_STATE,              //游客绑定Radium状态。
    DO_GUEST_BIND_STATE,                       //  触发游客绑定状态。
    DO_QUICK_LOGIN_STATE,                     //触发快速登陆，Radium账号登陆。
    LOGIN_STATE,                                       //登陆状态，有账号和密码输入框。
    /*************************************************/
    DO_LOGIN_STATE,                                 //触发登陆
    EMPTY_THRID_BIND_STATE,
    DO_EMPTY_THIRD_BIND_GUEST_STATE,
    /**
     * Entering this state makes sendStateChangeforUnity call willCreateuser on the listener.
     */
    DO_CREATE_THIRD_ACCOUNT_STATE,
    REGISTER_STATE,                                //注册状态，有注册账号注册密码确认密码输入框。
    DO_REGISTER_STATE,                       //触发注册
    DO_CREATE_THRID_ACC_STATE,
    /******************************************************/
    DO_BIND_ACCOUNT_STATE,                       //触发邮箱一键绑定Radium状态产生。
    BIND_ACCOUNT_STATE,                             //邮箱一键绑定Radium状态。
    /******************************************************/
    DO_LOGOUT_STATE,                       //触发登出
    /**
     * Entering this state, or IDLE_WITH_ACTIVITED_STATE, requires a PassportInfo as params[0],
     * which is passed to didlogined.
     */
    DO_LOGINED_STATE,                      //登陆成功，通知登陆结果
    LOGINED_STATE,                          //登陆状态完成，进入游戏。


}
