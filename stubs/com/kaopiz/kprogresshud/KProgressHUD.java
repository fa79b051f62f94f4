// Stand-in for KProgressHUD (not served here): a dialog with a spinner and a label in a rounded box.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD extends Dialog {
    public enum Style { SPIN_INDETERMINATE }

    private final float density;
    private final LinearLayout box;
    private final GradientDrawable boxBackground = new GradientDrawable();
    private final ProgressBar progressBar;
    private final TextView label;

    private KProgressHUD(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        boxBackground.setColor(0xB0000000);
        boxBackground.setCornerRadius(10 * density);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackground(boxBackground);
        int pad = (int) (16 * density);
        box.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(View.GONE);
        box.addView(label);

        FrameLayout root = new FrameLayout(context);
        root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The spinner is the only style. */
    public KProgressHUD setStyle(Style style) {
        // The style argument is ignored and the bar always spins, whereas KProgressHUD's style
        // chooses between the spinner and pie, annular or bar views that show determinate
        // progress.
        progressBar.setIndeterminate(true);
        return this;
    }

    /** The box's size in dp. */
    public KProgressHUD setSize(int width, int height) {
        box.setLayoutParams(new FrameLayout.LayoutParams((int) (width * density),
                (int) (height * density), Gravity.CENTER));
        return this;
    }

    /** The label under the spinner. */
    public KProgressHUD setLabel(String text) {
        label.setText(text);
        label.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /** The box's corner radius in dp. */
    public KProgressHUD setCornerRadius(float cornerRadius) {
        boxBackground.setCornerRadius(cornerRadius * density);
        return this;
    }

    /** The box's colour. */
    public KProgressHUD setWindowColor(int color) {
        boxBackground.setColor(color);
        return this;
    }

    /** The maximum progress (the spinner shows none). */
    public KProgressHUD setMaxProgress(int maxProgress) {
        progressBar.setMax(maxProgress);
        return this;
    }
}
