/*
 * Shows an AdMob app-open ad each time the whole app returns to the foreground, when Splash.adType
 * reads admob in any letter case. Activity lifecycle callbacks track the activity to show over,
 * and the process lifecycle's start event triggers the show. One loaded ad is cached. A dismissal
 * or a failed show clears it, a dismissal also requests the next one, and the static isShowingAd
 * flag blocks a second show while one is on screen.
 */
package com.mirera.mirera.ADS;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * The one loaded, not yet shown ad; null means nothing is cached, which is all isAdAvailable
     * tests.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final YourApplication myApplication;
    /**
     * Set only when the SDK reports the ad on screen, and cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    /**
     * The last activity started or resumed, used as the host for show; the destruction of any
     * activity sets it to null until the next start or resume.
     */
    private Activity currentActivity;

    /**
     * Constructor.
     */
    public AppOpenManager(YourApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // Both registrations happen in the constructor, so creating the manager is all that starts
        // its tracking.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Request an ad
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                    }
                };
        AdRequest request = createAdRequest();
        // The ad unit id is Splash.otherUrl, filled from the config's 'other1' key; a successful
        // load only caches the ad, and the next foreground event shows it.
        AppOpenAd.load(
                myApplication, Splash.otherUrl, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Dropped, so the next foreground event loads a new one.
                            appOpenAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // Also reached while an ad is showing; loadAd then returns at once, because the
            // showing ad stays cached until its dismiss or failure callback clears it.
            loadAd();
        }
    }

    /**
     * LifecycleObserver methods
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // This match ignores case, unlike the adType checks in Splash; any other type neither
        // shows nor loads an app-open ad.
        if (Splash.adType.equalsIgnoreCase("admob")) {
            showAdIfAvailable();
            Log.d("AppOpenManager", "onStart");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }
}
