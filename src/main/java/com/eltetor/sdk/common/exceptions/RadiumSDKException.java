/*
 * Unchecked exception, so methods need not declare it; each constructor passes straight through to
 * RuntimeException.
 */
package com.eltetor.sdk.common.exceptions;

public class RadiumSDKException extends RuntimeException {
    static final long serialVersionUID = 1;

    public RadiumSDKException() {
        super();
    }

    public RadiumSDKException(String message) {
        super(message);
    }

    /**
     * Formats the message first: ("Channel %s", "CHANNEL_FB") gives "Channel CHANNEL_FB", while a
     * single String argument picks the plain constructor.
     */
    public RadiumSDKException(String format, Object ... args) {
        this(String.format(format, args));
    }

    public RadiumSDKException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public RadiumSDKException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Returns only the message, without the class name, so it is null after the no-argument
     * constructor.
     */
    @Override
    public String toString() {
        return getMessage();
    }
}
