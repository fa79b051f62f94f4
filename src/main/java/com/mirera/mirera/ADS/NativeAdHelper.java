/*
 * Picks the native ad format from Splash.adType: for facebook it shows the Facebook layout and
 * loads into it, and for admob it shows the template view and loads an AdMob ad, hiding the card
 * view in both cases. For any other value no view's visibility changes and nothing loads.
 */
package com.mirera.mirera.ADS;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.ads.nativetemplates.TemplateView;

public class NativeAdHelper {

    public static void loadNativeAd(Activity activity,CardView cardView,
                                    TemplateView templateView,
                                    NativeAdLayout nativeAdLayout) {
        if (Splash.adType.equals("facebook")) {
            cardView.setVisibility(View.GONE);
            templateView.setVisibility(View.GONE);
            nativeAdLayout.setVisibility(View.VISIBLE);
            NativeAds nativeAds = new NativeAds();

            nativeAds.loadAd(activity, nativeAdLayout);

        } else if (Splash.adType.equals("admob")) {
            nativeAdLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            templateView.setVisibility(View.VISIBLE);
            AdMobNativeLoader adMobNativeLoader = new AdMobNativeLoader();
            adMobNativeLoader.loadNative(activity,templateView);

        }
    }
}
