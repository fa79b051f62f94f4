/*
 * Robolectric tests of CameraActivity that press its buttons, feed it touches and orientation
 * callbacks, and check its fields and the files written to the media folder. storage() points
 * external storage at target/ext and empties the folder before each test, so counts of .jpg and
 * .mp4 files tell how many captures were saved. The main looper is driven by hand: idle() runs due
 * tasks, idleFor() moves the clock, and await() polls in real time.
 */
package com.mirera.mirera;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirera.mirera.ADS.Splash;
import com.mirera.mirera.view.RotationHelper;
import com.seu.magicfilter.camera.CameraEngine;
import com.seu.magicfilter.filter.helper.MagicFilterType;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * Relative to the working directory, made absolute once; both the external storage root and
     * the public directories point here.
     */
    static final File ROOT = new File("target/ext").getAbsoluteFile();
    File dir;
    ActivityController<CameraActivity> ctl;
    CameraActivity act;

    /**
     * Builds the path ImageFileUtils.getFolder gives, DCIM plus the name_folder string with no
     * separator added, and deletes files left by an earlier test. listFiles gives null when the
     * folder is missing, which the loop guard allows.
     */
    static File storage() {
        ShadowEnvironment.setExternalStorageDirectory(ROOT.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(ROOT.toPath());
        File dir = new File(ROOT, "DCIM" + RuntimeEnvironment.getApplication().getString(R.string.name_folder));
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Grants all three permissions so start() needs no permission request, and sets the static ad
     * state that other tests change.
     */
    @Before
    public void setUp() {
        dir = storage();
        Splash.adType = "admob";
        Splash.adLoaded = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
    }

    void start() {
        ctl = Robolectric.buildActivity(CameraActivity.class).setup();
        act = ctl.get();
    }

    void click(int id) {
        act.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    File[] files(String end) {
        File[] f = dir.listFiles((d, n) -> n.endsWith(end));
        return f == null ? new File[0] : f;
    }

    /**
     * Polls up to 250 times with real 20 ms sleeps, about 5 s in all, idling the looper each
     * round, for results that clock advances alone don't bring.
     */
    static void await(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 250 && !ok.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(ok.getAsBoolean());
    }

    Bitmap onlyPhoto() {
        assertEquals(1, files(".jpg").length);
        return BitmapFactory.decodeFile(files(".jpg")[0].getPath());
    }

    /**
     * Clicks the mode strip item at adapter position m and waits 500 ms; the tests use 0 for
     * video, 2 for square photos and 3 for panorama.
     */
    void mode(int m) {
        act.modeScroller.findViewHolderForAdapterPosition(m).itemView.performClick();
        idleFor(500);
        assertEquals(m, act.cameraMode);
    }

    /**
     * Time of the last ACTION_DOWN, used as the down time of every event in the gesture.
     */
    long down;

    /**
     * The event time is down plus 20 ms times the action code: DOWN (0) gives +0, UP (1) gives +20
     * and MOVE (2) gives +40.
     */
    void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            down = SystemClock.uptimeMillis();
        }
        act.findViewById(R.id.ctChinh).dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * action, action, x, y, 0));
    }

    /**
     * Down at (x, y), one move at the halfway point, up at (x+dx, y+dy), then 500 ms for the
     * result.
     */
    void swipe(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        idleFor(500);
    }

    /**
     * No thumbnail before the first shot; a normal photo is not square, and after switching to
     * mode 2 the next one is.
     */
    @Test
    public void photoAndSquare() throws Exception {
        start();
        assertNull(act.thumbnailView.getDrawable());
        click(R.id.shot_click);
        Bitmap b = onlyPhoto();
        assertNotNull(b);
        assertNotEquals(b.getWidth(), b.getHeight());
        await(() -> act.thumbnailView.getDrawable() != null);
        // Deleted so onlyPhoto() can check the square shot alone.
        files(".jpg")[0].delete();
        mode(2);
        click(R.id.shot_click);
        b = onlyPhoto();
        assertEquals(b.getWidth(), b.getHeight());
    }

    @Test
    public void selfTimer() {
        start();
        // ivAlarmChup opens the timer choices and tv3s picks 3 s, which textThoiGian then shows.
        click(R.id.ivAlarmChup);
        click(R.id.tv3s);
        assertEquals(act.getString(R.string._3s), ((TextView) act.findViewById(R.id.textThoiGian)).getText().toString());
        long tap = SystemClock.uptimeMillis();
        act.findViewById(R.id.shot_click).performClick();
        // An idle runs the countdown's animations to their end and jumps the clock; one task at a
        // time, the clock at which the photo shows is the capture's.
        for (int i = 0; i < 5000 && files(".jpg").length == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        long taken = SystemClock.uptimeMillis() - tap;
        assertTrue("photo at " + taken + " ms", taken >= 3000 && taken < 3500);
        assertEquals(1, files(".jpg").length);
        click(R.id.ivAlarmChup);
        // Turning the timer off hides textThoiGian, and the next shutter tap saves at once.
        click(R.id.tvOffHandler);
        assertEquals(View.INVISIBLE, act.findViewById(R.id.textThoiGian).getVisibility());
        click(R.id.shot_click);
        assertEquals(2, files(".jpg").length);
        click(R.id.ivAlarmChup);
        click(R.id.tv3s);
        act.findViewById(R.id.shot_click).performClick();
        // Destroying during a 3 s countdown must drop the capture: 4 s later there are still two
        // photos.
        ctl.pause().stop().destroy();
        idleFor(4000);
        assertEquals(2, files(".jpg").length);
    }

    /**
     * Mode 0 records video. After 2 s of clock and four single tasks the timer reads 00:00:02. A
     * second tap stops it, resets the text to 00:00:00 and leaves one .mp4 that is recordingFile.
     */
    @Test
    public void video() {
        start();
        mode(0);
        act.findViewById(R.id.shot_click).performClick();
        assertTrue(act.filterController.recording);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("00:00:02", act.recordTimeText.getText().toString());
        act.findViewById(R.id.shot_click).performClick();
        idle();
        assertFalse(act.filterController.recording);
        assertEquals("00:00:00", act.recordTimeText.getText().toString());
        assertEquals(1, files(".mp4").length);
        assertEquals(act.filterController.recordingFile, files(".mp4")[0]);
        // A third tap starts another recording; destroying the activity must stop it, keep its
        // file and leave no message 0 queued on the record or blink handler.
        act.findViewById(R.id.shot_click).performClick();
        ctl.pause().stop().destroy();
        assertFalse(act.filterController.recording);
        assertTrue(act.filterController.recordingFile.exists());
        assertFalse(act.recordHandler.hasMessages(0) || act.blinkHandler.hasMessages(0));
    }

    /**
     * Panorama hides the timer and flash buttons. Three shots collect in panoBitmaps, and
     * textXongpano saves them as one photo three frames wide and empties the list.
     */
    @Test
    public void panorama() {
        start();
        mode(3);
        assertEquals(View.INVISIBLE, act.findViewById(R.id.ivAlarmChup).getVisibility());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.ivDoiFlash).getVisibility());
        for (int i = 0; i < 3; i++) {
            click(R.id.shot_click);
        }
        assertEquals(3, act.panoBitmaps.size());
        int w = act.panoBitmaps.get(0).getWidth();
        click(R.id.textXongpano);
        assertEquals(0, act.panoBitmaps.size());
        assertEquals(3 * w, onlyPhoto().getWidth());
    }

    @Test
    public void flashAndSwitch() {
        start();
        TextView label = act.findViewById(R.id.tvFlash);
        // Parallel arrays: tvOn, tvAuto and tvOff set flash to 1, 2 and 0 and the label to on,
        // auto and off.
        int[] ids = {R.id.tvOn, R.id.tvAuto, R.id.tvOff};
        int[] names = {R.string.on, R.string.auto, R.string.off};
        int[] values = {1, 2, 0};
        for (int i = 0; i < 3; i++) {
            click(R.id.ivDoiFlash);
            assertEquals(View.VISIBLE, act.flashLayout.getVisibility());
            click(ids[i]);
            assertEquals(values[i], act.filterController.flash);
            assertEquals(act.getString(names[i]), label.getText().toString());
        }
        click(R.id.ivDoiCam);
        assertTrue(act.filterController.front);
        click(R.id.ivDoiCam);
        assertFalse(act.filterController.front);
        // Front camera again, then panorama must switch back to the rear one. Mode 1 then has the
        // flash button enabled, and after destroy front is still false.
        click(R.id.ivDoiCam);
        mode(3);
        assertFalse(act.filterController.front);
        mode(1);
        assertTrue(act.findViewById(R.id.ivDoiFlash).isEnabled());
        ctl.pause().stop().destroy();
        assertFalse(act.filterController.front);
    }

    @Test
    public void filters() {
        start();
        TextView name = act.findViewById(R.id.textFterTen);
        assertNotEquals(View.VISIBLE, name.getVisibility());
        click(R.id.ivHienFter);
        assertTrue(act.filterPanelOpen);
        assertEquals(View.VISIBLE, act.filterLayout.getVisibility());
        RecyclerView list = act.findViewById(R.id.filter_listView);
        // Position 1 is WARM in FilterHelper.filters.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(MagicFilterType.WARM, act.filterController.filter);
        assertEquals("Warm", name.getText().toString());
        // A second later the filter and its name are back to None.
        idleFor(1000);
        assertEquals(MagicFilterType.NONE, act.filterController.filter);
        assertEquals("None", name.getText().toString());
    }

    @Test
    public void focusExposureAndSwipes() {
        start();
        // The exposure bar spans 2n with n in the middle, so progress n + 2 gives exposure 2; the
        // bar starts fully transparent.
        int n = act.filterController.getExposureSteps();
        assertEquals(2 * n, act.exposureSeekBar.getMax());
        assertEquals(n, act.exposureSeekBar.getProgress());
        assertEquals(0, act.exposureSeekBar.getAlpha(), 0);
        View preview = act.findViewById(R.id.ctChinh);
        float x = preview.getWidth() / 2f, y = preview.getHeight() / 2f;
        // A tap without movement at the centre sets the focus point there, shows focusView at 0.8
        // alpha and enables the exposure bar.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idleFor(500);
        assertEquals(x, act.cameraView.focusX, 0);
        assertEquals(y, act.cameraView.focusY, 0);
        assertEquals(0.8f, act.focusView.getAlpha(), 0.01);
        assertTrue(act.exposureSeekBar.isEnabled() && act.exposureSeekBar.getAlpha() > 0.5f);
        act.exposureSeekBar.setProgress(n + 2);
        assertEquals(2, act.filterController.exposure);
        // A 200 px swipe left moves to mode 2, a photo mode, and 200 px right goes back to 1; an
        // 80 by 60 px diagonal leaves the mode alone.
        swipe(250, y, -200, 0);
        assertEquals(2, act.cameraMode);
        assertTrue(act.photoMode);
        swipe(50, y, 200, 0);
        assertEquals(1, act.cameraMode);
        swipe(150, 300, 80, 60);
        assertEquals(1, act.cameraMode);
    }

    @Test
    public void thumbnailAndGallery() throws Exception {
        // An 8x8 .jpg placed before start must show as the thumbnail, and ivVAnhVideo opens the
        // gallery.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "1.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        start();
        await(() -> act.thumbnailView.getDrawable() != null);
        click(R.id.ivVAnhVideo);
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // With CAMERA denied, the new activity asks first and shows no thumbnail. A result with a
        // different code (7) is ignored, while one with its own code loads the thumbnail even when
        // denied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        start();
        assertNull(act.thumbnailView.getDrawable());
        ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        act.onRequestPermissionsResult(7, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ReflectionHelpers.getField(act, "lastImagePath"));
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> act.thumbnailView.getDrawable() != null);
    }

    @Test
    public void rotationAndLifecycle() {
        start();
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        RotationHelper r = ReflectionHelpers.getField(act, "rotationHelper");
        // Orientation 90 turns the controls by -90 and gives the camera view 90 degrees.
        r.onOrientationChanged(90);
        assertEquals(-90f, act.findViewById(R.id.ivDoiFlash).getRotation(), 0);
        assertEquals(90, act.cameraView.degrees);
        // Pause closes CameraEngine and hides the preview, and resume reopens and shows it.
        // Destroy closes it and drops cameraView.
        ctl.pause();
        assertFalse(CameraEngine.open);
        assertEquals(View.INVISIBLE, act.cameraView.getVisibility());
        ctl.resume();
        assertTrue(CameraEngine.open);
        assertEquals(View.VISIBLE, act.cameraView.getVisibility());
        ctl.pause().stop().destroy();
        assertFalse(CameraEngine.open);
        assertNull(act.cameraView);
    }
}
