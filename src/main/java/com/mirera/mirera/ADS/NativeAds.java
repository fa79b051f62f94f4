/*
 * Loads one native ad from the com.facebook.ads SDK and, once it arrives, fills an inflated
 * fbnative layout inside the caller's NativeAdLayout. loadAd stores the activity, checks
 * connectivity, creates the NativeAd with Splash.fbNativeId and registers a listener. Its
 * onAdLoaded callback calls renderAd, which inflates the views, binds the ad's texts and registers
 * the views for clicks. The activity, the current NativeAd and the inflated container are fields
 * shared by these steps, so loadAd must run before renderAd or isNetworkAvailable.
 */
package com.mirera.mirera.ADS;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirera.mirera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAds {
    LinearLayout container;
    Activity activity;
    NativeAd nativeAd;

    /**
     * Reads the active network through ConnectivityManager: no active network counts as
     * unavailable, and a connecting network counts as available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void renderAd(NativeAd nativeAd, NativeAdLayout nativeAdLayout) {

        // Drops any views the ad was registered with before binding it to the newly inflated
        // layout.
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with attachToRoot false and then added explicitly, so each render appends one
        // more container to nativeAdLayout.
        container = (LinearLayout) inflater.inflate(R.layout.fbnative, nativeAdLayout, false);
        nativeAdLayout.addView(container);

        LinearLayout adChoicesContainer = container.findViewById(R.id.ad_choices_container);
        // The AdOptionsView goes first in the emptied choices container, replacing whatever it
        // held.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        MediaView nativeAdIcon = container.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = container.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = container.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = container.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = container.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = container.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = container.findViewById(R.id.native_ad_call_to_action);


        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // When the ad has no call-to-action the button is hidden but still laid out, so the layout
        // keeps its size.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action react to clicks; the body, social context and
        // sponsored label do not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                container,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    public void loadAd(Activity cont, NativeAdLayout nativeAdLayout) {
        this.activity = cont;
        // With no network nothing is created and no callback fires, so the layout stays empty.
        if (isNetworkAvailable()) {
            nativeAd = new NativeAd(activity, Splash.fbNativeId);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("error", adError.getErrorMessage() + "::");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // ignore callbacks for ads other than the current one
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    Log.e("load", "::");
                    renderAd(nativeAd, nativeAdLayout);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        }
    }
}
