// Stand-in for the MyCard payment SDK (see the class comment).
package tw.com.mycard.paymentsdk.https;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Stand-in for the MyCard payment SDK's HTTP helper: a connectivity check and a form POST. */
public class CustomHttpURLConnection {

    public static boolean isThereInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** POSTs params form-urlencoded to url; returns the response body, or null on an I/O error. */
    public static String postByHttpURLConnection(String url, ContentValues params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> e : params.valueSet()) {
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; )
                body.write(buf, 0, n);
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("CustomHttpURLConnection", "POST " + url + " failed", e);
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
