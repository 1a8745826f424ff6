package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service's delivery, shared by its plain ads. A load answers on the main
 * thread with one ad made from its pos id; a shown ad is a coloured strip with its pos id and a
 * close control.
 */
public final class StandIn {
    /** Set only by tests: while true, every load answers with an error. */
    public static boolean failLoads = false;

    public static void load(final Runnable onLoaded, final LoadError onError) {
        final boolean fail = failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                onError.onLoadError(new MMAdError(-1, "stand-in: loads fail"));
            } else {
                onLoaded.run();
            }
        });
    }

    public static View adView(Context context, String posId, final Runnable onClose) {
        LinearLayout view = new LinearLayout(context);
        view.setBackgroundColor(0xFFFFE082);
        TextView text = new TextView(context);
        text.setText("AD " + posId);
        text.setTextColor(Color.BLACK);
        view.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> onClose.run());
        view.addView(close);
        return view;
    }

    public static Dialog adDialog(Activity activity, String posId, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView(activity, posId, () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.show();
        return dialog;
    }

    /** A strip shown into the config's container until it is closed or destroyed. */
    public static class Strip {
        private final ViewGroup container;
        private final String posId;
        private View view;

        protected Strip(MMAdConfig config, String posId) {
            this.container = config.getContainer();
            this.posId = posId;
        }

        protected void showStrip(final Runnable onDismissed) {
            view = adView(container.getContext(), posId, () -> {
                destroy();
                onDismissed.run();
            });
            container.addView(view);
        }

        public void destroy() {
            container.removeView(view);
            view = null;
        }
    }

    public interface LoadError {
        void onLoadError(MMAdError error);
    }
}
