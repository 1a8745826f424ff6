package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for the ad service's template ad: shown into the container, closed by its close control.
 */
public class MMTemplateAd {
    private final ViewGroup container;
    private final String posId;
    private View view;

    MMTemplateAd(MMAdConfig config, String posId) {
        this.container = config.getContainer();
        this.posId = posId;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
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

    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }
}
