/*
 * Stand-in for the EasySocket library (renamed into com.pelnevo.easysocket, not served): the library's log.
 */
package com.pelnevo.easysocket.utils;

import android.util.Log;

public class SocketLog {
    public static void info(String message) {
        Log.i("EasySocket", message);
    }

    public static void debug(String message) {
        Log.d("EasySocket", message);
    }
}
