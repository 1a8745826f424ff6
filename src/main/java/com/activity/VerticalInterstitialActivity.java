/*
 * Loads an interstitial ad through the Xiaomi mediation SDK against the Unity player's current
 * activity, and shows it as soon as it loads. A lazily created single instance owns one
 * MMAdInterstitial. fetchAd initialises it and starts a load. The load listener stores the first
 * returned ad in one LiveData holder and calls ShowAd. Load failures and empty results go to a
 * second LiveData holder instead.
 */
package com.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.unity3d.player.UnityPlayer;
import com.utility.cfg;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import java.util.List;

public class VerticalInterstitialActivity {
    public static final String TAG = "VerticalInterstitialActivity";
    /**
     * Set by getInstance on first use; the constructor then binds the ad object to whichever Unity
     * activity is current at that moment.
     */
    public static VerticalInterstitialActivity instance;
    private MMAdInterstitial mInterstitialAd;
    private MutableLiveData<MMInterstitialAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    public MutableLiveData<MMInterstitialAd> getAd() {
        return mAd;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }

    public static VerticalInterstitialActivity getInstance() {
        if (instance == null) {
            instance = new VerticalInterstitialActivity();
        }
        return instance;
    }

    public VerticalInterstitialActivity() {
        mInterstitialAd = new MMAdInterstitial(getCurrentActivity(), cfg.INTERSTITIAL_POS_ID);
    }



    /**
     * Requests 1080x1920 creative images and a 450x300 view, with the current Unity activity as
     * the host; the result arrives in mInsertAdListener.
     */
    public void LoadAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 450;
        adConfig.viewHeight = 300;
        adConfig.setInsertActivity(getCurrentActivity());
        mInterstitialAd.load(adConfig, mInsertAdListener);
    }

    public void ShowAd() {
        mAd.getValue().show(new MMInterstitialAd.AdInsertActionListener() {
            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdRenderFail(int errorCode, String message) {
            }
        });
    }

    /**
     * Field initialisers run before the constructor body, so this listener is already set when
     * LoadAd passes it to load.
     */
    private MMAdInterstitial.InsertAdListener mInsertAdListener = new MMAdInterstitial.InsertAdListener() {
        @Override
        public void onInsertAdLoaded(List<MMInterstitialAd> mmInterstitialAds) {
            if (mmInterstitialAds != null && !mmInterstitialAds.isEmpty()) {
                mAd.setValue(mmInterstitialAds.get(0));
                ShowAd();
            } else {
                // A null or empty list is reported as an error with code -100, and nothing is
                // shown.
                mAdError.setValue(new MMAdError(-100));
            }
        }

        @Override
        public void onInsertAdLoadError(MMAdError mmAdError) {
            Log.e("onInsertAdLoadError:--", mmAdError.toString() + "----");
            mAdError.setValue(mmAdError);

        }
    };

    /**
     * onCreate is called before every load, including each repeat call from
     * MainProxy.ShowInterstitial.
     */
    public void fetchAd() {
        mInterstitialAd.onCreate();
        LoadAd();
    }

    protected void showTip(String tip) {
        Toast.makeText(getCurrentActivity(), tip, Toast.LENGTH_SHORT).show();
    }

    public Activity getCurrentActivity() {
        return UnityPlayer.currentActivity;
    }

}
