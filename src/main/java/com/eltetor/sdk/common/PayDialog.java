/*
 * Shows a centered list of pay channels taken from RadiumSDKConfig and reports the one tapped. On
 * a tap, the item's JSON is printed and passed to RadiumSDKClient's login listener, if one is set.
 * The PayItem then goes to the OnPayClickListener set through setListener, and the dialog
 * dismisses itself. The list is taken from the config when the dialog is constructed, so replacing
 * the config's list afterwards does not reach a dialog that already exists.
 */
package com.eltetor.sdk.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltetor.sdk.R;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.utils.PayAdapter;

import java.util.List;

public class PayDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * The same list object the config holds at construction time, not a copy.
     */
    private List<PayItem> items = RadiumSDKConfig.getInstance().getItemsdata();
    private boolean isshow = false;
    private int payType = 0;
    private ListView listpay = null;
    private OnPayClickListener listener;
    private Context context;
    public PayDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        // Only an Activity context becomes the owner activity; any other context leaves the owner
        // unset.
        if (context instanceof Activity)
            setOwnerActivity((Activity) context);
    }



    /**
     * Returns this so the call can be chained before show().
     */
    public PayDialog setListener(OnPayClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_layout);
        listpay = (ListView)findViewById(R.id.listpay);
        // The adapter wraps the captured items, and the click handler looks up the tapped entry in
        // the adapter's data by position.
        final PayAdapter adapter =  new PayAdapter(context,items);
        listpay.setAdapter(adapter);
        listpay.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              PayItem payItem=adapter.getDatas().get(position);
                System.out.println(payItem.tojson());
                // The client's login listener, when present, receives the item as JSON before the
                // dialog listener gets the PayItem object.
                if(RadiumSDKClient.getInstance().getRadiumloginlisten()!=null){
                    RadiumSDKClient.getInstance().getRadiumloginlisten().payClickItem(payItem.tojson());
                }
                if (listener != null) {
                    listener.onPayClick(payItem);
                }
                // Dismissal comes after both listeners run, so anything they open appears while
                // this dialog is still on screen.
                dismiss();
            }

        });

    }

    @Override
    public void show() {
        // A call while already visible returns here, so the window setup below is not repeated.
        if (isShowing()) {
            return;
        }
        // A touch outside the dialog cancels it, unlike the non-cancelable progress dialog.
        setCanceledOnTouchOutside(true);
        super.show();
        // Size and gravity are applied after super.show(). WRAP_CONTENT in both directions lets
        // the dialog shrink to fit the list.
        Window w = getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            w.setAttributes(lp);
            w.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Implemented by callers of setListener to receive the chosen PayItem.
     */
    public  interface OnPayClickListener {
        void onPayClick(PayItem payItem);
    }

}
