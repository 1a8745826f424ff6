package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad service's interstitial loader: one plain ad for the config's activity.
 */
public class MMAdInterstitial {
    private final String posId;

    public MMAdInterstitial(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    /**
     * No ad is requested from any network here; both outcomes are handed to StandIn.load.
     */
    public void load(final MMAdConfig config, final InsertAdListener listener) {
        StandIn.load(() -> listener.onInsertAdLoaded(Collections.singletonList(new MMInterstitialAd(config, posId))),
                listener::onInsertAdLoadError);
    }

    public interface InsertAdListener {
        void onInsertAdLoaded(List<MMInterstitialAd> ads);

        void onInsertAdLoadError(MMAdError error);
    }
}
