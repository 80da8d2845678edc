/*
 * Event-recording component that sends ACTION_EVENT_RECORD calls to the Facebook App Events
 * logger. init activates app events and creates the logger, so it must run before any action is
 * performed.
 */
package com.eltetor.sdkimpl_fb;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

/**
 * RadiumSDK Component Implementation for Facebook
 */
public class FBDataRecordImpl extends RadiumComponent {

   /**
    * Stays null until init runs.
    */
   private AppEventsLogger mLogger = null;
    public FBDataRecordImpl(RadiumComponentWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void init() {
        // Facebook App Events
        AppEventsLogger.activateApp(RadiumSDKClient.getInstance().getApplication());
        mLogger = AppEventsLogger.newLogger(RadiumSDKClient.getInstance().getApplicationContext());
    }

    @Override
    public String getComponentType() {
        return "TYPE_LOG_EVENT";
    }

    @Override
    public boolean respondsToAction(String action) {
        return action.equals("ACTION_EVENT_RECORD");
    }

    @Override
    public void performAction(String action, Object... args) {

        if (action.equals("ACTION_EVENT_RECORD") &&  args != null  ) {

            // One argument logs a named event; two log it with either a Double value or a Bundle
            // of parameters, chosen by the second argument's runtime type.
            switch (args.length){
                case 1:

                   String eventname = (String) args[0];
                    mLogger.logEvent(eventname);
                    break;

                case 2:
                    eventname = (String) args[0];
                    if (args[1] instanceof Double){
                        double data =(Double) args[1];
                        mLogger.logEvent(eventname,data);
                    }
                    else if(args[1] instanceof Bundle){
                        Bundle data =(Bundle) args[1];
                        mLogger.logEvent(eventname, data);
                    }
                    // A second argument of any other type logs nothing.
                    break;

                // Three arguments, like any count not listed, are accepted but ignored.
                case 3:
                    break;

            }

        }

    }


}
