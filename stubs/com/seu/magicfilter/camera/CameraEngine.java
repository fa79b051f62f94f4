// Stand-in for the filter camera library's camera device (not served here): no hardware, an open flag.
package com.seu.magicfilter.camera;

import com.seu.magicfilter.widget.MagicCameraView;

public class CameraEngine {
    public static boolean open;
    /** The view the camera shows in: the one the engine was last built for. */
    public static MagicCameraView view;

    /** Opens the camera and tells the view. */
    public static void openCamera() {
        open = true;
        if (view != null) {
            view.onCameraOpened();
        }
    }

    /** Releases the camera on pause. */
    public static void releaseCamera() {
        open = false;
    }

    /** Releases the camera on destroy. */
    public static void destroy() {
        open = false;
    }
}
