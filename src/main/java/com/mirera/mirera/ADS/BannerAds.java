/*
 * Adds one banner to the given layout, chosen by the static Splash.adType string: a 50dp-high
 * com.facebook.ads banner for "facebook", an AdMob BANNER for "admob", and nothing for any other
 * value.
 */
package com.mirera.mirera.ADS;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class BannerAds {
    public static void loadBanner(Context context, RelativeLayout relativeLayout) {
        // Splash.adType must be non-null before this runs, since equals is called on it.
        if (Splash.adType.equals("facebook")) {
            AdView adView = new AdView(context, Splash.fbBannerId, AdSize.BANNER_HEIGHT_50);
            relativeLayout.addView(adView);
            adView.loadAd();
        } else if (Splash.adType.equals("admob")) {
            com.google.android.gms.ads.AdView admobBanner = new com.google.android.gms.ads.AdView(context);
            admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            admobBanner.setAdUnitId(Splash.admobBannerId);
            relativeLayout.addView(admobBanner);
            admobBanner.loadAd(new AdRequest.Builder().build());
        }
    }
}
