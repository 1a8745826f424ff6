/*
 * Shows a template native ad with a close button in an overlay at the bottom of the current Unity
 * activity. Init calls CreateView, which on the UI thread adds a hidden overlay, an ad container
 * and a 50×50 close button, then calls requestAd to build a new template loader and load an ad
 * into the container. A successful load stores the first ad and calls showAd, which reveals the
 * overlay and shows the ad, while a load error schedules another requestAd unless IsClosed is set.
 * The close button hides and destroys the ad, cancels the rotation timer and tells MainProxy.
 * CloseAD marks the ad closed, cancels both timers and destroys the ad.
 */
package com.activity;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.ixdafen.MainProxy;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.splash.services.core.misc.Utilities;
import com.utility.cfg;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bottom template ad with its own close button. Load errors retry requestAd every 3 s, and render
 * failures after 500 ms.
 */
public class NativeBottomActivity {
    private static final String TAG = "NativeBottomActivity";
    private static final String NATIVEBOTTOM_AD_1 = cfg.NATIVEBOTTOM_AD_1;

    private MMAdTemplate mTemplateAd;
    private ViewGroup mContainer;

    /**
     * Padding choices in pixels; only the one stored in mSize reaches setPadding.
     */
    private int AD_PADDING_SIZE_BIG = 0;
    private int AD_PADDING_SIZE_MIDDLE = 50;
    private int AD_PADDING_SIZE_SMALL = 100;
    /**
     * Zero padding on all sides.
     */
    private int mSize = AD_PADDING_SIZE_BIG;
    private MutableLiveData<MMTemplateAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private Boolean StopRotation = false;
    private Timer DestoryTime = new Timer();
    /**
     * IsReady gates showAd after a successful load; IsClosed, set by CloseAD, stops load retries
     * and any later shows.
     */
    boolean IsReady = false;
    boolean IsClosed = false;
    /**
     * AdLoadTime runs the load retries and AdRotationTime is cancelled on close; once a Timer is
     * cancelled, any further schedule call on it throws IllegalStateException.
     */
    private Timer AdLoadTime = new Timer();
    private RelativeLayout adScrollView;

    private ImageView close_imageView;
    /**
     * Copies StopRotation's value, false, once at construction and does not follow later changes
     * to StopRotation.
     */
    private Boolean TimeOut = StopRotation;
    private Timer AdRotationTime = new Timer();

    //单例相关
    private static NativeBottomActivity instance;

    /**
     * Each call builds and stores a new object, so two calls return separate ads with separate
     * state and timers.
     */
    public static NativeBottomActivity getInstance() {
        instance = new NativeBottomActivity();
        return instance;
    }

    public NativeBottomActivity() {

    }

    public MutableLiveData<MMTemplateAd> getAd() {
        return mAd;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }

    public void setContainer(ViewGroup viewGroup) {
        mContainer = viewGroup;
    }

    public void initAdTemplate() {
        mTemplateAd = new MMAdTemplate(getCurrentActivity(), NATIVEBOTTOM_AD_1);
        mTemplateAd.onCreate();
    }


    /**
     * Must run before requestAd and showAd, since it creates adScrollView and mContainer.
     */
    public void CreateView() {

        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adScrollView = new RelativeLayout(getCurrentActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER | Gravity.BOTTOM;
                getCurrentActivity().addContentView(adScrollView, params);
                mContainer = new RelativeLayout(getCurrentActivity());
                adScrollView.addView(mContainer);

                adScrollView.setVisibility(View.INVISIBLE);

                close_imageView = new ImageView(getCurrentActivity());
                close_imageView.setBackgroundResource(R.drawable.mimo_close_v2_bg);
                close_imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This path leaves IsClosed false and AdLoadTime live, so a pending load
                        // retry can still run and show a new ad.
                        adScrollView.setVisibility(View.GONE);
                        OnDestory();
                        AdRotationTime.cancel();
                        MainProxy.getInstance().CloseBottomNative();
                    }
                });

                // A 50×50 px box pinned to the overlay's left edge; the container gets no rule, so
                // both start at the top-left.
                RelativeLayout.LayoutParams close_imageView_params = new RelativeLayout.LayoutParams(50, 50);
                close_imageView_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                close_imageView.setLayoutParams(close_imageView_params);

                adScrollView.addView(close_imageView);
                // Moves the button to the end of the overlay's children so that it draws over the
                // ad container.
                close_imageView.bringToFront();
                adScrollView.setVisibility(View.INVISIBLE);
                requestAd();
            }
        });
    }

    public Activity getCurrentActivity() {
        return com.unity3d.player.UnityPlayer.currentActivity;
    }

    public void requestAd() {
        Log.e(TAG, "requestAd");
        // Each request, including every retry, makes and initialises a fresh loader.
        initAdTemplate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        mContainer.setPadding(mSize, mSize, mSize, mSize);
        adConfig.setTemplateContainer(mContainer);
        mTemplateAd.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> mmTemplateAds) {
                // Only the first ad is used; a null or empty list records error -100 and, unlike a
                // load error, schedules no retry.
                if (mmTemplateAds != null && !mmTemplateAds.isEmpty()) {
                    MMTemplateAd templateAd = mmTemplateAds.get(0);
                    mAd.setValue(templateAd);
                    IsReady = true;
                    showAd();
                    //请求并展示广告
                } else {
                    mAdError.setValue(new MMAdError(-100));
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {

                mAdError.setValue(mmAdError);
                IsReady = false;


                // This retries every 3 s while loads keep failing, until the ad is closed.
                // requestAd is posted back to the UI thread from the Timer's thread.
                TimerTask task = new TimerTask() {
                    public void run() {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestAd();
                            }
                        });
                    }
                };

                // The IsClosed check keeps CloseAD's cancelled AdLoadTime from being scheduled
                // again.
                if (!IsClosed) {
                    AdLoadTime.schedule(task, 3000);
                }
            }
        });
    }

    public void showAd() {
        // Needs both a loaded ad and an open state; showing does not clear IsReady, so a repeat
        // call shows the same ad again.
        if (IsReady && !IsClosed) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    adScrollView.setVisibility(View.VISIBLE);
                    getAd().getValue().showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                        @Override
                        public void onAdClicked() {


                        }

                        @Override
                        public void onAdDismissed() {

                        }

                        @Override
                        public void onAdLoaded() {


                            //广告加载成功，可能loading状态
                        }

                        @Override
                        public void onAdRenderFailed() {


                            // new Handler() uses the calling thread's Looper, so this retry runs
                            // on the thread that reported the failure, which must have one; it
                            // does not check IsClosed.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Log.e("NativeBottomActivity", "ReloadAD");
                                    requestAd();
                                }
                            }, 500);
                        }

                        @Override
                        public void onAdShow() {
                            //广告曝光
                        }

                        @Override
                        public void onError(MMAdError mmAdError) {


                            MLog.e("TemplateAdFragment", "code = " + mmAdError.errorCode + "msg = " + mmAdError.errorMessage);
                        }
                    });

                }

            });

        }
    }

    /**
     * The overlay is hidden but stays attached, so showAd can reveal it again after a new load.
     */
    public void OnDestory() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adScrollView.setVisibility(View.INVISIBLE);
                MMTemplateAd templateAd = getAd().getValue();
                if (templateAd != null) {
                    templateAd.destroy();
                }
            }
        });

    }

    public void Init() {
        CreateView();
    }

    public void CloseAD() {
        // Cancelling is permanent for this object's rotation and retry timers, and a closed ad is
        // not shown again.
        IsClosed = true;
        AdRotationTime.cancel();
        AdLoadTime.cancel();
        OnDestory();
    }

    /**
     * Bottom-centred params that wrap content on both axes.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        return params;
    }

    /**
     * Posts through Utilities.runOnUiThread, then logs msg at error level and shows it as a short
     * toast.
     */
    private void showToast(final String msg) {
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, msg);
                Toast.makeText(getCurrentActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
