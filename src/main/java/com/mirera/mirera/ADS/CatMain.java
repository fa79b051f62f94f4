/*
 * Main menu screen opened after the splash or the promo page. On creation it marks the splash as
 * left, passes storage and camera permissions to PermissionHelper, and hands the banner and native
 * ad views to their loaders. Its buttons open the camera or gallery screen and then run the paced
 * interstitial helper, and back opens a confirm-exit dialog.
 */
package com.mirera.mirera.ADS;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.mirera.mirera.CameraActivity;
import com.mirera.mirera.GalleryActivity;
import com.mirera.mirera.PermissionHelper;
import com.mirera.mirera.R;
import com.facebook.ads.NativeAdLayout;
import com.google.android.ads.nativetemplates.TemplateView;

public class CatMain extends AppCompatActivity {
        /**
         * Created in requestAppPermissions during onCreate, and used again when the system's
         * permission answer arrives.
         */
        private PermissionHelper permissionHelper;

    // Method to show exit dialog
    private void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The dialog view gets at least 90% of the visible window width, e.g. 972 px for a 1080 px
        // frame.
        view.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor back closes it, so the user must answer.
        dialog.setCancelable(false);
        TextView YES = dialog.findViewById(R.id.yes);
        TextView NO = dialog.findViewById(R.id.no);
        // finishAffinity closes this activity and the ones below it in the task.
        YES.setOnClickListener(v -> finishAffinity());
        NO.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public void requestAppPermissions() {
        permissionHelper = new PermissionHelper();
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        // Request code 123 identifies this request when the answer comes back; both callbacks are
        // empty, so the screen works the same whether access is granted or denied.
        permissionHelper.checkPermissions(this, permissions, 123, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
            }
        });

    }

    public void mores(View view) {
 startActivity(new Intent(CatMain.this, GalleryActivity.class));
        // The next screen is started first; the overlay and the ad decision then run against this
        // activity.
        AdDisplayHelper.showAdWithProgress(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_main);

        // Set to 1 so that Splash's interstitial callbacks, which navigate only at 0, do not open
        // a second screen when an ad loads later.
        Splash.activityState = 1;
        requestAppPermissions();
        BannerAds.loadBanner(this, findViewById(R.id.adMobView));
        CardView cardView = findViewById(R.id.qqrekka);
        TemplateView templateView = findViewById(R.id.my_template);
        NativeAdLayout nativeAdLayout = findViewById(R.id.facebook_native_layB);

        NativeAdHelper.loadNativeAd(this, cardView, templateView, nativeAdLayout);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void policcy(View view) {
        ShareRateHelper.policy(this);
    }

    public void rates(View view) {
        ShareRateHelper.rate(this);

    }

    public void shares(View view) {
        ShareRateHelper.share(this);
    }

    public void start(View view) {
   startActivity(new Intent(CatMain.this, CameraActivity.class));
        AdDisplayHelper.showAdWithProgress(this);
    }
}
