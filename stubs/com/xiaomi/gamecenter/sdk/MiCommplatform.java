package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Collections;

/**
 * Stand-in for the game-center sign-in service: Init answers on the main thread that it is done,
 * with no login methods, and that its splash has ended.
 */
public class MiCommplatform {
    /**
     * appInfo is never read; the listener always gets no login methods and gameConfig 0.
     */
    public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.finishInitProcess(Collections.<String>emptyList(), 0);
            listener.onMiSplashEnd();
        });
    }
}
