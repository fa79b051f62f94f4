/*
 * Launch screen that drives the ad setup for the whole app. It checks for a mobile or Wi-Fi
 * connection, fetches a JSON config for this package on a background thread and stores it in
 * public static fields that the other ad classes read. It then loads an interstitial from the
 * chosen network, and the load or failure callback opens the menu or the promo page while
 * activityState is still 0. Alongside this it asks Google Play for an update and starts an
 * immediate update when one is available.
 */
package com.mirera.mirera.ADS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.mirera.mirera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {

    /**
     * True once an interstitial of either network has loaded, false after a failed load;
     * AdDisplayHelper shows nothing while it is false.
     */
    public static Boolean adLoaded = false;
    /**
     * Target of the pacing in AdDisplayHelper, where an ad shows when adIncrement equals it;
     * filled from the config's 'counter'.
     */
    public static int adCounter = 0;
    /**
     * 0 while this screen is in front and 1 once CatMain is created; the callbacks navigate only
     * at 0, so a late load or error does not open another screen.
     */
    public static int activityState;

    /**
     * Step count for AdDisplayHelper's pacing, raised by one on each call that shows no ad and
     * reset to 1 after one shows; its start value comes from 'increment'.
     */
    public static int adIncrement = 0;
    /**
     * Chooses the network everywhere; it is replaced by the config's 'myadtype' and compared
     * exactly with 'facebook' and 'admob'.
     */
    public static String adType = "admob";

    /**
     * These ids are the defaults until the config replaces them; a fetch that fails before parsing
     * keeps them all.
     */
    public static String fbBannerId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String fbInterId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String fbNativeId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String admobBannerId = "ca-app-pub-3940256099942544/6300978111";
    public static String admobInterId = "ca-app-pub-3940256099942544/1033173712";
    public static String admobNativeId = "ca-app-pub-3940256099942544/2247696110";
    /**
     * Filled from 'adbanner1' and 'adbanner2'; null until a fetch reads them.
     */
    public static String adBanner1Id, adBanner2Id;

    public static com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    /**
     * Assigned at the end of loadAdmobInterstitial, after the load request; the load result
     * arrives asynchronously and attaches it to the new ad.
     */
    FullScreenContentCallback admobFullScreenCallback;

    /**
     * From 'other'; when not empty, every navigation from here goes to QuerekaActivity instead of
     * CatMain.
     */
    public static String redirectUrl = "";
    /**
     * From 'other1'; AppOpenManager uses it as its ad unit id.
     */
    public static String otherUrl = "";
    // The ads-config server's address; the start and tests point it at a local stand-in.
    public static String configUrl = "https://ads-config.example/adsjson.php?package=";

    /**
     * Static so that AdDisplayHelper can show the ad later from other screens.
     */
    public static InterstitialAd fbInterstitial;
    public static InterstitialAdListener fbInterstitialListener;
    AppUpdateManager appUpdateManager;
    /**
     * Set in onResume and used as the activity that starts the update flow.
     */
    Splash splashActivity;

    private class ConfigFetchStarter {
        public void start(Context context) {
            new ConfigFetchTask().execute();
        }
    }

    /**
     * doInBackground downloads and parses the config off the main thread, then onPostExecute sets
     * up the interstitial on the main thread, so ad setup runs only after the fetch has finished
     * or failed.
     */
    private class ConfigFetchTask extends AsyncTask<String, Void, String> {
        private String response;

        @Override
        protected void onPreExecute() {
            // Optional: Add code to execute before the AsyncTask starts
        }

        @Override
        protected String doInBackground(String... params) {
            // Fetch the ad configuration for this package
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            // The app's package name is appended as the value of the package query parameter.
            builder.url(configUrl + getPackageName());
            Request request = builder.build();
            try {
                Response response1 = client.newCall(request).execute();
                // The whole body is read as text and trimmed before parsing, and the body is
                // closed right after.
                response = response1.body().string().trim();
                response1.body().close();
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // Keys are read in order and a missing key throws, so a config without
                    // 'gbanner' updates adType and the three Facebook ids but leaves every later
                    // field at its previous value.
                    adType = jsonObject.getString("myadtype");
                    fbBannerId = jsonObject.getString("fbanner");
                    fbInterId = jsonObject.getString("finter");
                    fbNativeId = jsonObject.getString("fnative");
                    admobBannerId = jsonObject.getString("gbanner");
                    admobNativeId = jsonObject.getString("gnative");
                    admobInterId = jsonObject.getString("ginter");
                    adCounter = jsonObject.getInt("counter");
                    adIncrement = jsonObject.getInt("increment");
                    adBanner1Id = jsonObject.getString("adbanner1");
                    adBanner2Id = jsonObject.getString("adbanner2");
                    redirectUrl = jsonObject.getString("other");
                    otherUrl = jsonObject.getString("other1");
                }
            } catch (IOException | JSONException e) {
                // Errors are only printed; onPostExecute still runs and uses whatever values are
                // in place.
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only "facebook" and "admob" load an interstitial. Any other value moves on at once,
            // as a failed load does.
            if (adType.equals("facebook")) {
                AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
                fbInterstitial = new InterstitialAd(Splash.this, fbInterId);
                fbInterstitialListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // A closed ad is replaced by a new request, so AdDisplayHelper can show
                        // another one later.
                        fbInterstitial.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        adLoaded = false;
                        if (activityState == 0) {
                            openNextScreen();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        adLoaded = true;
                        if (activityState == 0) {
                            if (redirectUrl == null || redirectUrl.equals("")) {
                                startActivity(new Intent(Splash.this, CatMain.class).putExtra("bool", true));
                                finish();
                                fbInterstitial.show();
                            } else {
                                // With a redirect address set, the promo page opens and the loaded
                                // ad is not shown here; it stays for AdDisplayHelper.
                                startActivity(new Intent(getApplicationContext(), QuerekaActivity.class).putExtra("from", 0));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };

                // The listener above handles both outcomes, and either one leaves the splash when
                // activityState is 0.
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(fbInterstitialListener).build());
            } else if (adType.equals("admob")) {
                // Initialization and the first interstitial request start together; the completion
                // listener does nothing.
                MobileAds.initialize(Splash.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                loadAdmobInterstitial();
            } else if (activityState == 0) {
                openNextScreen();
            }
        }
    }

    /**
     * Opens the menu, or the promo page when a redirect address is set, and closes the splash.
     */
    private void openNextScreen() {
        if (redirectUrl == null || redirectUrl.equals("")) {
            startActivity(new Intent(Splash.this, CatMain.class).putExtra("bool", true));
        } else {
            startActivity(new Intent(getApplicationContext(), QuerekaActivity.class).putExtra("from", 0));
        }
        finish();
    }

    /**
     * Requests one AdMob interstitial for admobInterId; it runs once after the config and again
     * after each dismissed ad.
     */
    public void loadAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, admobInterId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                admobInterstitial = interstitialAd;
                admobInterstitial.setFullScreenContentCallback(admobFullScreenCallback);
                Log.i("ContentValues", "onAdLoaded");
                adLoaded = true;
                if (activityState == 0) {
                    if (redirectUrl == null || redirectUrl.equals("")) {
                        startActivity(new Intent(Splash.this, CatMain.class).putExtra("bool", true));
                        finish();
                        admobInterstitial.show(Splash.this);
                    } else {
                        // As with Facebook, a set redirect address opens the promo page and keeps
                        // the loaded ad for later screens.
                        startActivity(new Intent(getApplicationContext(), QuerekaActivity.class).putExtra("from", 0));
                        finish();
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ContentValues", loadAdError.getMessage());
                // Clearing both makes AdDisplayHelper skip the AdMob show until a later load
                // succeeds.
                admobInterstitial = null;
                adLoaded = false;
                if (activityState == 0) {
                    openNextScreen();
                }
            }
        });

        admobFullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // A shown interstitial cannot be reused, so the reference is dropped and a new
                // load starts; adLoaded stays true meanwhile, and AdDisplayHelper's null check
                // skips the gap.
                admobInterstitial = null;
                loadAdmobInterstitial();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
            }
        };
    }

    @SuppressLint("MissingPermission")
    public void checkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either network type may be unsupported on the device, then its info is null
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Online means that the mobile or the Wi-Fi network is connected; other network types are
        // not checked.
        boolean isConnected = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);

        if (isConnected) {
            ConfigFetchStarter fetchStarter = new ConfigFetchStarter();
            fetchStarter.start(this);
        } else {
            // Without a connection no fetch starts, and the splash stays until a retry finds one.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Please Check Your Internet Connection");
            // The button dismisses the dialog and checks the connection again.
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Try Again", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                adLoaded = false;
                checkConnection();
            });
            alertDialog.show();
        }
    }

    public void checkAppUpdate() {
        try {
            // appUpdateManager must already exist; onCreate creates it before calling this.
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    // Only an available update that allows the immediate type starts the
                    // full-screen flow; request code 101 returns to onActivityResult, which just
                    // calls super.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            try {
                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, splashActivity, 101);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    exception.printStackTrace();
                }
            });
        } catch (Exception exception) {
            // Covers exceptions thrown while asking for the update info; a failed task reports
            // through the listener above.
            exception.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // The update manager is created before checkAppUpdate needs it; the connection check and
        // the update query then run independently.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        checkConnection();
        checkAppUpdate();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        activityState = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        splashActivity = this;
        // Reset on every return to this screen, as in onRestart, so its ad callbacks may navigate
        // again.
        activityState = 0;
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // An immediate update that was already started, e.g. one the user left, is resumed
                // in full screen whenever this screen comes back.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, splashActivity, 101);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
