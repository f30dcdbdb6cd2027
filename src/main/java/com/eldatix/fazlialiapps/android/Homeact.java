/*
 * Shows a home screen of five buttons, each opening TVDetail with a fixed station_id from 4 to 8,
 * and puts an interstitial ad in front of that step when one is ready. onCreate loads the ad once.
 * Each click stores its button number in clickedButton and then either shows the ad or, if none is
 * loaded, starts TVDetail at once. When the ad is closed, onAdClosed reads clickedButton to start
 * the TVDetail that the click asked for, then requests a new ad, so clickedButton must be set
 * before show() is called.
 */
package com.eldatix.fazlialiapps.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Homeact extends Activity {
	/**
	 * Buttons b1 to b5 map in order to station ids 4 through 8, both in the direct starts below
	 * and in the starts that follow an ad.
	 */
	Button b1,b2,b3,b4,b5;
	AdRequest adRequest;
    InterstitialAd interstitial;
    /**
     * Number of the last pressed button, 1 to 5. It stays 0 until the first click, and 0 matches
     * no branch in onAdClosed.
     */
    int clickedButton=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homeact);
		
		b1 = findViewById(R.id.btn1);
		b2 = findViewById(R.id.btn2);
		b3 = findViewById(R.id.btn3);
		b4 = findViewById(R.id.btn4);
		b5 = findViewById(R.id.btn5);

        // Prepare the Interstitial Ad
        interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Kept in a field so onAdClosed can reuse the same request to load the next ad after each
        // close.
        adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest);



        // Prepare an Interstitial Ad Listener
        interstitial.setAdListener(new AdListener() {
            // Runs after the user dismisses a shown ad. The station_id is the button number plus
            // 3, so button 2 gives 5. Each branch reloads the ad so that a later click can find
            // one ready.
            public void onAdClosed() {
                // Call next Activity
                if(clickedButton == 1)
                {
                    Intent myIntent4 = new Intent(getApplicationContext(),TVDetail.class);
                    myIntent4.putExtra("station_id", 4 );
                    startActivity(myIntent4);
                    interstitial.loadAd(adRequest);
                }else if(clickedButton == 2)
            {
                Intent myIntent5 = new Intent(getApplicationContext(),TVDetail.class);
                myIntent5.putExtra("station_id", 5);
                startActivity(myIntent5);
                interstitial.loadAd(adRequest);
            }else if(clickedButton == 3)
                {
                    Intent myIntent6 = new Intent(getApplicationContext(),TVDetail.class);
                    myIntent6.putExtra("station_id", 6 );
                    startActivity(myIntent6);
                    interstitial.loadAd(adRequest);
                }else if(clickedButton == 4)
                {
                    Intent myIntent7 = new Intent(getApplicationContext(),TVDetail.class);
                    myIntent7.putExtra("station_id", 7 );
                    startActivity(myIntent7);
                    interstitial.loadAd(adRequest);
                }else if(clickedButton == 5)
                {
                    Intent myIntent8 = new Intent(getApplicationContext(),TVDetail.class);
                    myIntent8.putExtra("station_id", 8 );
                    startActivity(myIntent8);
                    interstitial.loadAd(adRequest);
                }
            }
     });
     
		// Capture button clicks
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Recorded before show() because onAdClosed runs later and needs it to know which
				// station to open.
				clickedButton =1;
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }else
                {
                    // No ad is ready, so navigate right away with the same extra that onAdClosed
                    // would send for button 1.
                    Intent myIntent = new Intent(getApplicationContext(),
                            TVDetail.class);
                    myIntent.putExtra("station_id", 4 );
                    startActivity(myIntent);
                }
			}
		});
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clickedButton =2;
                if (interstitial.isLoaded()) {
                    interstitial.show();

                }else
                {
                    Intent myIntent2 = new Intent(getApplicationContext(),
                            TVDetail.class);
                    myIntent2.putExtra("station_id", 5);
                    startActivity(myIntent2);
                }
			}
		});
		b3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clickedButton =3;
                if (interstitial.isLoaded()) {
                    interstitial.show();

                }else
                {
                    Intent myIntent3 = new Intent(getApplicationContext(),
                            TVDetail.class);
                    myIntent3.putExtra("station_id", 6 );
                    startActivity(myIntent3);
                }
			}
		});
		b4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clickedButton =4;
                if (interstitial.isLoaded()) {
                    interstitial.show();

                }else
                {
                    Intent myIntent4 = new Intent(getApplicationContext(),
                            TVDetail.class);
                    myIntent4.putExtra("station_id", 7 );
                    startActivity(myIntent4);
                }
			}
		});
		b5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same pattern as the first button; the 5 recorded here makes onAdClosed send
				// station_id 8.
				clickedButton =5;
                if (interstitial.isLoaded()) {
                    interstitial.show();

                }else
                {
                    Intent myIntent = new Intent(getApplicationContext(),
                            TVDetail.class);
                    myIntent.putExtra("station_id", 8 );
                    startActivity(myIntent);
                }

			}
		});
	}

}
