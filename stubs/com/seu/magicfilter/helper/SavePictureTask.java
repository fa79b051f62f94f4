// Stand-in for the filter camera library's picture task (not served here).
package com.seu.magicfilter.helper;

import android.content.Context;

import java.io.File;

public class SavePictureTask {
    public final Context context;
    public final File file;
    /** Crop the picture to a centred square. */
    public final boolean square;
    public final OnPictureSaveListener listener;

    public SavePictureTask(Context context, File file, boolean square, OnPictureSaveListener listener) {
        this.context = context;
        this.file = file;
        this.square = square;
        this.listener = listener;
    }

    public interface OnPictureSaveListener {
        void onSaved(String path);
    }
}
