package com.xiaomi.ad.common.util;

import android.util.Log;

/**
 * Stand-in for the ad service's logger: it writes to the Android log.
 */
public class MLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
