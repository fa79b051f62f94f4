// Stand-in for the Google Mobile Ads SDK (not served here): a banner view; a loaded ad is a blank grey box of the banner's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private String adUnitId;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers on the main thread: a non-empty ad unit gets a blank ad, an empty one stays empty. */
    public void loadAd(AdRequest adRequest) {
        final String unit = adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unit != null && !unit.isEmpty()) {
                setBackgroundColor(Color.LTGRAY);
            }
        });
    }
}
