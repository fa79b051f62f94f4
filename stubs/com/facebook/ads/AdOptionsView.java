// Stand-in for Facebook Audience Network (not served here): the ad's options (AdChoices) button; blank here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (20 * density));
        setMinimumHeight((int) (20 * density));
    }
}
