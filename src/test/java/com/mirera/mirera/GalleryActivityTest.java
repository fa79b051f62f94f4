/*
 * Robolectric tests for GalleryActivity: each test fills the folder returned by
 * CameraActivityTest.storage(), builds the activity, checks how many items its photo and video
 * lists hold and, when there are files, that tapping a row starts a view intent.
 */
package com.mirera.mirera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    GalleryActivity act;

    RecyclerView list(int id) {
        return act.findViewById(id);
    }

    /**
     * Taps the list's first row and checks that the next started activity is an ACTION_VIEW of the
     * given MIME type on a content URI whose path ends in the file name.
     */
    Intent open(int id, String type, String name) {
        list(id).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(type, i.getType());
        assertEquals("content", i.getData().getScheme());
        assertTrue(i.getData().getPath().endsWith("/" + name));
        return i;
    }

    @Test
    public void listsNewestFirstAndOpens() throws Exception {
        File dir = CameraActivityTest.storage();
        String[] names = {"a.jpg", "c.jpg", "b.jpg", "v.mp4"};
        for (int i = 0; i < 4; i++) {
            File f = new File(dir, names[i]);
            assertTrue(f.createNewFile());
            // Times rise a minute per file in array order, so b.jpg (+120000 ms) is the newest
            // photo and is the one the first photo row must open.
            f.setLastModified(1_000_000_000_000L + i * 60_000);
        }
        act = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Runs tasks queued on the main looper before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list(R.id.gallery_photos).getAdapter().getItemCount());
        assertEquals(1, list(R.id.gallery_videos).getAdapter().getItemCount());
        // Only the photo intent is checked for the read-URI grant flag.
        assertNotEquals(0, open(R.id.gallery_photos, "image/*", "b.jpg").getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        open(R.id.gallery_videos, "video/*", "v.mp4");
    }

    @Test
    public void emptyFolder() {
        // No files are created, so both lists must be empty.
        CameraActivityTest.storage();
        act = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(0, list(R.id.gallery_photos).getAdapter().getItemCount());
        assertEquals(0, list(R.id.gallery_videos).getAdapter().getItemCount());
    }
}
