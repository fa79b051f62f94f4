// Stand-in for the filter camera library's shared context holder (not served here).
package com.seu.magicfilter.utils;

import android.content.Context;

public class MagicParams {
    /** The context of the camera view the engine was last built for. */
    public static Context context;
}
