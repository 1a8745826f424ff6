package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad service's banner loader: one plain banner for the config's container.
 */
public class MMAdBanner {
    private final String posId;

    public MMAdBanner(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    /**
     * No ad is requested from any network here; both outcomes are handed to StandIn.load.
     */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        StandIn.load(() -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, posId))),
                listener::onBannerAdLoadError);
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
