package com.xiaomi.ad.mediation.bannermimo;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for the ad service's banner: shown into the container, closed by its close control.
 */
public class MMBannerAd extends StandIn.Strip {

    MMBannerAd(MMAdConfig config, String posId) {
        super(config, posId);
    }

    public void show(final AdBannerActionListener listener) {
        showStrip(listener::onAdDismissed);
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
