/*
 * Process-wide, replaceable singleton holding the purchase activity, the sandbox flag and the auth
 * endpoint URL derived from that flag.
 */
package com.eltetor.sdk.radiummd;

import android.app.Activity;

public class MDConfig {

    public static MDConfig intsance = new MDConfig();

    public static MDConfig getIntsance() {
        return intsance;
    }

    public static void setIntsance(MDConfig intsance) {
        MDConfig.intsance = intsance;
    }

    public void setConfig(Activity activity, boolean sanbox){
        setPurchaseactivity(activity);
        setSanbox(sanbox);
    }

    /**
     * url starts empty even though sanbox defaults to true; it is only filled once setSanbox or
     * setConfig runs.
     */
    private boolean sanbox = true;
    public String url = "";

    public boolean isSanbox() {
        return sanbox;
    }

    public void setSanbox(boolean sanbox) {
        this.sanbox = sanbox;
        // url is kept in step with the flag here, so callers read url instead of recomputing it;
        // true selects the first address and false the second.
        this.url = sanbox?"https://test.mycard520.com.tw/MyBillingPaySampleCode/Auth.aspx":"https://test1.mycard520.com.tw/MyBillingPaySampleCode/Auth.aspx";

    }

    private Activity purchaseactivity = null;

    public Activity getPurchaseactivity() {
        return purchaseactivity;
    }

    public void setPurchaseactivity(Activity purchaseactivity) {
        this.purchaseactivity = purchaseactivity;

    }

}
