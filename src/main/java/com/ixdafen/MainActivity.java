/*
 * Starts the Unity game screen, then the app's ads.
 */
package com.ixdafen;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The Unity activity. Once the player exists, UnityPlayer.currentActivity is set and the ads
 * start loading.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After super.onCreate, so the player and the current activity exist before any ad object
        // is built.
        MainProxy.getInstance().init();
    }
}
