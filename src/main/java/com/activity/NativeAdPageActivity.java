/*
 * Shows a template native ad in an overlay pinned to the bottom of the current Unity activity. On
 * the UI thread, CreateView adds a hidden overlay holding the ad container and then calls
 * requestAd, which builds a new template loader, pads the container and loads an ad into it. A
 * successful load stores the first ad in mAd, sets IsReady and calls showAd, which makes the
 * overlay visible and shows the ad. After a load error or a display error, MainProxy is asked 500
 * ms later to hide and show the native ad again, and a dismissed ad asks it to hide. CreateView
 * must run before requestAd or showAd, since it creates adScrollView and mContainer.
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

import androidx.lifecycle.MutableLiveData;

import com.ixdafen.MainProxy;
import com.unity3d.player.UnityPlayer;
import com.utility.cfg;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;
import java.util.Timer;

public class NativeAdPageActivity {
    public static final String TAG = "NativePageActivity";

    private MMAdTemplate mAdTemplate;
    private ViewGroup mContainer;

    /**
     * Padding sizes in pixels for setPadding; mSize takes the small one, 100.
     */
    private int AD_PADDING_SIZE_BIG = 0;
    private int AD_PADDING_SIZE_MIDDLE = 50;
    private int AD_PADDING_SIZE_SMALL = 100;
    private int mSize = AD_PADDING_SIZE_SMALL;
    /**
     * LiveData holders returned by getAd and getAdError; LiveData requires setValue to be called
     * on the main thread.
     */
    private MutableLiveData<MMTemplateAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * Set by a successful load and cleared by a load error; showAd does nothing while it is false.
     */
    boolean IsReady = false;
    private Timer AdLoadTime = new Timer();
    private RelativeLayout adScrollView;
    private ImageView close_imageView;

    //单例相关
    public static NativeAdPageActivity instance;

    /**
     * Creates the shared object on the first call and returns that same object on every later
     * call.
     */
    public static NativeAdPageActivity getInstance() {
        if (instance == null) {
            instance = new NativeAdPageActivity();
        }
        return instance;
    }

    public MutableLiveData<MMTemplateAd> getAd() {
        return mAd;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }

    /**
     * CreateView replaces mContainer with a container of its own, so a container set here before
     * CreateView does not survive it.
     */
    public void setContainer(ViewGroup viewGroup) {
        mContainer = viewGroup;
    }

    /**
     * A new loader is made for each request, and onCreate runs before load uses it.
     */
    public void initAdTemplate() {
        mAdTemplate = new MMAdTemplate(getCurrentActivity(), cfg.NATIVEADPAGE_POS_ID);
        mAdTemplate.onCreate();
    }


    public void CreateView() {

        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adScrollView = new RelativeLayout(getCurrentActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER | Gravity.BOTTOM;
                // The overlay spans the width and wraps its height at the bottom-centre of the
                // content, and it stays invisible until an ad loads.
                getCurrentActivity().addContentView(adScrollView, params);
                mContainer = new RelativeLayout(getCurrentActivity());
                adScrollView.addView(mContainer);

                adScrollView.setVisibility(View.INVISIBLE);
                Log.i(TAG, "onTemplateAdCreateView：" + "NativePage");

                // requestAd runs here on the UI thread, after mContainer exists.
                requestAd();
            }
        });
    }

    public void requestAd() {
        initAdTemplate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // With mSize at 100, this gives 100 px on the left, top and right and none at the bottom,
        // so the ad sits flush with the bottom edge of the overlay.
        mContainer.setPadding(mSize, mSize, mSize, 0);
        adConfig.setTemplateContainer(mContainer);
        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> mmTemplateAds) {
                // Only the first ad is used; a null or empty list records error -100, leaves
                // IsReady unchanged and schedules no retry.
                if (mmTemplateAds != null && !mmTemplateAds.isEmpty()) {
                    MMTemplateAd templateAd = mmTemplateAds.get(0);
                    mAd.setValue(templateAd);
                    IsReady = true;
                    Log.i(TAG, "onTemplateAdLoaded：" + "NativePage");
                    showAd();
                    //请求并展示广告
                } else {
                    mAdError.setValue(new MMAdError(-100));
                    Log.i(TAG, "onTemplateAdLoadedFailed：" + "NativePage");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                mAdError.setValue(mmAdError);
                IsReady = false;
                // new Handler() binds to the calling thread's Looper, so this callback must arrive
                // on a thread that has one.
                Handler handler = new Handler();
                // After 500 ms, MainProxy hides and shows the native ad again, unless the game has
                // hidden it meanwhile.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        //加载广告失败的时候，需要清除资源并重新加载，确保下次资源正常
                        if (MainProxy.getInstance().nativeTemplateAd == null) {
                            return;
                        }
                        MainProxy.getInstance().HideNative();
                        MainProxy.getInstance().ShowNative();
                    }
                }, 500);
            }
        });
    }

    public void showAd() {
        if (IsReady) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Log.i(TAG, "onTemplateAdShow：" + "NativePage");

                    // The overlay, hidden since CreateView, becomes visible here just before the
                    // ad is shown.
                    adScrollView.setVisibility(View.VISIBLE);
                    // Uses the ad stored by the last successful load; IsReady stays true, so
                    // another showAd call shows the same ad again.
                    getAd().getValue().showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdDismissed() {
                            //广告关闭消失回调，需要移除广告View
                            MainProxy.getInstance().HideNative();
                        }

                        @Override
                        public void onAdLoaded() {
                            //广告加载成功，可能loading状态
                        }

                        @Override
                        public void onAdRenderFailed() {
                        }

                        @Override
                        public void onAdShow() {
                            //广告曝光
                        }

                        @Override
                        public void onError(MMAdError mmAdError) {

                            // Unlike the load-error path, this does not check
                            // MainProxy.getInstance().nativeTemplateAd first; it always hides and
                            // shows again after 500 ms.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    //广告显示出现问题后，需要移除广告，重新加载
                                    MainProxy.getInstance().HideNative();
                                    MainProxy.getInstance().ShowNative();
                                }
                            }, 500);

                            MLog.e("TemplateAdFragment", "code = " + mmAdError.errorCode + "msg = " + mmAdError.errorMessage);
                        }
                    });
                }

            });

        }
    }

    public Activity getCurrentActivity() {
        return com.unity3d.player.UnityPlayer.currentActivity;
    }

    public void OnDestory() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // This hides and removes the overlay, and leaves IsReady and mAd as they were.
                adScrollView.setVisibility(View.INVISIBLE);
                // Once the overlay is removed, a later show needs CreateView again to rebuild it
                // and add it back.
                if (adScrollView.getParent() != null) {
                    ((ViewGroup) adScrollView.getParent()).removeView(adScrollView);
                }
                MMTemplateAd templateAd = getAd().getValue();
                if (templateAd != null) {
                    templateAd.destroy();
                }
            }
        });

    }


}
