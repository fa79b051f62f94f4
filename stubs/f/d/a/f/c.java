// Stand-in for the filter camera library's picture task (not served here).
package f.d.a.f;

import android.content.Context;

import java.io.File;

public class c {
    public final Context context;
    public final File file;
    /** Crop the picture to a centred square. */
    public final boolean square;
    public final a callback;

    public c(Context context, File file, boolean square, a callback) {
        this.context = context;
        this.file = file;
        this.square = square;
        this.callback = callback;
    }

    public interface a {
        void a(String path);
    }
}
