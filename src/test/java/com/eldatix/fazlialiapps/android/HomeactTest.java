/*
 * Robolectric tests that Homeact is the app's launcher activity and shows five labelled station
 * buttons. They also check that each button opens TVDetail with its station id, both with an
 * interstitial loaded and without one. The ad stub loads only when the main looper is idled and
 * closes as soon as it is shown. That lets each button be clicked once with a loaded ad and once
 * just after.
 */
package com.eldatix.fazlialiapps.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeactTest {
    /**
     * Order matters: the k-th id is expected to open station 4 + k, so btn1 is station 4 and btn5
     * is station 8.
     */
    private static final int[] BUTTONS = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5};

    @Test
    public void startsTheLauncherActivityWithFiveStationButtons() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent comes from the manifest's launcher entry, so this fails if another
        // activity holds that role.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(Homeact.class, launcher);

        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        for (int id : BUTTONS) {
            Button button = home.findViewById(id);
            assertTrue(button.isShown());
            assertFalse(button.getText().toString().isEmpty());
        }
    }

    @Test
    public void stationButtonsOpenTVDetailWithAndWithoutTheInterstitial() {
        Homeact home = Robolectric.buildActivity(Homeact.class).setup().get();
        for (int k = 0; k < BUTTONS.length; k++) {
            // Runs the load posted on the main looper; without this isLoaded stays false.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(home.interstitial.isLoaded());
            // Loaded: the ad is shown and TVDetail opens once it closes
            home.findViewById(BUTTONS[k]).performClick();
            // The stub shows and closes the ad at once, so TVDetail is started from the close
            // callback.
            assertOpened(home, 4 + k);
            assertFalse(home.interstitial.isLoaded());
            // Not loaded yet: the button opens TVDetail itself
            home.findViewById(BUTTONS[k]).performClick();
            assertOpened(home, 4 + k);
            // The ad is loaded again
            shadowOf(Looper.getMainLooper()).idle();
            // The next load runs only on this idle, so it proves the screen asked for a new ad.
            assertTrue(home.interstitial.isLoaded());
        }
    }

    private static void assertOpened(Activity home, int stationId) {
        // Each call takes the recorded intent off the queue, so every click is checked exactly
        // once.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TVDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(stationId, next.getIntExtra("station_id", -1));
    }
}
