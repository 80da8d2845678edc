/*
 * Loads the per-language privacy agreements from an asset file. The file is read whole into
 * memory, decoded as UTF-8 and parsed as a JSON array. Each object in the array must hold code,
 * lan, title and content. The file is read and parsed on every call, and the list keeps the file's
 * order.
 */
package com.eltetor.sdk.common.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One supported language's privacy agreement, read from assets/langaugeSupport.json.
 */
public class ProVacyData {
    private static final String FILE_NAME = "langaugeSupport.json";
    private String code;
    private String lan;
    private String title;
    private String content;

    public String getCode() {
        return code;
    }

    public String getLan() {
        return lan;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * The languages in file order; the first one is the fallback.
     */
    public static ArrayList<ProVacyData> locSupportdatas(Context ctx) throws JSONException {
        String json;
        try {
            InputStream is = ctx.getAssets().open(FILE_NAME);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the asset in 4096-byte chunks until read returns -1.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            // Decoding happens only after all bytes are collected, so a multi-byte character split
            // across two chunks still decodes correctly.
            json = bos.toString("UTF-8");
        } catch (IOException e) {
            // Read failures are rethrown as JSONException, so callers handle a single exception
            // type.
            throw new JSONException("cannot read " + FILE_NAME + ": " + e.getMessage());
        }
        JSONArray array = new JSONArray(json);
        ArrayList<ProVacyData> datas = new ArrayList<ProVacyData>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ProVacyData data = new ProVacyData();
            // A missing key throws JSONException from getString and fails the whole list, not just
            // that entry.
            data.code = item.getString("code");
            data.lan = item.getString("lan");
            data.title = item.getString("title");
            data.content = item.getString("content");
            datas.add(data);
        }
        return datas;
    }
}
