/*
 * Robolectric tests of QuerekaActivity opened with from set to 0. They cover a countdown that
 * hands over to CatMain, a play-now button that opens the promo address, and a close button that
 * opens the menu at once.
 */
package com.mirera.mirera.ADS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mirera.mirera.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuerekaActivityTest {
    private ActivityController<QuerekaActivity> ctl;
    private QuerekaActivity page;

    @Before
    public void open() {
        Splash.redirectUrl = "https://promo.example/";
        // Cleared so no address left by an earlier test is present; the one expected on play-now
        // is Splash's.
        QuerekaActivity.redirectUrl = "";
        ctl = Robolectric.buildActivity(QuerekaActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                QuerekaActivity.class).putExtra("from", 0)).setup();
        page = ctl.get();
    }

    /**
     * flag picks matching by visible text or by content description, and the close control is
     * found by its description. Clicks the first match.
     */
    private void tap(int text, int flag) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, page.getString(text), flag);
        found.get(0).performClick();
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertMenuStarted() {
        assertEquals(CatMain.class.getName(), next().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /**
     * The text reads adtext 4 at start and 2 after 2 s, so it counts down one per second. By 5 s
     * it is hidden with nothing started, and by 8 s the menu is open and this page finishing.
     */
    @Test
    public void countsDownThenOpensMenuAfterEightSeconds() {
        TextView text = page.findViewById(R.id.txtAds);
        idle(0);
        assertEquals(page.getString(R.string.adtext) + " 4", text.getText().toString());
        idle(2000);
        assertEquals(page.getString(R.string.adtext) + " 2", text.getText().toString());
        idle(3000);
        assertEquals(View.GONE, text.getVisibility());
        assertNull(next());
        idle(3000);
        assertMenuStarted();
    }

    @Test
    public void playNowOpensRedirectUrl() {
        tap(R.string.play_now, View.FIND_VIEWS_WITH_TEXT);
        Intent sent = next();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://promo.example/", sent.getDataString());
        assertFalse(page.isFinishing());
    }

    /**
     * After the close tap opens the menu, destroying the page and letting 8 s pass must start
     * nothing more, so the timed hand-over does not fire a second time.
     */
    @Test
    public void crossOpensMenuOnce() {
        tap(R.string.close, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertMenuStarted();
        ctl.pause().stop().destroy();
        idle(8000);
        assertNull(next());
    }
}
