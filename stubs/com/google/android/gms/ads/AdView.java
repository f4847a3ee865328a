// Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView), so that the app's
// own code builds and runs here. It holds what the app sets on it and loads no ad from anywhere.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.lastRequest = request;
    }
}
