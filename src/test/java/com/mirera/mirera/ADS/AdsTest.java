/*
 * Robolectric tests for AdDisplayHelper and AppOpenManager that move the main looper's clock by
 * hand. showAdWithProgress is expected to put up a progress HUD at once. A second later it must
 * have advanced Splash.adIncrement and, when the count allows, shown an interstitial. Every test
 * shares Splash's static fields, so each sets the ones it needs.
 */
package com.mirera.mirera.ADS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mirera.mirera.Host;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void reset() {
        Splash.adType = "admob";
        Splash.admobInterstitial = null;
    }

    /**
     * Moves the main looper clock forward by ms and runs each task that falls due, such as the
     * HUD's delayed dismissal; idle(0) runs only what is already pending.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The ad counts as shown when the newest dialog is showing and its base context is the given
     * activity.
     */
    private static boolean adShown(Activity activity) {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() && ((ContextWrapper) latest.getContext()).getBaseContext() == activity;
    }

    /**
     * One showAdWithProgress round: the HUD must be up at once and gone after 1000 ms, by which
     * time adIncrement and the shown state must match the arguments.
     */
    private static void call(Activity activity, int increment, boolean shown) {
        AdDisplayHelper.showAdWithProgress(activity);
        assertTrue(AdDisplayHelper.progressHud.isShowing());
        idle(1000);
        assertFalse(AdDisplayHelper.progressHud.isShowing());
        assertEquals(increment, Splash.adIncrement);
        assertEquals(shown, adShown(activity));
    }

    /**
     * With adCounter 3 and adIncrement 1 the rounds give 2, then 3, then an ad and a reset to 1:
     * the ad shows on the call that finds the increment already at the counter.
     */
    @Test
    public void interstitialEveryThirdCall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAd.load(activity, "unit", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Splash.admobInterstitial = ad;
            }
        });
        idle(0);
        Splash.adLoaded = true;
        Splash.adCounter = 3;
        Splash.adIncrement = 1;
        call(activity, 2, false);
        call(activity, 3, false);
        call(activity, 1, true);
        // A loaded Facebook interstitial with adType facebook follows the same rule, going from 3
        // back to 1.
        Splash.fbInterstitial = new com.facebook.ads.InterstitialAd(activity, "placement");
        Splash.fbInterstitial.loadAd();
        idle(0);
        Splash.adType = "facebook";
        Splash.adIncrement = 3;
        call(activity, 1, true);
        // With no AdMob interstitial, or with adLoaded false, nothing shows and the increment
        // stays at 3.
        Splash.adType = "admob";
        Splash.admobInterstitial = null;
        Splash.adIncrement = 3;
        call(activity, 3, false);
        Splash.adLoaded = false;
        call(activity, 3, false);
    }

    /**
     * A second call 500 ms into the first replaces the static progressHud, yet both HUDs must
     * still be dismissed.
     */
    @Test
    public void secondCallWithinASecondLeavesNoSpinner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdDisplayHelper.showAdWithProgress(activity);
        KProgressHUD first = AdDisplayHelper.progressHud;
        idle(500);
        AdDisplayHelper.showAdWithProgress(activity);
        idle(1000);
        assertFalse(first.isShowing());
        assertFalse(AdDisplayHelper.progressHud.isShowing());
    }

    @Test
    public void appOpenAdThatFailsToShowIsDropped() {
        Splash.otherUrl = "app-open-unit";
        // isShowingAd is private static state, set back through reflection so an earlier test
        // can't leave it true.
        ReflectionHelpers.setStaticField(AppOpenManager.class, "isShowingAd", false);
        AppOpenManager manager = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "appOpenManager");
        manager.loadAd();
        idle(0);
        assertTrue(manager.isAdAvailable());
        // No activity has started, so there is none to show it on.
        manager.showAdIfAvailable();
        assertFalse(manager.isAdAvailable());
    }

    /**
     * The first foreground shows no ad; after a stop and a second in the background, coming back
     * must show one.
     */
    @Test
    public void appOpenAdLoadsOnFirstForegroundAndShowsOnNext() {
        Host.startProcess();
        Splash.otherUrl = "app-open-unit";
        ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
        idle(0);
        assertFalse(adShown(app.get()));
        app.pause().stop();
        idle(1000);
        app.start().resume();
        idle(0);
        assertTrue(adShown(app.get()));
        app.pause().stop().destroy();
        idle(1000);
    }
}
