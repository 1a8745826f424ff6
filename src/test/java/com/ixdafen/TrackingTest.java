/*
 * Checks the tracking requests that SendPoint builds, how MainProxy.SendMsg turns its text
 * argument into a number, and that send failures are logged; a local receiver gets every request
 * and queues its query string.
 */
package com.ixdafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.utility.SendPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import tracking.TrackingReceiver;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private TrackingReceiver receiver;

    @Before
    public void pointTrackingAtTheReceiver() throws Exception {
        receiver = new TrackingReceiver();
        SendPoint.TrackUrl = receiver.url();
    }

    @After
    public void stop() {
        receiver.stop();
    }

    @Test
    public void sendMsgSendsEveryFieldWithTheStoredUserId() throws Exception {
        // The user id created at app start is read back so that the expected query can include it.
        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("UserId", Context.MODE_PRIVATE).getString("UserId", null);
        SendPoint.SendMsg("Level");
        // par1 and par2 default to 0 when not given; app, ver and channel are fixed.
        assertEquals("app=cjpdr_MI_6&ver=1.0.6&channel=Android&uid=" + uid + "&evt=Level&par1=0&par2=0", next());
        SendPoint.SendMsg("Level", 7);
        assertEquals("app=cjpdr_MI_6&ver=1.0.6&channel=Android&uid=" + uid + "&evt=Level&par1=7&par2=0", next());
    }

    @Test
    public void mainProxySendMsgSendsDigitsAsANumberElseZeroOnce() throws Exception {
        MainProxy.getInstance().SendMsg("Coins", "42");
        MainProxy.getInstance().SendMsg("Coins", "-3");
        // A set, so arrival order is not checked; "-3" is not all digits and goes as 0.
        assertEquals(Set.of("42", "0"), par1s(2));
        // No third request within 1 s: each call sends exactly once.
        assertNull(receiver.events.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void canParseIntTakesOnlyDigits() {
        assertTrue(MainProxy.canParseInt("42"));
        assertFalse(MainProxy.canParseInt("-3"));
        assertFalse(MainProxy.canParseInt(""));
        assertFalse(MainProxy.canParseInt(null));
    }

    @Test
    public void anUnreachableServerIsLoggedNotThrown() throws Exception {
        // Stopping the receiver first makes the connection refused.
        receiver.stop();
        SendPoint.SendMsg("Lost");
        // The failure reaches the log from another thread, so the test polls for up to 50 × 100
        // ms.
        for (int i = 0; i < 50 && !logged("ConnectException"); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged("ConnectException"));
    }

    @Test
    public void bothMd5sGive32LowercaseHexDigits() {
        // A standard MD5 test vector; both helpers must give the same result.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SendPoint.MD5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MyApplication.MD5("abc"));
    }

    private String next() throws InterruptedException {
        return receiver.events.poll(5, TimeUnit.SECONDS);
    }

    private Set<String> par1s(int n) throws InterruptedException {
        Set<String> values = new HashSet<>();
        for (int i = 0; i < n; i++) {
            // Keeps only the par1 value.
            values.add(next().replaceAll(".*&par1=([^&]*).*", "$1"));
        }
        return values;
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }
}
