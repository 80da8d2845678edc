/*
 * Holds the three Helpshift settings read from the HelpShiftConfig tag; only the app id can change
 * after construction.
 */
package com.eltetor.sdk.common;

public class HelpShiftConfig {
    String HelpshiftAPP_ID;
    String HelpshiftAPP_KEY;
    String HelpshiftDOAIN;

    public  String getHelpshiftAPP_KEY(){
        return HelpshiftAPP_KEY;
    }

    public  String getHelpshiftDOAIN(){
        return HelpshiftDOAIN;
    }

    public  String getHelpshiftAPP_ID(){
        return HelpshiftAPP_ID;
    }
    public void setHelpshiftAPP_ID(String AppID){
        HelpshiftAPP_ID = AppID;
    }
    /**
     * Argument order is key, domain, app id, the same attribute order RadiumSDKConfig reads.
     */
    public HelpShiftConfig(String App_KEY,String DOAIN,String AppID){
        HelpshiftAPP_KEY = App_KEY;
        HelpshiftDOAIN = DOAIN;
        HelpshiftAPP_ID = AppID;
    }





}
