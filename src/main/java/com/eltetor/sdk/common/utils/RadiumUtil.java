package com.eltetor.sdk.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class RadiumUtil {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** What Android reports when the MAC address is hidden. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /** True for a well-formed e-mail address; false for null or empty. */
    public static boolean isEmail(String s) {
        // Spaces around the address are trimmed before matching.
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    /** True when the password is acceptable: 6 to 12 characters inclusive. */
    public static boolean isLegalPwd(String pwd) {
        // Only length is checked: 6 and 12 characters pass, 5 and 13 fail.
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 12;
    }

    private static Locale locale(Context ctx) {
        return ctx.getResources().getConfiguration().locale;
    }

    public static boolean isRussian(Context ctx) {
        return "ru".equals(locale(ctx).getLanguage());
    }

    /** Index into ProVacyData.locSupportdatas(ctx) of the context's language, or 0 when it has none. */
    public static int languageloc(Context ctx) throws JSONException {
        // Reads and parses the asset on every call.
        ArrayList<ProVacyData> datas = ProVacyData.locSupportdatas(ctx);
        String language = locale(ctx).getLanguage();
        for (int i = 0; i < datas.size(); i++) {
            // Only the language part is compared, e.g. "pt" for pt-BR, so a code that includes a
            // region never matches.
            if (language.equals(datas.get(i).getCode())) {
                return i;
            }
        }
        return 0;
    }

    public static InputStream getSDKConfig(Context ctx, String fileName) {
        try {
            return ctx.getAssets().open(fileName);
        } catch (IOException e) {
            // A missing asset becomes an unchecked IllegalStateException.
            throw new IllegalStateException("missing asset " + fileName, e);
        }
    }

    /** The Android id, or null when the device gives none. */
    public static String getAndroidId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? null : id;
    }

    /** The Wi-Fi MAC address, or null when it is unavailable or hidden. */
    public static String getMacAddress(Context ctx) {
        try {
            WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // Empty and the hidden placeholder both count as no address.
            return mac == null || mac.isEmpty() || HIDDEN_MAC.equals(mac) ? null : mac;
        } catch (Exception e) {
            // The broad catch also turns a missing permission (SecurityException) into null.
            Log.w("RadiumUtil", "no mac address: " + e.getMessage());
            return null;
        }
    }

    /** Asks the advertising id on a worker thread and hands it (or null) to the callback once. */
    public static void getGoogleAdId(final Context ctx, final IOnDeviceIdsRead callback) {
        // getAdvertisingIdInfo blocks and must not run on the main thread, hence the worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = null;
                try {
                    id = AdvertisingIdClient.getAdvertisingIdInfo(ctx).getId();
                } catch (Exception e) {
                    Log.w("RadiumUtil", "no advertising id: " + e.getMessage());
                }
                // Called on the worker thread, not the main thread.
                callback.onGoogleAdIdRead(id);
            }
        }).start();
    }

    public static String createUuid() {
        return UUID.randomUUID().toString();
    }
}
