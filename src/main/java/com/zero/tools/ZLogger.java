/*
 * Writes error, warning and info lines through android.util.Log under one shared tag, filling each
 * message from the args with MessageFormat.
 */
package com.zero.tools;

import android.util.Log;

import java.text.MessageFormat;

/**
 * Writes to Android's log under one tag; formats take {0} {1} placeholders (java.text.MessageFormat).
 */
public class ZLogger {
    private static final String TAG = "ZLogger";

    /**
     * Under MessageFormat rules a single quote starts a quoted section, so a lone apostrophe in
     * the format is dropped and braces inside quotes are not filled.
     */
    public static void Error(String format, Object... args) {
        Log.e(TAG, MessageFormat.format(format, args));
    }

    public static void Warning(String format, Object... args) {
        Log.w(TAG, MessageFormat.format(format, args));
    }

    public static void Info(String format, Object... args) {
        Log.i(TAG, MessageFormat.format(format, args));
    }
}
