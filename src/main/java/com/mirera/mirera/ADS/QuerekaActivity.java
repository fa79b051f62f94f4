/*
 * Promo page opened instead of the menu when a redirect address is configured. It counts down five
 * seconds on a label and then hides it. After eight seconds, or when the close button is pressed,
 * it opens the menu and finishes, unless it was started with a nonzero 'from' extra. The play
 * button opens the redirect address in Chrome, or in any browser when Chrome is missing.
 */
package com.mirera.mirera.ADS;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.mirera.mirera.R;

public class QuerekaActivity extends Activity {
    TextView adText;

    /**
     * When empty, playnow uses Splash.redirectUrl instead.
     */
    public static String redirectUrl = "";
    Handler navigationHandler = new Handler();

    public void navigateToMain() {
        // A missing 'from' extra also reads as 0; with any other value neither the timer nor the
        // close button leaves this page.
        if (getIntent().getIntExtra("from",0) == 0){
            startActivity(new Intent(QuerekaActivity.this, CatMain.class).putExtra("bool",true));
            finish();
        }
    }

    public void scheduleNavigation() {
        navigationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateToMain();
            }
        }, 8000); // time to wait in ms

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A page that has gone, for example through the close button, does not move on again.
        navigationHandler.removeCallbacksAndMessages(null);
    }

    public void cross(View view) {
        navigateToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quereka);
        adText = findViewById(R.id.txtAds);
        scheduleNavigation();
        CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining time, e.g. 3999 ms shows 3.
                adText.setText(getString(R.string.adtext) + " " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                adText.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    public void playnow(View view) {
        if (redirectUrl.equalsIgnoreCase("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Splash.redirectUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Chrome is tried first; if it is missing, the package is cleared and the system picks
            // any app for the link. NEW_TASK is needed because the start goes through the
            // application context.
            intent.setPackage("com.android.chrome");
            try {
                getApplicationContext().startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                intent.setPackage(null);
                getApplicationContext().startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.chrome");
            try {
                getApplicationContext().startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                intent.setPackage(null);
                getApplicationContext().startActivity(intent);
            }
        }

    }
}
