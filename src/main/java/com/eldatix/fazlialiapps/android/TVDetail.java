/*
 * Screen for one station: it takes the station_id index passed in, scrapes every link from a
 * station-list page in the background, and on play opens TVactivity with the link at that index.
 * onCreate starts loading an interstitial ad, shows it as soon as it loads, then launches
 * LoadStationList, which fills station_urls. onPlayClick checks connectivity and then checks the
 * index against whatever has loaded so far. The no-network path and the empty-list path both use
 * show_alert_net, whose only button closes this screen.
 */
package com.eldatix.fazlialiapps.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TVDetail extends Activity  {
    ProgressDialog mProgressDialog;
    private int stationId;
    /**
     * Written from LoadStationList's background thread and read on the UI thread in onPlayClick,
     * which is why the list is wrapped as synchronized. Entries keep page order, so station_id
     * indexes them directly.
     */
    private List<String> station_urls = Collections.synchronizedList(new ArrayList<String>());
    String url;
    private Button imageView;
    AdRequest adRequest;
    InterstitialAd interstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_detail);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build ();
        // Prepare the Interstitial Ad

        interstitial = new InterstitialAd(this);


        // Insert the Ad Unit ID
        interstitial.setAdUnitId ( "ca-app-pub-0000000000000000/0000000000" );
        interstitial.loadAd(adRequest);

// Prepare an Interstitial Ad Listener
        interstitial.setAdListener ( new AdListener() {
            // Shows the ad the moment it finishes loading, without waiting for any user action.
            public void onAdLoaded() {
                displayInterstitial ();
            }
        } );


        // Index into the scraped station list
        stationId = getIntent().getIntExtra("station_id", 0);
        // Scrapes off the UI thread; until onPostExecute runs, station_urls may be empty or only
        // partly filled.
        new LoadStationList().execute();
    }


    public void displayInterstitial() {
// If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show ();
        }
    }
    /**
     * True only when an active network exists and is both available and connected. A null network,
     * or an exception (which is logged), gives false.
     */
    public boolean isConnected() {

        boolean connected = false;

        try {

            ConnectivityManager cm = (ConnectivityManager) getApplicationContext ()

                    .getSystemService ( Context.CONNECTIVITY_SERVICE );

            NetworkInfo nInfo = cm.getActiveNetworkInfo ();

            connected = nInfo != null && nInfo.isAvailable () && nInfo.isConnected ();

            return connected;

        } catch (Exception e) {

            Log.e ( "Connectivity Exception", e.getMessage () );

        }

        return connected;

    }

    public void onPlayClick(View v) {
        if (isConnected ()) {
            // Checks the index against the list as loaded so far. For example, station_id 7 with
            // only 5 scraped links does nothing, and so does any click made before loading adds
            // enough entries.
            if (stationId < 0 || stationId >= station_urls.size()) {
                return;
            }
            Intent intent = new Intent(this, TVactivity.class);
            url = station_urls.get(stationId);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            show_alert_net("No internet Connection", "Please turn on internet and then try again");
        }
    }

    /**
     * The dialog's only button finishes this Activity. The dialog itself is set non-cancelable
     * after creation, replacing the builder's setting, so back or an outside tap will not dismiss
     * it.
     */
    public void show_alert_net(String title, String mess){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Adding Title
        builder.setTitle(title);

        builder.setMessage(  mess)

                .setCancelable(true)

                // On pressing Finish button

                .setPositiveButton( "Finish",new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialog,int id){

                        finish();

                    }

                });


        // Showing Alert Message

        AlertDialog alert = builder.create();

        alert.setCancelable(false);

        alert.show();


        // The positive button is looked up after show(), since the dialog's buttons come into
        // being when it is shown. The null check skips the colouring if there is no such button.
        Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);

        if (positive != null) {

            positive.setTextColor(Color.RED);
        }
    }


    @Override

    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case android.R.id.home:

                finish();
        }

        return super.onOptionsItemSelected(item);

    }

    private class LoadStationList extends AsyncTask<Void, Void, Void> {
        String desc;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Create a progressdialog
            mProgressDialog = new ProgressDialog(TVDetail.this);
            // Set progressdialog title
            mProgressDialog.setTitle("Live TV");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Connect to the web site
            Document mainPage;
            try {
                // The list page address comes from the stations.url system property, with the
                // built-in page as the default. Every anchor with an href becomes one entry, in
                // document order.
                mainPage = Jsoup.connect(System.getProperty("stations.url", "https://stations.example/live-tv.html")).get();
                // get station
                Elements links = mainPage.select ( "a[href]" );
                for ( Element link: links ) {
                    desc = link.attr ( "href" );
                    station_urls.add ( desc );
                }
            } catch (IOException e) {
                // A failed fetch is only logged; the list stays empty, and onPostExecute reports
                // that.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Close progressdialog
            mProgressDialog.dismiss();
            // isDestroyed keeps the dialog from being shown on an Activity that closed while the
            // scrape was running.
            if (station_urls.isEmpty() && !isDestroyed()) {
                show_alert_net("No station list", "Could not load the station list, please try again later");
            }
        }
    }
}
