/*
 * Robolectric tests of Splash against a MockWebServer from which Host serves config JSON. Each
 * test edits the config, launches Splash and checks the activity it starts and the static Splash
 * fields it sets. Offline, a Try Again dialog is expected and no request is made. reset() gives
 * each field a known value, so a test can tell which ones the config overwrote.
 */
package com.mirera.mirera.ADS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.mirera.mirera.Host;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private MockWebServer server;
    private Splash splash;

    @Before
    public void reset() {
        Splash.adType = "admob";
        Splash.admobInterId = "i";
        Splash.admobNativeId = "n";
        Splash.adCounter = 0;
        Splash.otherUrl = Splash.redirectUrl = "";
        Splash.adLoaded = false;
        Splash.admobInterstitial = null;
        Splash.fbInterstitial = null;
        Splash.activityState = 0;
    }

    /**
     * A new object on each call, so a test can put or remove keys freely.
     */
    private JSONObject config() throws Exception {
        return new JSONObject(Host.standInConfig());
    }

    /**
     * Waits up to 5000 ms for the next started activity; the offline test expects null here.
     */
    private Intent launch(JSONObject json) throws Exception {
        server = Host.serveConfig(json.toString());
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        return Host.awaitStarted(5000);
    }

    private static void started(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /**
     * The admob type fills the interstitial id, counter 3 and otherUrl. It also loads the
     * interstitial, opens the menu and finishes the splash.
     */
    @Test
    public void admobConfigSetsAdsAndOpensMenu() throws Exception {
        started(CatMain.class, launch(config()));
        assertEquals("admob", Splash.adType);
        assertEquals("ca-app-pub-3940256099942544/1033173712", Splash.admobInterId);
        assertEquals(3, Splash.adCounter);
        assertEquals("ca-app-pub-3940256099942544/3419835294", Splash.otherUrl);
        assertTrue(Splash.adLoaded);
        assertNotNull(Splash.admobInterstitial);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void facebookConfigOpensMenuThroughFacebookInterstitial() throws Exception {
        // With the facebook type only the Facebook interstitial is set; after an idle of the
        // looper the newest dialog must be showing.
        started(CatMain.class, launch(config().put("myadtype", "facebook")));
        assertTrue(Splash.adLoaded);
        assertNotNull(Splash.fbInterstitial);
        assertNull(Splash.admobInterstitial);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void redirectUrlOpensPromoPage() throws Exception {
        Intent next = launch(config().put("other", "https://promo.example/"));
        started(QuerekaActivity.class, next);
        // 9 as the default tells a missing extra apart from the expected 0.
        assertEquals(0, next.getIntExtra("from", 9));
        assertEquals("https://promo.example/", Splash.redirectUrl);
    }

    @Test
    public void missingKeyKeepsLaterSettings() throws Exception {
        JSONObject json = config();
        // Without ginter, admobNativeId still takes its config value while admobInterId, adCounter
        // and otherUrl keep their reset values, and the menu still opens.
        json.remove("ginter");
        started(CatMain.class, launch(json));
        assertEquals("ca-app-pub-3940256099942544/2247696110", Splash.admobNativeId);
        assertEquals("i", Splash.admobInterId);
        assertEquals(0, Splash.adCounter);
        assertEquals("", Splash.otherUrl);
    }

    @Test
    public void unknownAdTypeOpensMenuWithoutAd() throws Exception {
        started(CatMain.class, launch(config().put("myadtype", "other")));
        assertEquals("other", Splash.adType);
        assertNull(Splash.admobInterstitial);
        assertNull(Splash.fbInterstitial);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsTryAgainThatChecksAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // In ConnectivityManager type 0 is mobile and 1 is Wi-Fi; removing one and disconnecting
        // the other leaves no network.
        shadowOf(cm).setNetworkInfo(0, null);
        shadowOf(cm).setNetworkInfo(1, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                1, 0, true, NetworkInfo.State.DISCONNECTED));
        assertNull(launch(config()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Try Again", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Offline, no config request reaches the server.
        assertEquals(0, server.getRequestCount());
        shadowOf(cm).setNetworkInfo(1, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                1, 0, true, NetworkInfo.State.CONNECTED));
        // Try Again checks again: now connected, it fetches once, dismisses the dialog and opens
        // the menu.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        started(CatMain.class, Host.awaitStarted(5000));
        assertFalse(dialog.isShowing());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void availableUpdateStartsUpdateFlow() throws Exception {
        launch(config());
        // The fake reports an update with version code 2 and replaces the splash's manager after
        // launch; checkAppUpdate() must open the immediate flow once the looper idles.
        FakeAppUpdateManager fake = new FakeAppUpdateManager(splash);
        fake.setUpdateAvailable(2);
        splash.appUpdateManager = fake;
        splash.checkAppUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fake.isImmediateFlowVisible());
    }
}
