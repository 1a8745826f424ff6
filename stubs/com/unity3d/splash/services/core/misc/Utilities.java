package com.unity3d.splash.services.core.misc;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Unity engine's helper that runs a task on the main thread.
 */
public class Utilities {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
