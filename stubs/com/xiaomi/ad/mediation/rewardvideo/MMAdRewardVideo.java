package com.xiaomi.ad.mediation.rewardvideo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for the ad service's reward video loader.
 */
public class MMAdRewardVideo {
    private final String posId;

    public MMAdRewardVideo(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    /**
     * The config is not passed on, and no ad is requested from any network here.
     */
    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        StandIn.load(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(posId)),
                listener::onRewardVideoAdLoadError);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
