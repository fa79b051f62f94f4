// Stand-in for Facebook Audience Network (not served here): ad settings.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    /** Test devices matter only to the ad service, which is not rebuilt. */
    public static void addTestDevice(String deviceHash) {
    }
}
