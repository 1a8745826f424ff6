/*
 * Exposes one lazily created instance that a Unity script calls to drive ad units and send
 * tracking events. init preloads the reward, interstitial and full-screen units and reports two
 * loading events. Banner and page-native calls are posted to the UI thread of Unity's current
 * activity, while the bottom-native and video calls run on the caller's thread. The instance keeps
 * the currently shown page-native and bottom-native objects, so the hide and close methods can act
 * on them and then clear them.
 */
package com.ixdafen;

import android.app.Activity;
import android.util.Log;

import com.activity.BannerActivity;
import com.activity.FULLSCREENActivity;
import com.activity.NativeAdPageActivity;
import com.activity.NativeBottomActivity;
import com.activity.RewardVideoDemoActivity;
import com.activity.VerticalInterstitialActivity;
import com.unity3d.player.UnityPlayer;
import com.utility.SendPoint;
import com.utility.cfg;

public class MainProxy {

    public static  MainProxy instance;
    public static MainProxy getInstance() {
        if(instance==null)
        {
            instance= new MainProxy();
        }
        return instance;
    }


    public NativeAdPageActivity nativeTemplateAd =null;
    public NativeBottomActivity nativeBottomAd =null;
    public void init()
    {
        RewardVideoDemoActivity.getInstance().fetchAd();
        // The interstitial shows itself as soon as its load succeeds, so this call can put an ad
        // on screen during init.
        VerticalInterstitialActivity.getInstance().fetchAd();

         FULLSCREENActivity.getInstance().fetchAd();


        SendPoint.SendMsg(cfg.MainActivity);
        SendPoint.SendMsg(cfg.LoadingStep_2);
    }


    private static void SendMessageToUnity(String methodName, String parm) {
        // Delivers the call to the Unity GameObject named SDKProxy, invoking methodName with parm
        // as its single string argument.
        UnityPlayer.UnitySendMessage("SDKProxy", methodName, parm);
    }

    public void ShowInterstitial() {
        // Starts a fresh load rather than showing a stored ad; the ad appears once the load
        // listener receives it.
        VerticalInterstitialActivity.getInstance().fetchAd();
    }


    public void showBannerAd() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerActivity.getInstance().fetchAd();
            }
        });

    }
    public Activity getCurrentActivity() {
        return UnityPlayer.currentActivity;
    }
    public  void ShowRewardedVideo()
    {
        RewardVideoDemoActivity.getInstance().showAd();
    }
    public  void ShowFullScreenVideo()
    {
        FULLSCREENActivity.getInstance().ShowAd();
    }
    public void HideBanner()
    {
        BannerActivity.getInstance().destroyBanner();
    }

    public void ShowNative()
    {
        Log.i("", "111111111111");
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("NativePageActivity", "NativePageShow");
                nativeTemplateAd  = NativeAdPageActivity.getInstance();
                nativeTemplateAd.CreateView();
            }
        });
    }
    public void HideNative()
    {
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This null check runs on the UI thread after any earlier ShowNative runnable, so
                // a show followed by a hide still removes the view.
                if (nativeTemplateAd!=null) {
                    Log.i("NativePageActivity", "HideNative");
                    nativeTemplateAd.OnDestory();
                    nativeTemplateAd =null;
                }
            }
        });
    }
    public void ShowBottomNative()
    {
        nativeBottomAd = NativeBottomActivity.getInstance();
        nativeBottomAd.Init();
    }

    public void RequestNativeIconData()
    {
    }

    public void RequestNativePageData()
    {

    }

    public void ClickNativePage()
    {
    }
    public void ClickNativeIcon()
    {
    }

    /**
     * par2 becomes an int only when it is all digits within int range. Other values send 0, so "42"
     * gives 42 and "-3" gives 0. Each call sends one event.
     */
    public void SendMsg(String par1, String par2)
    {
        int par2Int=0;
        if(canParseInt(par2))
        {
           par2Int = Integer.parseInt(par2);
        }

        // If sending throws, the same event is sent again with 0 as its value.
        try
        {
            SendPoint.SendMsg(par1,par2Int);
        }
        catch (Exception e) {
            SendPoint.SendMsg(par1,0);
        }

    }

    public void CloseBottomNative()
    {
        // Clearing the reference makes a second call do nothing.
        if (nativeBottomAd!=null) {
            nativeBottomAd.CloseAD();
            nativeBottomAd =null;
        }
    }
    /**
     * Accepts one or more digits with no sign or spaces, up to Integer.MAX_VALUE. An empty string
     * or null gives false.
     */
    public static boolean canParseInt(String str) {
        if (str == null) {
            return false;
        }
        String regEx = "\\d+";
        // A bitLength below 32 keeps the value at or under 2147483647, so parseInt cannot
        // overflow; leading zeros pass, so "007" parses to 7.
        return str.matches(regEx) && new java.math.BigInteger(str).bitLength() < 32;
    }
}
