/*
 * Robolectric tests of the CatMain menu. They check which banner and native ad views appear for
 * each Splash.adType, the permission request made on open, the intent each button starts and the
 * exit dialog on back. open() clears the activities started so far, so next() and tap() see only
 * what a test's own action starts.
 */
package com.mirera.mirera.ADS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mirera.mirera.CameraActivity;
import com.mirera.mirera.GalleryActivity;
import com.mirera.mirera.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CatMainTest {
    private CatMain menu;

    @Before
    public void reset() {
        Splash.adType = "admob";
        Splash.adLoaded = false;
    }

    private CatMain open() {
        menu = Robolectric.buildActivity(CatMain.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return menu;
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Clicks each view whose text equals the string resource and has a click listener, then
     * returns the oldest activity intent started since the last clear, or null.
     */
    private Intent tap(int text) {
        ArrayList<View> found = new ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(found, menu.getString(text), View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.hasOnClickListeners()) {
                v.performClick();
            }
        }
        return next();
    }

    /**
     * adType is set before open() so the new menu sees it; the banner is checked by the class of
     * adMobView's first child, null when it has none.
     */
    private void adViews(String type, Class<?> banner, int card, int template, int facebook) {
        Splash.adType = type;
        open();
        ViewGroup bar = menu.findViewById(R.id.adMobView);
        assertEquals(banner, bar.getChildCount() == 0 ? null : bar.getChildAt(0).getClass());
        assertEquals(card, menu.findViewById(R.id.qqrekka).getVisibility());
        assertEquals(template, menu.findViewById(R.id.my_template).getVisibility());
        assertEquals(facebook, menu.findViewById(R.id.facebook_native_layB).getVisibility());
    }

    /**
     * AdMob shows its banner and my_template, Facebook its banner and facebook_native_layB, and
     * any other type shows no banner and only the qqrekka card.
     */
    @Test
    public void bannerAndNativeViewFollowAdType() {
        adViews("admob", com.google.android.gms.ads.AdView.class, View.GONE, View.VISIBLE, View.GONE);
        adViews("facebook", com.facebook.ads.AdView.class, View.GONE, View.GONE, View.VISIBLE);
        adViews("other", null, View.VISIBLE, View.GONE, View.GONE);
    }

    @Test
    public void asksPermissionsUntilAllGranted() {
        open();
        // Opening asks with request code 123 for write, read and camera, in that order.
        assertEquals(123, shadowOf(menu).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        Object asked = shadowOf(menu).getLastRequestedPermission();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // 0 is PERMISSION_GRANTED; a result for 123 with both listed permissions granted must
        // start no new request.
        menu.onRequestPermissionsResult(123, perms, new int[] {0, 0});
        assertSame(asked, shadowOf(menu).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // With all three already granted, a fresh menu asks for nothing.
        open();
        assertNull(shadowOf(menu).getLastRequestedPermission());
    }

    @Test
    public void buttonsOpenTheirPages() {
        open();
        assertEquals(CameraActivity.class.getName(), tap(R.string.camera).getComponent().getClassName());
        // The camera tap leaves AdDisplayHelper's HUD showing.
        assertTrue(AdDisplayHelper.progressHud.isShowing());
        assertEquals(GalleryActivity.class.getName(), tap(R.string.gallery).getComponent().getClassName());
        Intent policy = tap(R.string.privacy_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(ShareRateHelper.POLICY_URL, policy.getDataString());
        // The market intent is the one recorded, so rate() did not reach its web fallback.
        assertEquals("market://details?id=com.mirera.mirera", tap(R.string.rate).getDataString());
        Intent share = tap(R.string.share);
        // share() sends a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /**
     * Back opens a dialog: no closes it and keeps the menu, while a second back followed by yes
     * finishes the activity.
     */
    @Test
    public void backAsksBeforeExit() {
        open().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(menu.isFinishing());
    }
}
