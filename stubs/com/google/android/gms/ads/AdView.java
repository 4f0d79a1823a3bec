/*
 * Stand-in for Google Mobile Ads' banner, which cannot be had here: an empty view whose load
 * succeeds, with the listener called later on the main thread as the real SDK does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends View {
    private AdListener adListener;
    private boolean collapsible;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        // Collapsible here whenever the request asks for it; in the real SDK it depends on the ad
        // served.
        collapsible = extras != null && extras.getString("collapsible") != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
