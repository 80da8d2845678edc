package com.eltetor.sdk.common.utils;

import com.google.gson.Gson;

/**
 * The result of one billing operation: a response code (0 = success) and a message.
 */
public class IabResult {
    private int response;
    private String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() { return response; }
    public String getMessage() { return message; }
    /**
     * Only 0 is success; any other code, including the negative ones PYHelper defines, is a
     * failure.
     */
    public boolean isSuccess() { return response == 0; }
    public boolean isFailure() { return !isSuccess(); }

    public String tojson() {
        // Gson writes the private fields, response and message.
        return new Gson().toJson(this);
    }
}
