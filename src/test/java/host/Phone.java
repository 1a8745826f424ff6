/*
 * Starts activities the way the Android host would in a test: launch resolves the package's launch
 * intent, next takes the intent an activity last asked for, and start loads the named class and
 * builds it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.unity3d.player.R;
import com.utility.SendPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tracking.TrackingReceiver;

/**
 * The Android host's part, under Robolectric, which has already made the Application that the
 * manifest names. launch() starts the manifest's MAIN/LAUNCHER activity as a phone's launcher
 * does; next() starts what an activity asked for. Run alone (see the README), start() starts the
 * app with tracking pointed at the receiver on loopback and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each requested start can be
        // taken only once.
        return start(shadowOf(from).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume until it is visible, as
            // a launched app would be.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped so that callers need not declare the checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        TrackingReceiver receiver = new TrackingReceiver();
        SendPoint.TrackUrl = receiver.url();
        Activity activity = launch();
        System.out.println("started " + activity.getClass().getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.tv_privacy_tips, R.id.btn_exit, R.id.btn_enter}) {
            // The brackets make empty or whitespace-only texts visible in the output.
            System.out.println("[" + ((TextView) dialog.findViewById(id)).getText() + "]");
        }
        receiver.stop();
    }
}
