/*
 * Loads and shows one full-screen interstitial ad at a time for the current Unity activity.
 * fetchAd clears the ready flag, destroys any held ad, installs the load listener and calls
 * LoadAd. A loaded ad is stored in mAd and sets isReady, while a null ad or a load error schedules
 * fetchAd again. ShowAd shows the stored ad only when isReady and the TimeOut cool-down both allow
 * it, and closing the ad starts the next fetch and blocks showing for 30 s. fetchAd must run
 * before LoadAd, since LoadAd passes the listener that fetchAd creates.
 */
package com.activity;

import android.app.Activity;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.unity3d.player.UnityPlayer;
import com.utility.cfg;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class FULLSCREENActivity {
    public static final String TAG = "FullScreenInterstitialActivity";

    /**
     * Built when the object is constructed, so getInstance must first be called once
     * UnityPlayer.currentActivity is set; this one loader is reused across all fetches.
     */
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(getCurrentActivity(), cfg.FULLSCREEN_POS_ID);
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener;
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * True once the 30 s cool-down after a close has passed; it starts true so the first ad can
     * show at once.
     */
    private Boolean TimeOut = true;
    /**
     * resetTimer ends the cool-down and retryTimer repeats failed fetches; each Timer runs its
     * tasks on its own thread.
     */
    private Timer resetTimer = new Timer();
    public boolean isReady = false;
    private Timer retryTimer = new Timer();

    //单例相关
    public static FULLSCREENActivity instance;

    public static FULLSCREENActivity getInstance() {
        if (instance == null) {
            instance = new FULLSCREENActivity();
        }
        return instance;
    }

    public void LoadAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(getCurrentActivity());
        // Passes whatever listener fetchAd last installed; called before any fetchAd, it passes
        // null.
        mVerFullScreenInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);

    }

    public void ShowAd() {
        // Both gates must hold: after a close at t=0 with the next ad loaded at t=2 s, a ShowAd at
        // t=10 s is ignored because TimeOut is false, and one at t=31 s shows the ad.
        if (isReady && TimeOut == true) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                        }

                        @Override
                        public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            // fetchAd clears isReady at once, so the closed ad can't be shown
                            // again while the next one loads.
                            fetchAd();
                            TimeOut = false;
                            TimerTask task = new TimerTask() {
                                public void run() {
                                    TimeOut = true;
                                }
                            };
                            // TimeOut turns true again on resetTimer's thread, not on the UI
                            // thread.
                            resetTimer.schedule(task, 30000);
                        }

                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                        }

                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                        }

                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {

                        }
                    });
                    mAd.getValue().showAd(getCurrentActivity());

                }
            });


        }


    }


    public void fetchAd() {


        isReady = false;

        // destroy posts to the UI thread, so when fetchAd runs on a Timer thread the old ad is
        // destroyed asynchronously.
        destroy();

        mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                // A null ad is handled as a load error with code -100 and goes through the same
                // retry.
                if (mmFullScreenInterstitialAd == null) {
                    MMAdError mmAdError = new MMAdError(-100);
                    mAdError.setValue(mmAdError);
                    onInsertAdLoadErr(mmAdError);
                } else {
                    mAd.setValue(mmFullScreenInterstitialAd);
                    onInsertAdLoadedSucceed();
                }

            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                mAdError.setValue(mmAdError);
                onInsertAdLoadErr(mmAdError);
            }

        };

        mVerFullScreenInterstitialAd.onCreate();
        LoadAd();

    }

    /**
     * Calls the method named methodName on the Unity GameObject named SDKProxy, passing response
     * as its string argument.
     */
    private static void SendMessageToUnity(String methodName, String response) {
        UnityPlayer.UnitySendMessage("SDKProxy", methodName, response);
    }

    public Activity getCurrentActivity() {
        return com.unity3d.player.UnityPlayer.currentActivity;
    }

    protected void showTip(String msg) {
        Toast.makeText(getCurrentActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private void onInsertAdLoadedSucceed() {
        isReady = true;
    }

    private void onInsertAdLoadErr(MMAdError error) {
        isReady = false;
        TimerTask task = new TimerTask() {
            public void run() {
                fetchAd();
            }
        };
        // Each failure schedules one more fetch 3 s later, so failures repeat every 3 s until a
        // load succeeds.
        retryTimer.schedule(task, 3000);

    }

    public void destroy() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAd != null && mAd.getValue()!= null){
                    mAd.getValue().onDestroy();
                }
            }
        });



    }


}
