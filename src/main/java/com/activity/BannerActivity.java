/*
 * Shows a banner ad across the bottom of the current Unity activity and keeps it refreshed.
 * fetchAd builds a fresh SDK banner loader and calls load. On the UI thread, load detaches and
 * re-adds the one shared container, requests an ad into it, and on success keeps the first
 * returned ad and shows it. A load error schedules fetchAd again after 10 s, and a dismissed
 * banner schedules it after 30 s, both on one Timer. The activity is read from
 * UnityPlayer.currentActivity on every use, so that field must be set whenever these methods run.
 */
package com.activity;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;
import com.utility.cfg;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that loads one banner into one container over the current Unity activity. It fetches
 * again after a load error or after the banner is dismissed.
 */
public class BannerActivity {
    public static final String TAG = "AD-BannerActivity";
    private static final String BANNER_POS_ID = cfg.BANNER_POS_ID;

    private MMAdBanner mAdBanner;
    private ViewGroup mContainer;
    private MMBannerAd mBannerAd;
    /**
     * One Timer thread runs both the 10 s error retry and the 30 s refetch after a dismissal, so
     * those fetchAd calls run off the UI thread.
     */
    private Timer retryTimer = new Timer();
    //单例相关
    public static BannerActivity instance;

    public static BannerActivity getInstance() {
        if (instance == null) {
            instance = new BannerActivity();
        }
        return instance;
    }

    //加载广告
    public void fetchAd() {
        // The container is made once and reused by every later fetch, so each reload moves the
        // same view rather than adding another.
        if (mContainer == null) {
            mContainer = new RelativeLayout(getCurrentActivity());
        }
        // A new loader is built on each fetch, and onCreate runs on it before load uses it.
        mAdBanner = new MMAdBanner(getCurrentActivity(), BANNER_POS_ID);
        mAdBanner.onCreate();
        load();
    }


    /**
     * Sizes the container to the full display width and a 6.4:1 height plus 50 px, anchored
     * bottom-centre; a width of 1080 gives round(168.75) = 169, so the container is 1080×219.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        WindowManager wm = getCurrentActivity().getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = Math.round(width / 6.4f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height + 50);
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        return params;
    }

    public void load() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Already on the UI thread, the runOnUiThread inside destroyBanner runs at once,
                // so the previous banner is destroyed before its views are cleared.
                destroyBanner();
                mContainer.removeAllViews();
                // A view can have only one parent, so the container is detached before
                // addContentView adds it back; without this the second load would throw
                // IllegalStateException.
                if (mContainer.getParent() != null) {
                    ((ViewGroup) mContainer.getParent()).removeView(mContainer);
                }
                getCurrentActivity().addContentView(mContainer, getUnifiedBannerLayoutParams());
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                adConfig.imageWidth = 640;
                adConfig.imageHeight = 320;
                adConfig.viewWidth = 600;
                adConfig.viewHeight = 90;
                adConfig.setBannerContainer(mContainer);
                adConfig.setBannerActivity(getCurrentActivity());
                mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
                    @Override
                    public void onBannerAdLoaded(List<MMBannerAd> ads) {
                        // Only the first ad is used; a null or empty list shows nothing and
                        // schedules no retry.
                        if (ads != null && ads.size() > 0) {
                            mBannerAd = ads.get(0);
                            showAd();
                        }
                    }

                    @Override
                    public void onBannerAdLoadError(MMAdError error) {

                        TimerTask task = new TimerTask() {
                            public void run() {
                                fetchAd();
                            }
                        };
                        // After 10 s, fetchAd builds a new loader on the Timer's thread; the
                        // one container is moved back into the window.
                        retryTimer.schedule(task, 10000);

                    }
                });
            }
        });

    }

    //主动跳用显示广告
    public void showAd() {
        // Needs mBannerAd set by a successful load; called before one, mBannerAd is null and this
        // throws NullPointerException.
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {

            public void onAdDismissed() {
                TimerTask task = new TimerTask() {
                    public void run() {
                        fetchAd();
                    }
                };
                // A dismissed banner is replaced 30 s later by a full refetch, and load destroys
                // the old ad first.
                retryTimer.schedule(task, 30000);
            }

            @Override
            public void onAdShow() {


            }

            public void onAdClicked() {

            }

            @Override
            public void onAdRenderFail(int i, String s) {


            }
        });
    }

    public Activity getCurrentActivity() {
        return com.unity3d.player.UnityPlayer.currentActivity;
    }

    /**
     * Runs on the UI thread and does nothing until a banner has loaded.
     */
    public void destroyBanner() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerAd != null) {
                    MLog.d(TAG, "onDestroy");
                    mBannerAd.destroy();
                }
            }
        });

    }


}
