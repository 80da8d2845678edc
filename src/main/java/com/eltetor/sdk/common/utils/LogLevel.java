package com.eltetor.sdk.common.utils;

/**
 * Log levels, lowest first, matching ILogger's methods.
 */
public enum LogLevel {
    /**
     * Logger compares ordinals, so this declaration order is the filter order.
     */
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT
}
