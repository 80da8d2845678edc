/*
 * Writes log messages to android.util.Log under one tag, dropping those below the current level.
 * The default level is DEBUG, so verbose output is dropped until setLogLevel or setLogLevelString
 * lowers it. Messages go through format, which falls back to the raw text instead of throwing.
 */
package com.eltetor.sdk.common.utils;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * ILogger that writes to android.util.Log at or above the set level.
 */
public class Logger implements ILogger {
    private static final String TAG = "RadiumSDK";
    private LogLevel logLevel = LogLevel.DEBUG;

    private String format(String format, Object... args) {
        // A null format logs as "null". With no arguments the text is returned as is, so a message
        // containing a lone "%" is never parsed as a format.
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    private boolean allowed(LogLevel level) {
        // Levels compare by enum position: with INFO set, WARN passes and DEBUG is dropped.
        return level.ordinal() >= logLevel.ordinal();
    }

    @Override
    public void verbose(String format, Object... args) {
        if (allowed(LogLevel.VERBOSE)) Log.v(TAG, format(format, args));
    }

    @Override
    public void debug(String format, Object... args) {
        if (allowed(LogLevel.DEBUG)) Log.d(TAG, format(format, args));
    }

    @Override
    public void warn(String format, Object... args) {
        if (allowed(LogLevel.WARN)) Log.w(TAG, format(format, args));
    }

    @Override
    public void error(String format, Object... args) {
        if (allowed(LogLevel.ERROR)) Log.e(TAG, format(format, args));
    }

    @Override
    public void info(String format, Object... args) {
        if (allowed(LogLevel.INFO)) Log.i(TAG, format(format, args));
    }

    @Override
    public void Assert(String format, Object... args) {
        // Assert is never filtered by the level.
        Log.wtf(TAG, format(format, args));
    }

    @Override
    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public void setLogLevelString(String logLevelString) {
        // The name is matched without regard to case ("warn" gives WARN). Locale.ROOT keeps the
        // upper-casing independent of the device language. An unknown name makes valueOf throw
        // IllegalArgumentException.
        setLogLevel(LogLevel.valueOf(logLevelString.toUpperCase(Locale.ROOT)));
    }
}
