// Stand-in for the filter camera library's engine (not served here): keeps the settings it is given.
package f.d.a;

import android.content.Context;

import com.seu.magicfilter.widget.MagicCameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class a {
    /** Exposure steps on each side of zero. */
    public static final int EXPOSURE_STEPS = 4;

    public final MagicCameraView view;
    public f.d.a.e.b.b filter = f.d.a.e.b.b.NONE;
    public int exposure;
    /** 0 off, 1 on, 2 auto. */
    public int flash;
    public boolean front;
    public boolean recording;
    public File recordingFile;

    a(MagicCameraView view) {
        this.view = view;
    }

    public int a() {
        return EXPOSURE_STEPS;
    }

    public void b(f.d.a.e.b.b filter, Context context) {
        this.filter = filter;
    }

    public void c(int exposure) {
        this.exposure = exposure;
    }

    /** Starts recording into the view's output file. */
    public void d() {
        recordingFile = view.videoFile;
        recording = true;
    }

    /** Stops recording. With no encoder here the file is left empty. */
    public void e() {
        recording = false;
        recordingFile.getParentFile().mkdirs();
        try {
            new FileOutputStream(recordingFile).close();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Switches between the back and the front camera. */
    public void f() {
        front = !front;
    }

    public void g(int flash) {
        this.flash = flash;
    }

    public static class b {
        public a a(MagicCameraView view) {
            f.d.a.g.a.b = view.getContext();
            f.d.a.c.a.a.view = view;
            return new a(view);
        }
    }
}
