// Stand-in for the filter camera library's frame grab task (not served here).
package f.d.a.f;

import android.graphics.Bitmap;

public class b {
    public final a callback;

    public b(a callback) {
        this.callback = callback;
    }

    public interface a {
        void a(Bitmap bitmap);
    }
}
