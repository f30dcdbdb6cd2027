// Stand-in for Google Mobile Ads' InterstitialAd, an ad service that is not rebuilt here:
// loadAd loads on a later turn of the main looper and calls onAdLoaded; show has no ad
// to show, so it closes at once (onAdClosed) and leaves the ad unloaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    /**
     * The context is ignored here.
     */
    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored in this stub; the library's loadAd throws IllegalStateException when no ad
     * unit id is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored and every load succeeds on the next looper turn. onAdFailedToLoad is
     * never called.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing is displayed and onAdClosed fires at once, even when no ad is loaded. The library
     * shows a full-screen ad and calls onAdClosed only when it is dismissed.
     */
    public void show() {
        Log.i("InterstitialAd", "show: no ad to show, closed");
        loaded = false;
        listener.onAdClosed();
    }
}
