package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for the ad service's template ad: shown into the container, closed by its close control.
 */
public class MMTemplateAd extends StandIn.Strip {

    MMTemplateAd(MMAdConfig config, String posId) {
        super(config, posId);
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        showStrip(listener::onAdDismissed);
        listener.onAdShow();
    }

    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }
}
