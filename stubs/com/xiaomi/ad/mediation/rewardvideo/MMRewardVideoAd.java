package com.xiaomi.ad.mediation.rewardvideo;

import android.app.Activity;

import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for the ad service's reward video: a dialog on the activity. The plain video counts as
 * watched once shown, so the reward follows the show at once.
 */
public class MMRewardVideoAd {
    private final String posId;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(String posId) {
        this.posId = posId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        StandIn.adDialog(activity, posId, () -> listener.onAdClosed(this));
        listener.onAdShown(this);
        listener.onAdReward(this);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);
    }
}
