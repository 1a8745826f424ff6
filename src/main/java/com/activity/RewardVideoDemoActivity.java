/*
 * Loads one reward video at a time and shows it on request. fetchAd starts a load whose listener
 * either stores the ad in mAd and sets isReady, or passes the failure to onLoadErr, which queues
 * another fetchAd. showAd acts only on a stored ad: on the UI thread it attaches the interaction
 * listener and then shows that ad in the current activity.
 */
package com.activity;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.unity3d.player.UnityPlayer;
import com.utility.cfg;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideo.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideo.MMRewardVideoAd;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton around one reward video. isReady marks a loaded ad. The reward reaches the game
 * through SDKProxy, and a close loads the next ad.
 */
public class RewardVideoDemoActivity {
    public static final String TAG = "RewardVideoDemoActivity";

    /**
     * Created during field initialization, like the full-screen ad, so UnityPlayer.currentActivity
     * must already be set when getInstance is first called.
     */
    private MMAdRewardVideo mAdRewardVideo = new MMAdRewardVideo(getCurrentActivity(), cfg.REWARD_VIDEO_POS_ID);
    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    public boolean isReady = false;
    /**
     * One Timer per instance, so every retry runs on its single background thread, in the order
     * scheduled.
     */
    private Timer retryTimer = new Timer();

    //单例相关
    public static RewardVideoDemoActivity instance;

    /**
     * The first call builds the instance and with it mAdRewardVideo, so that object stays bound to
     * whichever activity was current at that moment.
     */
    public static RewardVideoDemoActivity getInstance() {
        if (instance == null) {
            instance = new RewardVideoDemoActivity();
        }
        return instance;
    }

    public void fetchAd() {
        // Cleared first so showAd ignores calls until the new load succeeds.
        isReady = false;
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // Runs on every fetch, so again on each retry and on each reload after a close.
        mAdRewardVideo.onCreate();
        mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                // A success that carries no ad is handled as error -100, so it gets the same 3 s
                // retry as a real failure.
                if (mmRewardVideoAd == null) {
                    onLoadErr(new MMAdError(-100));
                } else {
                    mAd.setValue(mmRewardVideoAd);
                    // Set only after mAd holds the ad, so a true isReady always has an ad behind
                    // it.
                    isReady = true;
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                onLoadErr(mmAdError);
            }
        });
    }

    public void showAd() {
        // The call is ignored unless an ad has loaded.
        if (isReady) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A fresh listener is attached on every show, replacing the one from the
                    // previous show.
                    mAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                        @Override
                        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {

                        }

                        @Override
                        public void onAdReward(MMRewardVideoAd mmRewardVideoAd) {
                            // The pos id goes as the message argument.
                            SendMessageToUnity("RewardVideoSuccess", cfg.REWARD_VIDEO_POS_ID);
                        }

                        @Override
                        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                            // isReady stays true while the ad is on screen; this call clears it at
                            // once, before the next ad has loaded.
                            fetchAd();
                        }
                    });
                    mAd.getValue().showAd(getCurrentActivity());
                }
            });
        }
    }

    /**
     * Each failed fetch ends here and schedules one more, so while loads keep failing a new
     * attempt starts every 3 s, with no limit on the count.
     */
    private void onLoadErr(MMAdError error) {
        mAdError.setValue(error);
        isReady = false;
        TimerTask task = new TimerTask() {
            public void run() {
                fetchAd();
            }
        };
        // A failed load is retried after 3 s on the Timer's thread.
        retryTimer.schedule(task, 3000);
    }

    private static void SendMessageToUnity(String methodName, String response) {
        UnityPlayer.UnitySendMessage("SDKProxy", methodName, response);
    }

    public Activity getCurrentActivity() {
        return UnityPlayer.currentActivity;
    }
}
