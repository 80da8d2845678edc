/*
 * Runs the SDK's login flow as one state machine. init builds one object per state class into a
 * map keyed by state type, then posts ENTER_STATE. Every gotoState is posted to a single Handler,
 * so transitions run in the order they were requested, on that handler's looper. Each transition
 * asks the current state whether the move is allowed, exits it, then enters the target with the
 * caller's params. sendStateChangeforUnity tells the registered listener about selected state
 * types, and background work shares one cached thread pool.
 */
package com.eltetor.sdk.FSM;

import android.os.Handler;
import android.os.Looper;

import com.eltetor.sdk.FSM.State.bind_account_state;
import com.eltetor.sdk.FSM.State.do_bind_account_state;
import com.eltetor.sdk.FSM.State.do_create_thrid_account_state;
import com.eltetor.sdk.FSM.State.do_guest_bind_state;
import com.eltetor.sdk.FSM.State.do_guest_login_state;
import com.eltetor.sdk.FSM.State.do_login_state;
import com.eltetor.sdk.FSM.State.do_logined_state;
import com.eltetor.sdk.FSM.State.do_logout_state;
import com.eltetor.sdk.FSM.State.do_quick_login_state;
import com.eltetor.sdk.FSM.State.do_register_state;
import com.eltetor.sdk.FSM.State.enter_state;
import com.eltetor.sdk.FSM.State.guest_bind_radium_state;
import com.eltetor.sdk.FSM.State.guest_bind_tip_state;
import com.eltetor.sdk.FSM.State.idle_state;
import com.eltetor.sdk.FSM.State.idle_with_activitedAccount_state;
import com.eltetor.sdk.FSM.State.login_state;
import com.eltetor.sdk.FSM.State.logined_state;
import com.eltetor.sdk.FSM.State.register_state;
import com.eltetor.sdk.RadiumProtocol.PassportInfo;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.RadiumSDKFactory;
import com.eltetor.sdk.common.utils.ILogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//FSM整个只应该在UI线程当中切换状态。

public class RadiumSDKFSM {

    private static RadiumSDKFSM mFSM;
    private RadiumSDKActivity mActivity = null;
    private Thread mRunThread = null;
    private Handler mHandler = null;
    /**
     * Null until the first posted transition runs; after that it holds the state last entered.
     */
    private RadiumSDKState mCurrentState = null;
    /**
     * Filled once by regAllState; a type with no entry here cannot be entered.
     */
    private Map<RadiumSDKStateType , RadiumSDKState > stateMap = null;
    private boolean _isInit = false;
    private ILogger mLogger = RadiumSDKFactory.getLogger();
    /**
     * Created in init, so getWorkExecutor returns null before init; the cached pool makes threads
     * on demand and reuses idle ones.
     */
    private ExecutorService workExecutor;

    /**
     * The second null check, made under the class lock, keeps two threads that both saw null from
     * each building an instance.
     */
    public static RadiumSDKFSM getInstance(){
        if (mFSM == null) {
            synchronized (RadiumSDKFSM.class) {
                if (mFSM == null) {
                    mFSM = new RadiumSDKFSM();
                }
            }
        }
        return mFSM;
    }

    /**
     * Run once, from the thread whose looper will run every state change (the UI thread's, when
     * the calling thread has none); a second call only logs.
     */
    public void init(RadiumSDKActivity activity){
        if(_isInit){
            mLogger.error("Error repeatedly init FSM");
            return;
        }
        this.mActivity = activity;
        mRunThread = Thread.currentThread();
        // The states must be in the map before the posted ENTER_STATE transition runs, because
        // that transition looks its target up there.
        regAllState();
        workExecutor = Executors.newCachedThreadPool();

        // A thread with no looper hands the state changes to the UI thread.
        if(Looper.myLooper()==null)
        {
            mHandler = new Handler(Looper.getMainLooper());
        }else{
            // The no-argument Handler binds to the calling thread's looper, so transitions run on
            // the thread that called init.
            mHandler = new Handler();
        }

        // This is posted, not run here, so ENTER_STATE is entered only after init returns and the
        // looper handles the message.
        gotoState(RadiumSDKStateType.ENTER_STATE , null);
    }

    /**
     * Runs on the handler's looper. A target with no registered state, or one the current state
     * refuses through check_go_state, is logged and dropped, and the current state stays as it
     * was. The first transition skips the check because nothing is current yet.
     */
    private void doGotoState(RadiumSDKStateType state , Object[] params){
        RadiumSDKState targetState = getStateByType(state);
        if(targetState == null){
            mLogger.error(String.format("target state: %s is invalid" , state.name()));
            return;
        }

        if(mCurrentState != null){
            if(!mCurrentState.check_go_state(state)){
                mLogger.error(String.format("state: %s can't trans to state %s" , mCurrentState.getStateType().name() ,targetState.getStateType().name()));
                return;
            }
        }

        if(mCurrentState != null) {
            mLogger.info(String.format("Now Exit State: %s", mCurrentState.getStateType().name()));

            // The old state exits before the field changes, and the new state enters after it, so
            // getCurStateType already reports the new type while enterState runs.
            mCurrentState.exitState(mActivity);
        }

        mCurrentState = targetState;
        mLogger.info(String.format("Now Enter State: %s", mCurrentState.getStateType().name()));
        mCurrentState.enterState(mActivity , params);
    }


    /**
     * Needs init to have set mHandler. It never changes state at once: gotoState(A) followed by
     * gotoState(B) queues two messages, and B is checked against A only after A has been entered.
     */
    public void gotoState(final RadiumSDKStateType state ,final Object[] params){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doGotoState(state , params);
            }
        });
    }
    /**
     * Maps a state type to one listener callback. Nothing is sent before init has set the
     * activity, or while no listener is registered.
     */
    void sendStateChangeforUnity(RadiumSDKStateType type, Object[] params){
            //UPDATE REPONSE FOR UNITY
            if(mActivity==null||RadiumSDKClient.getInstance().getRadiumloginlisten()==null){
                return;
            }
            switch (type){
            case LOGIN_STATE:
            {

                RadiumSDKClient.getInstance().getRadiumloginlisten().willlogin();
                break;
            }
            case DO_LOGIN_STATE:
                RadiumSDKClient.getInstance().getRadiumloginlisten().onloging();
                break;
            case DO_CREATE_THIRD_ACCOUNT_STATE:
                RadiumSDKClient.getInstance().getRadiumloginlisten().willCreateuser();
                break;
            case DO_LOGINED_STATE:
            {
                // For this type and for IDLE_WITH_ACTIVITED_STATE, params[0] must be the
                // PassportInfo, and both pass it to didlogined.
                PassportInfo passportInfo = (PassportInfo)params[0];
                RadiumSDKClient.getInstance().getRadiumloginlisten().didlogined(passportInfo);
                break;
            }
            case IDLE_WITH_ACTIVITED_STATE:
            {
                PassportInfo passportInfo = (PassportInfo)params[0];
                RadiumSDKClient.getInstance().getRadiumloginlisten().didlogined(passportInfo);
                break;
            }
            case LOGINED_STATE:  RadiumSDKClient.getInstance().getRadiumloginlisten().userlogined();
                break;
            case DO_LOGOUT_STATE:
                RadiumSDKClient.getInstance().getRadiumloginlisten().onlogout();
                // 登出后继续通知 willlogin
             default:
                 RadiumSDKClient.getInstance().getRadiumloginlisten().willlogin();
                break;
        }
    }
    public ExecutorService getWorkExecutor(){
        return workExecutor;
    }

    private RadiumSDKState getStateByType(RadiumSDKStateType state){
        return stateMap.get(state);
    }

    /**
     * Each class is instantiated once, so every later entry into a state reuses the same object
     * and any fields it holds.
     */
    private void regAllState(){
        stateMap = new HashMap<RadiumSDKStateType, RadiumSDKState >();
        regState(enter_state.class);
        regState(idle_state.class);
        regState(idle_with_activitedAccount_state.class);
        regState(login_state.class);
        regState(register_state.class);
        regState(do_login_state.class);
        regState(do_quick_login_state.class);
        regState(do_guest_login_state.class);
        regState(guest_bind_tip_state.class);
        regState(guest_bind_radium_state.class);
        regState(do_guest_bind_state.class);
        regState(do_register_state.class);
        regState(do_create_thrid_account_state.class);
        regState(do_logined_state.class);
        regState(logined_state.class);
        regState(do_logout_state.class);
        regState(bind_account_state.class);
        regState(do_bind_account_state.class);
    }

    /**
     * Creates the state with its no-argument constructor and stores it under the type it reports.
     * If two classes report the same type, the later registration replaces the earlier one. A
     * class that cannot be instantiated, or that reports a null type, is skipped, and any
     * gotoState to that type is then logged as invalid.
     */
    private <T extends RadiumSDKState> void regState(Class<T> c){
        try{
            RadiumSDKState state = c.newInstance();
            if(state.getStateType()!=null) {
                stateMap.put(state.getStateType(), state);
            }else{
                mLogger.error(String.format("the type of state %s is invalid" , state.getClass().getName()));
            }
        }catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the state last entered, so the result does not yet reflect a transition that is still
     * waiting in the handler queue.
     */
    public  RadiumSDKStateType getCurStateType(){
        return mCurrentState.getStateType();
    }

}
