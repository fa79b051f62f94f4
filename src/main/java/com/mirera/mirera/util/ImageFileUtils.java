package com.mirera.mirera.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.mirera.mirera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The app's media folder, DCIM plus the name_folder string, where photos and videos are saved.
 */
public class ImageFileUtils {

    // The folder string is appended directly to the DCIM path with no separator, so the
    // resource must carry its own leading separator.
    public static File getFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + context.getString(R.string.name_folder));
    }

    /**
     * Writes the bitmap as an epoch-millisecond .jpg into the folder and has the media scanner add
     * it.
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        File folder = getFolder(context);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, Calendar.getInstance().getTimeInMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(mediaScanIntent);
    }

    public static ArrayList<String> getRecentImagePaths(Context context) {
        return getRecentPaths(context, ".jpg");
    }

    public static ArrayList<String> getRecentVideoPaths(Context context) {
        return getRecentPaths(context, ".mp4");
    }

    /**
     * The folder's files with the given ending, newest first (ties by name, descending). Empty when
     * the folder does not exist.
     */
    private static ArrayList<String> getRecentPaths(Context context, String ending) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = getFolder(context).listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, (a, b) -> {
            int byTime = Long.compare(b.lastModified(), a.lastModified());
            return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
        });
        for (File file : files) {
            if (file.getName().endsWith(ending)) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
