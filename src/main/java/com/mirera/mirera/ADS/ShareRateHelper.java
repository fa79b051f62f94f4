package com.mirera.mirera.ADS;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * The menu's privacy-policy, rate and share actions.
 */
public class ShareRateHelper {
    /**
     * The privacy-policy page (a placeholder address).
     */
    public static final String POLICY_URL = "https://example.com/privacy-policy";
    public static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    public static void policy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(POLICY_URL)));
    }

    /**
     * Opens this package in the store app, or its web page when no store app is installed.
     */
    public static void rate(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + activity.getPackageName())));
        }
    }

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_WEB_URL + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
