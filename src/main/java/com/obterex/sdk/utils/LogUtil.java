/*
 * Type e logs at error level and every other type at debug; tr may be null, as ObterexRum passes.
 */
package com.obterex.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log.
 */
public class LogUtil {
    public enum LogType {
        d, e
    }

    public static void terminal(LogType type, Throwable tr, String tag, String msg) {
        if (type == LogType.e) {
            Log.e(tag, msg, tr);
        } else {
            Log.d(tag, msg, tr);
        }
    }
}
