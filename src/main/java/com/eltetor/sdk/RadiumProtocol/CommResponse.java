package com.eltetor.sdk.RadiumProtocol;

/**
 * Common part of every server reply: a result code and its message.
 */
public class CommResponse {
    public int code;
    public String msg;

    /**
     * Builds a reply of the given class carrying a local error code and message.
     */
    public static <T extends CommResponse> T CreateErrorResponse(int code, String msg, Class<T> responseClass) {
        T response;
        try {
            // newInstance needs an accessible no-argument constructor; any failure to create the
            // reply becomes an IllegalArgumentException.
            response = responseClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        response.code = code;
        response.msg = msg;
        return response;
    }

    @Override
    public String toString() {
        return "code=" + code + " msg=" + msg;
    }
}
