/*
 * Covers the first screen: the privacy prompt, its two links, what refusing and agreeing do, and
 * how the stored user id survives a second app start. Each test launches the app as a launcher
 * would and keeps the dialog it shows.
 */
package com.valvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ixdafen.MainActivity;
import com.ixdafen.MyApplication;
import com.unity3d.player.R;
import com.utility.SendPoint;

import host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import tracking.TrackingReceiver;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private TrackingReceiver receiver;
    private Activity activity;
    private Dialog dialog;

    @Before
    public void launch() throws Exception {
        receiver = new TrackingReceiver();
        SendPoint.TrackUrl = receiver.url();
        activity = Phone.launch();
        dialog = ShadowDialog.getLatestDialog();
    }

    @After
    public void stop() {
        receiver.stop();
    }

    @Test
    public void appStartMakesTheUserIdOnceAndReusesIt() {
        MyApplication app = (MyApplication) activity.getApplication();
        String id = app.getSharedPreferences("UserId", Context.MODE_PRIVATE).getString("UserId", null);
        // The id is 32 lowercase hex digits, the shape of an MD5 digest.
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, SendPoint.UserId);
        // Clearing the splash flag and the in-memory id and then re-running onCreate shows that
        // the id comes back from preferences rather than being made anew.
        MyApplication.miSplashEnd = false;
        SendPoint.UserId = "";
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyApplication.miSplashEnd);
        assertEquals(id, SendPoint.UserId);
    }

    @Test
    public void firstLaunchShowsTheTipsWithBothKeysBlueAndClickable() {
        assertTrue(activity instanceof PrivacyActivity);
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        String name = activity.getString(R.string.app_name);
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        String text = tips.getText().toString();
        // The tips string takes the app name for both of its placeholders.
        assertEquals(activity.getString(R.string.privacy_tips, name, name), text);
        Spanned spanned = (Spanned) tips.getText();
        for (int key : new int[]{R.string.privacy_tips_key1, R.string.privacy_tips_key2}) {
            // Each key is checked at its first character: it needs a blue foreground and exactly
            // one clickable span.
            int at = text.indexOf(activity.getString(key));
            ForegroundColorSpan colour = spanned.getSpans(at, at + 1, ForegroundColorSpan.class)[0];
            assertEquals(activity.getResources().getColor(R.color.colorBlue), colour.getForegroundColor());
            assertEquals(1, spanned.getSpans(at, at + 1, ClickableSpan.class).length);
        }
    }

    @Test
    public void theKeysOpenTheAgreementAndThePolicy() throws Exception {
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        Spanned spanned = (Spanned) tips.getText();
        // Resource name, expected dialog title, and the asset whose full text the dialog must
        // show.
        String[][] expected = {{"privacy_tips_key1", "用户协议", "useragreement.txt"}, {"privacy_tips_key2", "隐私政策", "privacy.txt"}};
        for (String[] key : expected) {
            // Looked up by name, so each row names its key.
            int id = activity.getResources().getIdentifier(key[0], "string", activity.getPackageName());
            int at = tips.getText().toString().indexOf(activity.getString(id));
            spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tips);
            // Each click opens a new dialog, so the latest one is the document just requested.
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            assertEquals(key[1], ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
            try (InputStream asset = activity.getAssets().open(key[2])) {
                String content = new String(asset.readAllBytes(), StandardCharsets.UTF_8);
                assertEquals(content, ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
            }
        }
    }

    @Test
    public void refuseStartsThePrivacyScreenAgainAndStoresNothing() throws Exception {
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        // Refusing dismisses the prompt and finishes the activity, which then asks for the privacy
        // screen again with a new dialog.
        assertTrue(activity.isFinishing());
        assertTrue(Phone.next(activity) instanceof PrivacyActivity);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(Set.of("RefusePrivacy"), receiver.evts(1));
        // Nothing is stored, so the next launch prompts again.
        assertFalse(activity.getSharedPreferences("Par_Data", Context.MODE_PRIVATE).contains("hasShow_pri"));
    }

    @Test
    public void agreeOpensTheGameAndALaterLaunchSkipsTheDialog() throws Exception {
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Set.of("LoadingStep_1", "AgreePrivacy"), receiver.evts(2));
        // This stored flag is what lets a later launch skip the prompt.
        assertEquals(1, activity.getSharedPreferences("Par_Data", Context.MODE_PRIVATE).getInt("hasShow_pri", 0));

        Activity later = Phone.launch();
        // No new dialog was shown: the latest is still the one from the first launch.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The launch activity finishes at once and passes straight to MainActivity, sending only
        // LoadingStep_1.
        assertTrue(later.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Set.of("LoadingStep_1"), receiver.evts(1));
    }
}
