// Stand-in for the filter camera library's preview view (not served here): frames are a plain solid image.
package com.seu.magicfilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seu.magicfilter.helper.GrabFrameTask;
import com.seu.magicfilter.helper.SavePictureTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MagicCameraView extends View {
    public CameraListener cameraListener;
    public float focusX;
    public float focusY;
    public int degrees;
    public File videoFile;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    /** Called by the camera once it is open. */
    public void onCameraOpened() {
        if (cameraListener != null) {
            cameraListener.onCameraOpened();
        }
    }

    /** Focuses at the touched point. */
    public void focusOnTouch(MotionEvent event) {
        focusX = event.getX();
        focusY = event.getY();
    }

    public void setDgrees(int degrees) {
        this.degrees = degrees;
    }

    public void setFileOutputVideo(File file) {
        videoFile = file;
    }

    /** Hands the current frame to the task on the main thread. */
    public void grabFrame(GrabFrameTask task) {
        Bitmap frame = frame();
        mainHandler.post(() -> task.listener.onFrameGrabbed(frame));
    }

    /** Takes a picture: writes the frame as a JPEG into the task's file, then reports its path. */
    public void savePicture(SavePictureTask task) {
        Bitmap frame = frame();
        mainHandler.post(() -> {
            Bitmap picture = frame;
            if (task.square) {
                int side = Math.min(frame.getWidth(), frame.getHeight());
                picture = Bitmap.createBitmap(frame, (frame.getWidth() - side) / 2, (frame.getHeight() - side) / 2, side, side);
            }
            task.file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(task.file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
            task.listener.onSaved(task.file.getAbsolutePath());
        });
    }

    // A plain frame of the preview's size, 480x640 while unmeasured.
    private Bitmap frame() {
        int width = getWidth() > 0 ? getWidth() : 480;
        int height = getHeight() > 0 ? getHeight() : 640;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        return frame;
    }

    public interface CameraListener {
        void onCameraOpened();
    }
}
