/*
 * Forwards error and info messages to android.util.Log under the caller's tag; String.valueOf
 * turns a null message into the text "null".
 */
package com.ixranex.lsintell.utils;

import android.util.Log;

/** Thin wrapper over android.util.Log. */
public class LSLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
