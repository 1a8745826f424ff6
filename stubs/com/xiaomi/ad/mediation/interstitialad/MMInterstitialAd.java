package com.xiaomi.ad.mediation.interstitialad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for the ad service's interstitial: a dialog on the config's activity.
 */
public class MMInterstitialAd {
    private final Activity activity;
    private final String posId;

    MMInterstitialAd(MMAdConfig config, String posId) {
        this.activity = config.getActivity();
        this.posId = posId;
    }

    public void show(final AdInsertActionListener listener) {
        StandIn.adDialog(activity, posId, listener::onAdDismissed);
        listener.onAdShow();
    }

    public interface AdInsertActionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdClicked();

        void onAdRenderFail(int code, String message);
    }
}
