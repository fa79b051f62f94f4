// Stand-in for Facebook Audience Network (not served here): an interstitial, shown as a plain blank dialog over its own context.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        loadAd();
    }

    /** Answers the last listener on the main thread: a blank ad for a non-empty placement, an error for an empty one. */
    public void loadAd() {
        final InterstitialAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                loaded = false;
                if (l != null) {
                    l.onError(this, new AdError("Empty placement id"));
                }
            } else {
                loaded = true;
                if (l != null) {
                    l.onAdLoaded(this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A blank dialog; displayed when it opens, dismissed when the user closes it. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final InterstitialAdListener l = listener;
        float density = context.getResources().getDisplayMetrics().density;
        View blank = new View(context);
        blank.setMinimumWidth((int) (300 * density));
        blank.setMinimumHeight((int) (250 * density));
        blank.setBackgroundColor(Color.LTGRAY);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(blank);
        dialog.setOnShowListener(d -> {
            if (l != null) {
                l.onInterstitialDisplayed(this);
                l.onLoggingImpression(this);
            }
        });
        dialog.setOnDismissListener(d -> {
            if (l != null) {
                l.onInterstitialDismissed(this);
            }
        });
        dialog.show();
    }

    public static class LoadConfig {
        private InterstitialAdListener listener;

        public LoadConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
