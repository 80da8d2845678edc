package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the MyCard payment SDK's MyCardSDK: starts the stand-in pay screen (PSDKActivity)
 * for a result with REQUEST_CODE, passing the auth code and the sandbox flag.
 */
public class MyCardSDK {
    public static final int REQUEST_CODE = 9999;
    private final Activity activity;

    public MyCardSDK(Activity activity) {
        this.activity = activity;
    }

    public void StartPayActivityForResult(boolean sandbox, String authCode) {
        StartPayActivityForResult(sandbox, authCode, null);
    }

    public void StartPayActivityForResult(boolean sandbox, String authCode, String option) {
        Intent intent = new Intent(activity, PSDKActivity.class)
                .putExtra(PSDKActivity.EXTRA_SANDBOX, sandbox)
                .putExtra(PSDKActivity.EXTRA_AUTH_CODE, authCode)
                .putExtra(PSDKActivity.EXTRA_OPTION, option);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
