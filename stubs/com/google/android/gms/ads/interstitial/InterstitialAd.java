// Stand-in for the Google Mobile Ads SDK (not served here): an interstitial, shown as a plain blank dialog.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    protected InterstitialAd() {
    }

    /** Answers on the main thread: a blank ad for a non-empty ad unit, an error for an empty one. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError("Empty ad unit id"));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** A blank dialog over the activity; shown when it opens, dismissed when the user closes it. */
    public void show(Activity activity) {
        final FullScreenContentCallback cb = callback;
        if (activity == null) {
            if (cb != null) {
                cb.onAdFailedToShowFullScreenContent(new AdError("No activity to show on"));
            }
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        View blank = new View(activity);
        blank.setMinimumWidth((int) (300 * density));
        blank.setMinimumHeight((int) (250 * density));
        blank.setBackgroundColor(Color.LTGRAY);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(blank);
        dialog.setOnShowListener(d -> {
            if (cb != null) {
                cb.onAdShowedFullScreenContent();
                cb.onAdImpression();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (cb != null) {
                cb.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
    }
}
