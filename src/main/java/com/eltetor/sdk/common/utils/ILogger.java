/*
 * Logging contract taking a printf-style format with arguments at each level, plus level control
 * by enum or by string; RadiumSDKFactory.getLogger hands out a Logger as this type.
 */
package com.eltetor.sdk.common.utils;

public interface ILogger {
    void verbose(String format, Object ... args);
    void debug(String format, Object ... args);
    void warn(String format, Object ... args);
    void error(String format, Object ... args);
    void info(String format, Object ... args);
    void Assert(String format, Object ... args);

    void setLogLevel(LogLevel logLevel);

    void setLogLevelString(String logLevelString);
}
