/*
 * Event-recording component that forwards ACTION_EVENT_RECORD calls to Adjust, either as a bare
 * event or as a revenue event with an order id and currency; its init does nothing.
 */
package com.eltetor.sdkimpl_aj;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.eltetor.sdk.component.RadiumComponent;
import com.eltetor.sdk.component.RadiumComponentWrapper;

public class AJDataRecordImpl extends RadiumComponent {


    public AJDataRecordImpl(RadiumComponentWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void init() {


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
        //args 1.事件名 2.订单号 3.金额 4.币种
         if (action.equals("ACTION_EVENT_RECORD") &&  args != null  ) {

                // Only argument counts 1 and 4 are handled; any other count, or a null array,
                // records nothing.
                if (args.length == 1){
                    String eventname = (String) args[0];
                    AdjustEvent adjustEvent = new AdjustEvent(eventname);
                    Adjust.trackEvent(adjustEvent);
                    Log.d("adjust","event："+eventname+" record success");

                }else if (args.length == 4) {
                    // Every argument must be a String, or the cast throws ClassCastException.
                    String eventname = (String) args[0];
                    String order_id = (String) args[1];
                    String amount = (String) args[2];
                    String currency = (String) args[3];
                    AdjustEvent adjustEvent = new AdjustEvent(eventname);
                    // The amount is parsed with Double.valueOf, so args ("buy", "A1", "4.99",
                    // "USD") record revenue 4.99 in USD for order A1, while a non-numeric amount
                    // throws NumberFormatException.
                    adjustEvent.setRevenue(Double.valueOf(amount), currency);
                    adjustEvent.setOrderId(order_id);
                    Adjust.trackEvent(adjustEvent);
                    Log.d("adjust","event："+eventname+" record success");
                }


        }

    }
}
