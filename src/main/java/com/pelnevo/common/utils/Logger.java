/*
 * The plain variants pass String.valueOf(msg), so a null message is logged as the text "null"
 * instead of failing. Each pair of same-level methods (d and log, e and error, debug and
 * logFormat) writes the same way.
 */
package com.pelnevo.common.utils;

import android.util.Log;

/**
 * Static wrappers around android.util.Log. The variants that take arguments format the message
 * with String.format; a tag that is not a String is shown by its class's simple name.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    /**
     * A null tag becomes "null", and any other non-String tag, an Activity instance for example,
     * is replaced by its class's simple name.
     */
    public static void info(Object tag, String msg, Object... args) {
        String name = tag instanceof String ? (String) tag : tag == null ? "null" : tag.getClass().getSimpleName();
        Log.i(name, format(msg, args));
    }

    public static void logFormat(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    /**
     * No formatting is done without arguments, so a message with a bare % logs unchanged. A
     * mismatched pattern logs the raw text instead of throwing: format("%d items", "x") catches
     * IllegalFormatConversionException and returns "%d items".
     */
    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }
}
