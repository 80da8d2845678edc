/*
 * Holds one channel's components, keyed by their type, together with named global objects, an
 * activity callback and an init component wrapper. doAction hands an action to one component that
 * responds to it. The activity lifecycle methods forward to the callback only when one has been
 * set, and otherwise do nothing.
 */
package com.eltetor.sdk;

import android.content.Intent;

import com.eltetor.sdk.common.RadiumSDKActivityCallback;
import com.eltetor.sdk.component.RadiumComponentWrapper;
import com.eltetor.sdk.component.RadiumInitComponentWrapper;

import java.util.HashMap;
import java.util.Map;

//用来建立Component和注册全局变量
public class RadiumSDKInstance {
    private String channel; //标志此实例在UI进程渠道编号

    /**
     * Keyed by wrapper.getType(), so adding a second wrapper of the same type replaces the first.
     */
    private HashMap<String,RadiumComponentWrapper> componentsMap = new HashMap<String, RadiumComponentWrapper>();
    /**
     * put overwrites an existing name, and getGlobalFields returns null for a name never
     * registered.
     */
    private HashMap<String , Object> globalFields = new HashMap<String, Object>();

    private RadiumSDKActivityCallback activityCallback = null;
    private RadiumInitComponentWrapper initComponentWrapper = null;
    public RadiumSDKInstance(String channel){
        this.channel = channel;
    }

    public void addComponent(RadiumComponentWrapper wrapper){
        componentsMap.put(wrapper.getType(),wrapper);
    }


    /**
     * Stops at the first wrapper that responds, so at most one component runs the action. HashMap
     * iteration order is unspecified, so if several respond, which one runs is not defined. If
     * none respond, the action is silently ignored.
     */
    public void doAction(String action , Object... params){
        for (Map.Entry<String, RadiumComponentWrapper> entry : componentsMap.entrySet()) {
            RadiumComponentWrapper wrapper = entry.getValue();
            if(wrapper.respondsToAction(action)){
                wrapper.doAction(action , params);
                break;
            }
        }
    }

    public String getChannel(){
        return channel;
    }

    public void registerGlobalFields(String name , Object target){
        globalFields.put(name , target);
    }

    public Object getGlobalFields(String name){
        return globalFields.get(name);
    }

    /**
     * Only one callback is kept; setting another replaces it, and setting null makes every
     * forwarding method below do nothing.
     */
    public void setActivityCallback(RadiumSDKActivityCallback cb){
        activityCallback = cb;
    }

    public void setInitComponent(RadiumInitComponentWrapper initComponentWrapper) {
        this.initComponentWrapper = initComponentWrapper;
    }

    public RadiumInitComponentWrapper getInitComponentWrapper() {
        return initComponentWrapper;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        if(activityCallback != null)
            activityCallback.onActivityResult(requestCode , resultCode , intent);
    }
    public void onBackPressed(){
        if(activityCallback != null)
            activityCallback.onBackPressed();
    }

    public void onPause(){
        if(activityCallback != null)
            activityCallback.onPause();
    }

    public void onResume(){
        if(activityCallback != null)
            activityCallback.onResume();
    }

    public void onNewIntent(Intent intent){
        if(activityCallback != null)
            activityCallback.onNewIntent(intent);
    }

    public void onStop(){
        if(activityCallback != null)
            activityCallback.onStop();
    }

    public void onDestroy(){
        if(activityCallback != null)
            activityCallback.onDestroy();
    }

    public void onRestart(){
        if(activityCallback != null)
            activityCallback.onRestart();
    }
}
