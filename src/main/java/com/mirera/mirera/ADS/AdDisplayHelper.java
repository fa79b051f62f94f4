/*
 * Shows a black spinning progress overlay for one second, then dismisses it and decides whether to
 * show the interstitial that Splash loaded. The decision reads and updates the static pacing
 * counters in Splash, so calls from every screen advance one shared count.
 */
package com.mirera.mirera.ADS;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;

import com.kaopiz.kprogresshud.KProgressHUD;

public class AdDisplayHelper {
    /**
     * Static and replaced on each call. Each delayed dismiss acts on the HUD that its own call
     * showed.
     */
    public  static KProgressHUD progressHud;

    public static void showAdWithProgress( Activity activity) {
        progressHud = KProgressHUD.create(activity);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setSize(250, 200);
        progressHud.setLabel("ADS Showing..!");
        progressHud.setCornerRadius(10.0F);
        progressHud.setWindowColor(Color.BLACK);
        progressHud.setMaxProgress(100);
        progressHud.show();
        final KProgressHUD shownHud = progressHud;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shownHud.dismiss();
                // With adCounter 3 and adIncrement 1, calls move adIncrement to 2, then 3, and the
                // third call shows the ad and resets it to 1: an ad on every third call.
                if (Splash.adLoaded) {
                    if (Splash.adCounter == Splash.adIncrement) {
                        if (Splash.adType.equals("facebook")) {
                            // If the counts match but no ad is ready, adIncrement is left as it
                            // is, so the next call tries again.
                            if (Splash.fbInterstitial.isAdLoaded()) {
                                Splash.adIncrement = 1;
                                Splash.fbInterstitial.show();
                            }
                        } else if (Splash.adType.equals("admob")) {
                            if (Splash.admobInterstitial != null) {
                                Splash.adIncrement = 1;
                                Splash.admobInterstitial.show(activity);
                            }
                        }
                    } else {
                        Splash.adIncrement += 1;
                    }
                }
            }
        }, 1000);
    }
}
