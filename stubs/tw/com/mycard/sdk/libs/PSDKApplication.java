package tw.com.mycard.sdk.libs;

import android.app.Application;
import android.util.Log;

/** Stand-in for the MyCard payment SDK's PSDKApplication: the app base class the SDK sets up in. */
public class PSDKApplication extends Application {
    public PSDKApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MyCardSDK", "payment library ready in " + getPackageName());
    }
}
