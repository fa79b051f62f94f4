/*
 * Requests one AdMob native ad for the unit id in Splash.admobNativeId and, once it arrives,
 * renders it in the given TemplateView with the template's default styling.
 */
package com.mirera.mirera.ADS;

import android.app.Activity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdMobNativeLoader {

    public void loadNative(Activity activity, TemplateView templateView) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, Splash.admobNativeId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                          @Override
                          public void onNativeAdLoaded(NativeAd nativeAd) {
                              NativeTemplateStyle styles = new
                                      NativeTemplateStyle.Builder().build();


                              templateView.setStyles(styles);

                              templateView.setNativeAd(nativeAd);
                          }
                      }
        );
        AdLoader adLoader = builder.build();
        // The request is asynchronous: this method returns at once, and the template view keeps
        // its old content until the listener above runs.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
