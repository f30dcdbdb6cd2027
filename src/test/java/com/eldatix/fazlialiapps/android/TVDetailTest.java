/*
 * Tests TVDetail against a three-link station list that Pages serves and the stations.url property
 * points to. Each test opens the screen with a station_id and waits for the progress dialog to
 * hide. It then checks the dialog, the single interstitial show, the play button's URL choice, the
 * no-connection alert and the up button.
 */
package com.eldatix.fazlialiapps.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TVDetailTest {
    private Pages pages;

    @Before
    public void serveStationList() throws Exception {
        pages = new Pages().add("/live-tv.html", "<p><a href='http://one/'>1</a> <a href='http://two/'>2</a>"
                + " <a href='http://three/'>3</a></p>");
        // Set before any test opens the screen, so the list is fetched from this server's free
        // port.
        System.setProperty("stations.url", pages.base + "/live-tv.html");
    }

    @After
    public void stop() {
        // Cleared so that no later test reads the port of a stopped server.
        System.clearProperty("stations.url");
        pages.close();
    }

    private TVDetail open(int stationId) throws Exception {
        Intent intent = new Intent().putExtra("station_id", stationId);
        TVDetail detail = Robolectric.buildActivity(TVDetail.class, intent).setup().get();
        // Returns once loading is over; if the dialog never hides, waitFor fails after about 10
        // seconds.
        Pages.waitFor(() -> !detail.mProgressDialog.isShowing());
        return detail;
    }

    @Test
    public void opensWithProgressAndShowsTheInterstitialOnceLoaded() throws Exception {
        TVDetail detail = open(1);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.mProgressDialog, dialog);
        assertEquals("Live TV", shadowOf(dialog).getTitle().toString());
        assertEquals("Loading...", shadowOf(dialog).getMessage().toString());
        // The stub logs once per show, so one entry means the ad was shown exactly once after
        // loading.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void playOpensThePlayerWithTheStationsEntryOrNothingPastTheEnd() throws Exception {
        TVDetail detail = open(2);
        detail.findViewById(R.id.play).performClick();
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(TVactivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://three/", player.getStringExtra("url"));

        // Station 3 is one past the three links, so play starts nothing.
        TVDetail past = open(3);
        past.findViewById(R.id.play).performClick();
        assertNull(shadowOf(past).getNextStartedActivity());
    }

    @Test
    public void playWithoutConnectionAlertsAndFinishCloses() throws Exception {
        TVDetail detail = open(0);
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes play treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        detail.findViewById(R.id.play).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No internet Connection", shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the button click before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void upClosesTheScreen() throws Exception {
        TVDetail detail = open(0);
        // The action bar must show home-as-up for the android.R.id.home item to reach the screen.
        assertTrue((detail.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }
}
