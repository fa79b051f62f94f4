// Stand-in for the filter camera library's frame grab task (not served here).
package com.seu.magicfilter.helper;

import android.graphics.Bitmap;

public class GrabFrameTask {
    public final OnFrameGrabbedListener listener;

    public GrabFrameTask(OnFrameGrabbedListener listener) {
        this.listener = listener;
    }

    public interface OnFrameGrabbedListener {
        void onFrameGrabbed(Bitmap bitmap);
    }
}
