package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the MyCard payment SDK's pay screen. Nothing is paid here: on start it sets
 * RESULT_OK with EXTRA_RESULT = an unpaid outcome (returnCode "1", payResult "0") and stays
 * until the user backs out. A test may set a paid result itself before finishing it.
 */
public class PSDKActivity extends Activity {
    public static final String EXTRA_AUTH_CODE = "authCode";
    public static final String EXTRA_SANDBOX = "sandbox";
    public static final String EXTRA_OPTION = "option";
    public static final String EXTRA_RESULT = "PaySdkResult";

    public PSDKActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String authCode = getIntent().getStringExtra(EXTRA_AUTH_CODE);
        boolean sandbox = getIntent().getBooleanExtra(EXTRA_SANDBOX, false);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("returnCode", "1");
        result.put("returnMsg", "Not paid");
        result.put("payResult", "0");
        result.put("authCode", authCode);
        result.put("sandbox", sandbox);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, new Gson().toJson(result)));
        TextView text = new TextView(this);
        text.setText("MyCard" + (sandbox ? " (sandbox)" : "") + "\nauth code: " + authCode + "\nnot paid");
        setContentView(text);
    }
}
