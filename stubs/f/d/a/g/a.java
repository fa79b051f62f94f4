// Stand-in for the filter camera library's shared context holder (not served here).
package f.d.a.g;

import android.content.Context;

public class a {
    /** The context of the camera view the engine was last built for. */
    public static Context b;
}
