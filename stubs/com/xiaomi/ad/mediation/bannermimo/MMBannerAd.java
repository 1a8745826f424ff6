package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for the ad service's banner: shown into the container, closed by its close control.
 */
public class MMBannerAd {
    private final ViewGroup container;
    private final String posId;
    private View view;

    MMBannerAd(MMAdConfig config, String posId) {
        this.container = config.getContainer();
        this.posId = posId;
    }

    public void show(final AdBannerActionListener listener) {
        view = StandIn.adView(container.getContext(), posId, () -> {
            destroy();
            listener.onAdDismissed();
        });
        container.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
        container.removeView(view);
        view = null;
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
