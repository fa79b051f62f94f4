// Stand-in for the filter camera library's camera device (not served here): no hardware, an open flag.
package f.d.a.c.a;

import com.seu.magicfilter.widget.MagicCameraView;

public class a {
    public static boolean open;
    /** The view the camera shows in: the one the engine was last built for. */
    public static MagicCameraView view;

    /** Opens the camera and tells the view. */
    public static void i() {
        open = true;
        if (view != null) {
            view.onCameraOpened();
        }
    }

    /** Releases the camera on pause. */
    public static void k() {
        open = false;
    }

    /** Releases the camera on destroy. */
    public static void f() {
        open = false;
    }
}
