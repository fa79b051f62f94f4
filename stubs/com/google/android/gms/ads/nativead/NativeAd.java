// Stand-in for the Google Mobile Ads SDK (not served here): a native ad, blank here (no texts, no call to action).
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
