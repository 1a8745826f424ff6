package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad service's template loader: one plain template ad for the config's container.
 */
public class MMAdTemplate {
    private final String posId;

    public MMAdTemplate(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    /**
     * No ad is requested from any network here; both outcomes are handed to StandIn.load.
     */
    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        StandIn.load(() -> listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config, posId))),
                listener::onTemplateAdLoadError);
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
