// Stand-in for Google Mobile Ads' interstitial: a request loads an ad at once, and show opens the
// ad's screen as an activity Intent naming the ad unit, using the ad up.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {
    public static final String ACTION_SHOW = "com.google.android.gms.ads.SHOW_INTERSTITIAL";
    public static final String EXTRA_AD_UNIT_ID = "adUnitId";

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            context.startActivity(new Intent(ACTION_SHOW).putExtra(EXTRA_AD_UNIT_ID, adUnitId));
        }
    }
}
