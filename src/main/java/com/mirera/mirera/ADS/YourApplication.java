package com.mirera.mirera.ADS;

import android.app.Application;

/**
 * The application. Its AppOpenManager watches the activities and the process from start-up.
 */
public class YourApplication extends Application {
    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
