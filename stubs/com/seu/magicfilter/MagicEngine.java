// Stand-in for the filter camera library's engine (not served here): keeps the settings it is given.
package com.seu.magicfilter;

import android.content.Context;

import com.seu.magicfilter.camera.CameraEngine;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.MagicParams;
import com.seu.magicfilter.widget.MagicCameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MagicEngine {
    /** Exposure steps on each side of zero. */
    public static final int EXPOSURE_STEPS = 4;

    public final MagicCameraView view;
    public MagicFilterType filter = MagicFilterType.NONE;
    public int exposure;
    /** 0 off, 1 on, 2 auto. */
    public int flash;
    public boolean front;
    public boolean recording;
    public File recordingFile;

    MagicEngine(MagicCameraView view) {
        this.view = view;
    }

    public int getExposureSteps() {
        return EXPOSURE_STEPS;
    }

    public void setFilter(MagicFilterType filter, Context context) {
        this.filter = filter;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    /** Starts recording into the view's output file. */
    public void startRecord() {
        recordingFile = view.videoFile;
        recording = true;
    }

    /** Stops recording. With no encoder here the file is left empty. */
    public void stopRecord() {
        recording = false;
        recordingFile.getParentFile().mkdirs();
        try {
            new FileOutputStream(recordingFile).close();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Switches between the back and the front camera. */
    public void switchCamera() {
        front = !front;
    }

    public void setFlashMode(int flash) {
        this.flash = flash;
    }

    public static class Builder {
        public MagicEngine build(MagicCameraView view) {
            MagicParams.context = view.getContext();
            CameraEngine.view = view;
            return new MagicEngine(view);
        }
    }
}
