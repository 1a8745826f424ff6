/*
 * Drives MainProxy's ad calls on a freshly started app and checks what appears on screen and in
 * tracking. Each test resets every ad singleton and StandIn.failLoads, points tracking at a local
 * receiver, launches the app, agrees to privacy and enters MainActivity. Ads are found by their
 * "AD " plus pos id text, inside the game window or inside a shown dialog. Main-thread work runs
 * only when a test calls idle() or idleFor.
 */
package com.ixdafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.activity.BannerActivity;
import com.activity.FULLSCREENActivity;
import com.activity.NativeAdPageActivity;
import com.activity.RewardVideoDemoActivity;
import com.activity.VerticalInterstitialActivity;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;
import com.utility.SendPoint;
import com.utility.cfg;
import com.xiaomi.ad.mediation.StandIn;

import host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import tracking.TrackingReceiver;

/**
 * The game's calls on MainProxy, made once the user has agreed and MainActivity is up.
 */
@RunWith(RobolectricTestRunner.class)
public class MainProxyTest {
    /**
     * Local server that tracking requests reach; each test makes a new one and stops it
     * afterwards.
     */
    private TrackingReceiver receiver;
    private Activity game;
    private MainProxy proxy;

    @Before
    public void startTheGame() throws Exception {
        // These singletons are static and outlive a test in the same JVM; clearing them makes
        // getInstance build new ones bound to this test's activity.
        MainProxy.instance = null;
        BannerActivity.instance = null;
        FULLSCREENActivity.instance = null;
        NativeAdPageActivity.instance = null;
        VerticalInterstitialActivity.instance = null;
        RewardVideoDemoActivity.instance = null;
        // Reset in case an earlier test left loads failing.
        StandIn.failLoads = false;
        receiver = new TrackingReceiver();
        SendPoint.TrackUrl = receiver.url();
        Activity privacy = Phone.launch();
        // Agrees to the privacy prompt, which asks for MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        game = Phone.next(privacy);
        // StandIn answers loads through the main looper, so ads are ready only after it drains.
        idle();
        proxy = MainProxy.getInstance();
    }

    @After
    public void stop() {
        StandIn.failLoads = false;
        receiver.stop();
    }

    @Test
    public void theGameBecomesCurrentLoadsItsAdsAndReports() throws Exception {
        assertTrue(game instanceof MainActivity);
        assertSame(game, UnityPlayer.currentActivity);
        // An interstitial is already showing after startup, with no call from the test.
        assertNotNull(shownDialog(cfg.INTERSTITIAL_POS_ID));
        assertTrue(FULLSCREENActivity.getInstance().isReady);
        assertTrue(RewardVideoDemoActivity.getInstance().isReady);
        assertTrue(receiver.evts(4).containsAll(java.util.Set.of(cfg.MainActivity, cfg.LoadingStep_2)));
    }

    @Test
    public void bannerShowsAtTheBottomAndHideBannerDestroysIt() {
        proxy.showBannerAd();
        idle();
        TextView ad = find(cfg.BANNER_POS_ID);
        assertTrue(ad.isShown());
        // Text, then its strip, then the banner container whose layout params the proxy set.
        ViewGroup container = (ViewGroup) ad.getParent().getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        Point size = new Point();
        game.getWindowManager().getDefaultDisplay().getSize(size);
        assertEquals(size.x, params.width);
        // Height is the width divided by 6.4, rounded, plus 50: a 720 px wide screen gives 113 +
        // 50 = 163.
        assertEquals(Math.round(size.x / 6.4f) + 50, params.height);
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, params.gravity);

        proxy.HideBanner();
        idle();
        // Hiding empties the container rather than removing it.
        assertEquals(0, container.getChildCount());

        ViewGroup content = (ViewGroup) container.getParent();
        int views = content.getChildCount();
        proxy.showBannerAd();
        idle();
        assertTrue(find(cfg.BANNER_POS_ID).isShown());
        // Showing again reuses the same container, so the content view gains no second one.
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void nativeShowsItsOverlayAndClosingTheAdHidesIt() {
        proxy.ShowNative();
        idle();
        TextView ad = find(cfg.NATIVEADPAGE_POS_ID);
        // Three levels up is the view whose visibility the close changes.
        View overlay = (View) ad.getParent().getParent().getParent();
        assertTrue(ad.isShown());

        closeOf(ad).performClick();
        idle();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertNull(proxy.nativeTemplateAd);
    }

    @Test
    public void aNativeLoadErrorHidesAndShowsTheNativeAgainAfterHalfASecond() {
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // The first load fails; the retry is posted 500 ms later on the main looper, hence idleFor
        // below.
        StandIn.failLoads = true;
        proxy.ShowNative();
        idle();
        assertNull(find(cfg.NATIVEADPAGE_POS_ID));

        StandIn.failLoads = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
        assertTrue(find(cfg.NATIVEADPAGE_POS_ID).isShown());
        // The failed attempt and the retry together add only one overlay.
        assertEquals(views + 1, content.getChildCount());
    }

    @Test
    public void aNativeHiddenWhileItsLoadOrRetryIsPendingStaysHidden() {
        proxy.ShowNative();
        proxy.HideNative();
        idle();
        assertNull(find(cfg.NATIVEADPAGE_POS_ID));

        StandIn.failLoads = true;
        proxy.ShowNative();
        idle();
        // Hidden after the failure but before the 500 ms retry runs; the retry must not show
        // either.
        proxy.HideNative();
        StandIn.failLoads = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
        assertNull(find(cfg.NATIVEADPAGE_POS_ID));
    }

    @Test
    public void bottomNativeShowsAndItsCloseButtonClosesIt() {
        proxy.ShowBottomNative();
        idle();
        TextView ad = find(cfg.NATIVEBOTTOM_AD_1);
        ViewGroup overlay = (ViewGroup) ad.getParent().getParent().getParent();
        assertTrue(ad.isShown());

        // The overlay's own last child is its close control, separate from the close button inside
        // the strip.
        overlay.getChildAt(overlay.getChildCount() - 1).performClick();
        idle();
        assertFalse(overlay.isShown());
        assertNull(find(cfg.NATIVEBOTTOM_AD_1));
        assertNull(proxy.nativeBottomAd);
    }

    @Test
    public void aBottomNativeClosedWhileItsLoadIsPendingStaysClosed() {
        proxy.ShowBottomNative();
        proxy.CloseBottomNative();
        idle();
        assertNull(find(cfg.NATIVEBOTTOM_AD_1));
    }

    @Test
    public void fullScreenShowsWhenReadyAndNotAgainWithin30sOfAClose() {
        proxy.ShowFullScreenVideo();
        idle();
        closeOf(find(shownDialog(cfg.FULLSCREEN_POS_ID), cfg.FULLSCREEN_POS_ID)).performClick();
        idle();
        assertTrue(FULLSCREENActivity.getInstance().isReady);

        // This call comes right after the close, while an ad is ready again, so only the wait
        // after a close keeps it from showing.
        proxy.ShowFullScreenVideo();
        idle();
        assertNull(shownDialog(cfg.FULLSCREEN_POS_ID));
    }

    @Test
    public void aFullScreenLoadErrorBlocksShowingAndRetriesAfter3s() throws Exception {
        FULLSCREENActivity fullScreen = FULLSCREENActivity.getInstance();
        StandIn.failLoads = true;
        fullScreen.fetchAd();
        idle();
        assertFalse(fullScreen.isReady);
        proxy.ShowFullScreenVideo();
        idle();
        assertNull(shownDialog(cfg.FULLSCREEN_POS_ID));

        StandIn.failLoads = false;
        // The retry runs on the ad's Timer thread after 3 s of real time, so the test sleeps and
        // idles for up to 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && !fullScreen.isReady; i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(fullScreen.isReady);
    }

    @Test
    public void showInterstitialLoadsOneAndShowsIt() {
        // Dismisses the startup interstitial so only a newly shown one can match.
        shownDialog(cfg.INTERSTITIAL_POS_ID).dismiss();
        proxy.ShowInterstitial();
        idle();
        assertNotNull(shownDialog(cfg.INTERSTITIAL_POS_ID));
    }

    @Test
    public void aRewardedVideoRewardsTheGameAndAfterACloseTheNextLoads() {
        proxy.ShowRewardedVideo();
        idle();
        Dialog ad = shownDialog(cfg.REWARD_VIDEO_POS_ID);
        // The reward is already reported once the ad shows; UnityPlayer logs each message under
        // the tag Unity.
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.startsWith("SDKProxy.RewardVideoSuccess(")));

        closeOf(find(ad, cfg.REWARD_VIDEO_POS_ID)).performClick();
        // The close has already cleared isReady; the next ad's load answer arrives only on idle.
        assertFalse(RewardVideoDemoActivity.getInstance().isReady);
        idle();
        assertTrue(RewardVideoDemoActivity.getInstance().isReady);
    }

    /**
     * Runs the main-looper tasks that are due now; tasks posted with a delay need idleFor to move
     * the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView find(String posId) {
        return find(game, posId);
    }

    /** The text of a shown stand-in ad with this pos id, in the window of an activity or dialog. */
    private static TextView find(Object windowOwner, String posId) {
        View root = (windowOwner instanceof Activity ? ((Activity) windowOwner).getWindow() : ((Dialog) windowOwner).getWindow()).getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Matches views whose text contains this string; the first match is returned, or null if
        // there is none.
        root.findViewsWithText(found, "AD " + posId, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    /**
     * StandIn.adView adds the close button after the text, so it is the last child.
     */
    private static View closeOf(TextView ad) {
        ViewGroup strip = (ViewGroup) ad.getParent();
        return strip.getChildAt(strip.getChildCount() - 1);
    }

    private static Dialog shownDialog(String posId) {
        // ShadowDialog keeps dismissed dialogs in this list, so isShowing filters them out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog, posId) != null) {
                return dialog;
            }
        }
        return null;
    }
}
