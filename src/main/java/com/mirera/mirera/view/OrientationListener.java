/*
 * Reads the rotation vector sensor and reports the device's pitch and roll, in approximate degrees
 * and adjusted for the current screen rotation, to a single callback. setCallback starts sensor
 * updates and stop unregisters them and clears the callback. Readings are dropped until
 * onAccuracyChanged reports a nonzero accuracy, because the accuracy field starts at 0.
 */
package com.mirera.mirera.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationListener implements SensorEventListener {
    
    SensorManager sensorManager;
    WindowManager windowManager;
    Sensor sensor;
    
    private int accuracy;
    private OrientationCallback callback;

    // interface
    public interface OrientationCallback {
        void onOrientationChanged(float pitch, float roll);
    }

    // constructor
    public OrientationListener(Activity activity) {
        this.windowManager = activity.getWindow().getWindowManager();
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The rotation vector sensor can be null, and then no updates ever arrive.
        this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    // update orientation with sensor value
    private void updateOrientation(float rotationVector[]) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
        // The display rotation picks the axis remap, so the angles follow the screen rather than
        // the device's natural orientation.
        int rotation = this.windowManager.getDefaultDisplay().getRotation();
        int axisXMode = SensorManager.AXIS_MINUS_Z;
        int axisYMode = SensorManager.AXIS_MINUS_X;
        // The mapping is: 90 gives (Z, -X), 180 gives (-X, -Z), 270 gives (-Z, X), and 0 or any
        // other value gives (X, Z).
        if (rotation != Surface.ROTATION_90) {
            if (rotation != Surface.ROTATION_180) {
                if (rotation != Surface.ROTATION_270) {
                    axisXMode = SensorManager.AXIS_X;
                    axisYMode = SensorManager.AXIS_Z;
                } else {
                    axisYMode = SensorManager.AXIS_X;
                }
            } else {
                axisXMode = SensorManager.AXIS_MINUS_X;
                axisYMode = SensorManager.AXIS_MINUS_Z;
            }
        } else {
            axisXMode = SensorManager.AXIS_Z;
        }
        float[] adjustedRotationMatrix = new float[9];
        SensorManager.remapCoordinateSystem(rotationMatrix, axisXMode, axisYMode, adjustedRotationMatrix);
        float[] angles = new float[3];
        // angles receives azimuth, pitch and roll in radians, and only pitch and roll are passed
        // on.
        SensorManager.getOrientation(adjustedRotationMatrix, angles);
        // radians to (approximate) degrees, sign inverted
        this.callback.onOrientationChanged(angles[1] * -57.0f, angles[2] * -57.0f);
    }

    // set callback
    public void setCallback(OrientationCallback callback) {
        // Registration happens only when the callback object changes, so repeating the same
        // callback does nothing. A null callback still registers, but onSensorChanged ignores
        // events while the callback is null.
        if (this.callback != callback) {
            this.callback = callback;
            if (this.sensor != null) {
                // 50000 is the sampling period in microseconds, which is 50 ms or about 20
                // readings a second.
                this.sensorManager.registerListener(this, this.sensor, 50000);
            }
        }
    }

    // stop
    public void stop() {
        this.sensorManager.unregisterListener(this);
        // Clearing the callback also lets a later setCallback with the same object register again.
        this.callback = null;
    }

    // sensor listener
    // check for accuracy
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (this.accuracy != accuracy) {
            // Only the latest accuracy is kept, and onSensorChanged uses it as a gate.
            this.accuracy = accuracy;
        }
    }

    // update if sensor changed
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Skips events from other sensors, readings taken before any nonzero accuracy, and events
        // that arrive after stop.
        if (this.callback != null && this.accuracy != 0 && sensorEvent.sensor == this.sensor) {
            updateOrientation(sensorEvent.values);
        }
    }
}
