package com.mirera.mirera.view;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

import java.util.ArrayList;

/**
 * Snaps the device orientation to 0, 90, 180 or 270 degrees. On each change it turns the added
 * views upright (rotation -degrees) and reports the new rotation. enable() and disable() start and
 * stop the sensor.
 */
public class RotationHelper extends OrientationEventListener {
    private final ArrayList<View> views = new ArrayList<>();
    private RotationListener listener;
    private int rotation = 0;

    public RotationHelper(Context context) {
        super(context);
    }

    public void addRotatingView(View view) {
        views.add(view);
    }

    public void setRotationListener(RotationListener listener) {
        this.listener = listener;
    }

    /**
     * Called by the sensor with 0-359 degrees, or ORIENTATION_UNKNOWN when the device lies flat.
     * Rounds to the nearest quarter turn, e.g. 44 gives 0, 45 gives 90 and 330 gives 0.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int snapped = (orientation + 45) / 90 * 90 % 360;
        if (snapped == rotation) {
            return;
        }
        rotation = snapped;
        for (View view : views) {
            view.setRotation(-rotation);
        }
        if (listener != null) {
            listener.onRotationChanged(rotation);
        }
    }

    public interface RotationListener {
        void onRotationChanged(int rotation);
    }
}
