/*
 * Runs a full-screen filtered camera screen that records video, takes normal or square photos, and
 * builds panoramas, all through one MagicEngine (filterController) built over the MagicCameraView.
 * Taps, swipes, the mode scroller and the buttons write shared fields such as cameraMode,
 * photoMode, timerDelay, flashHidden and panoActive. The shutter reads those fields in takeShot to
 * start or stop a recording, take an immediate or timed photo, or grab a panorama frame. setupUi
 * has to bind the views before the engine and the listeners that use them are created. onPause and
 * onResume release and reopen the camera, repeating the switchCamera call while flashHidden is
 * set. Each saved photo, video or stitched panorama becomes the thumbnail, and tapping the
 * thumbnail opens the gallery.
 */
package com.mirera.mirera;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirera.mirera.ADS.AdDisplayHelper;
import com.mirera.mirera.ADS.BannerAds;
import com.mirera.mirera.adapter.CameraModeAdapter;
import com.mirera.mirera.adapter.FilterAdapter;
import com.mirera.mirera.adapter.PanoramaAdapter;
import com.mirera.mirera.animation.TranslationAnimator;
import com.mirera.mirera.filter.FilterHelper;
import com.mirera.mirera.gesture.GestureHandler;
import com.mirera.mirera.util.ImageFileUtils;
import com.mirera.mirera.view.OrientationListener;
import com.mirera.mirera.view.RotationHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.camera.CameraEngine;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.helper.GrabFrameTask;
import com.seu.magicfilter.helper.SavePictureTask;
import com.seu.magicfilter.utils.MagicParams;
import com.seu.magicfilter.widget.MagicCameraView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Full-screen camera screen. onCurrentItemChanged sets up four modes by scroller position: 0
 * video, 1 photo, 2 square (bars over the preview, squareMode on capture) and 3 panorama. It also
 * handles flash, the self-timer, the filter panel and tap-to-focus with an exposure bar.
 */
public class CameraActivity extends Activity implements View.OnClickListener, CameraModeAdapter.ModeSelectListener,
        DiscreteScrollView.ScrollStateChangeListener<CameraModeAdapter.ModeViewHolder>,
        DiscreteScrollView.OnItemChangedListener<CameraModeAdapter.ModeViewHolder> {
    /**
     * Set when a recording starts and read again when it stops, both for the media-scan broadcast
     * and for the delayed thumbnail load, so it must not change while isRecording is true.
     */
    File videoFile;

    ImageView shutterButton;
    private ImageView flashButton;
    public TextView recordTimeText;
    public RelativeLayout.LayoutParams panoParams;
    public RoundedImageView thumbnailView;
    public TextView filterNameText;
    private ImageView showFilterButton;
    private ImageView hideFilterButton;
    public LinearLayout filterLayout;
    private Handler timerHandler;
    private ImageView alarmButton;
    private TextView timer3sText;
    private TextView timerOffText;
    private TextView timer10sText;
    /**
     * Remaining self-timer time in milliseconds. startCapture copies it from timerDelay, and the
     * countdown task lowers it by 1000 on each tick.
     */
    public int countdownMs;
    public TextView countdownText;

    /**
     * Self-timer delay in milliseconds. Only the timer option clicks set it, through
     * setTimerDelay, to 0, 3000 or 10000, and updateTimerColors highlights exactly those three
     * values.
     */
    private int timerDelay = 0;
    /**
     * Mode index as used by onCurrentItemChanged: 0 video, 1 photo, 2 square, 3 panorama. Starts
     * at 1, the photo mode.
     */
    public int cameraMode = 1;
    private RecyclerView filterList;
    public View topSquareView;
    public View bottomSquareView;
    public RelativeLayout panoLayout;
    private RelativeLayout.LayoutParams topBarParams;
    private RelativeLayout.LayoutParams bottomBarParams;

    /**
     * Runs recordingRunnable while a video is recording. toggleRecording posts the runnable on
     * start and removes it on stop.
     */
    public Handler recordHandler = new Handler();
    /**
     * uptimeMillis value taken at the start of recording. Using uptime keeps the counter
     * unaffected by wall-clock changes.
     */
    public long recordStartTime;
    public long elapsedTime;
    /**
     * pausedDuration plus elapsedTime, in milliseconds. This total is what the on-screen counter
     * shows.
     */
    public long recordDuration;
    private boolean isRecording = false;
    private CameraModeAdapter modeAdapter;
    public DiscreteScrollView modeScroller;
    private View showWhenShotView;
    public SeekBar exposureSeekBar;
    private RelativeLayout.LayoutParams previewParams;
    private RelativeLayout mainLayout;
    public RelativeLayout.LayoutParams focusParams;
    public RelativeLayout.LayoutParams exposureParams;
    private boolean flashHidden = false;

    public Handler blinkHandler;

    public Handler focusHandler;
    public ImageView focusView;
    /**
     * Hides the focus ring and the exposure bar and disables the bar. Its delayed post is
     * cancelled whenever a new tap or a drag on the bar begins, so the pair stays visible during
     * use.
     */
    public Runnable hideFocusRunnable = new Runnable() {
        @Override
        public void run() {
            exposureSeekBar.setAlpha(0);
            focusView.setAlpha(0);
            exposureSeekBar.setEnabled(false);
        }
    };
    // Whether the filter panel is shown
    public boolean filterPanelOpen;

    // Flash
    private TextView flashLabel;
    /**
     * Flipped, not set, by both showFlashMenu and hideFlashMenu, so it stays true to the menu only
     * if each hide follows a show.
     */
    private boolean flashMenuOpen = false;
    public RelativeLayout alarmShotLayout;
    public LinearLayout flashLayout;
    public LinearLayout alarmSelectLayout;
    private ImageView switchCameraButton;
    private FilterAdapter filterAdapter;
    private OrientationListener orientationSensor;
    public int currentOrientation;
    /**
     * 0 off, 1 on, 2 auto. These are the same numbers passed to filterController.setFlashMode in
     * onClick and read by showFlashMenu for the highlight.
     */
    private int flashMode = 0;
    public ImageView blinkImage;

    /**
     * Hides the flash layout only after the slide-out animation ends, so the options stay visible
     * while they move.
     */
    private Animator.AnimatorListener flashLayoutHideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            flashLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    /**
     * False only in video mode. takeShot reads it to choose between startCapture and
     * toggleRecording.
     */
    public boolean photoMode = true;
    private Animator.AnimatorListener bottomSquareShowListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            bottomSquareView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };
    private Animator.AnimatorListener topSquareShowListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            topSquareView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };
    private Animator.AnimatorListener flashLayoutShowListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            flashLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };
    /**
     * Makes the outer timer layout visible as the slide starts and reveals the option row only
     * once the slide has finished.
     */
    private Animator.AnimatorListener alarmLayoutShowListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            alarmShotLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            alarmSelectLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };
    /**
     * Mirror of the show listener: the option row disappears at once, and the outer layout
     * disappears when the slide ends.
     */
    private Animator.AnimatorListener alarmLayoutHideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            alarmSelectLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            alarmShotLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    private TextView autoFlashText;
    private TextView offFlashText;
    private TextView onFlashText;
    private TextView timerStatusText;
    /**
     * Applied on every filter pick and once, with NONE, on the first resume. It flashes the filter
     * name and hands the filter to filterController.
     */
    private FilterAdapter.FilterSelectListener filterSelectListener = new FilterAdapter.FilterSelectListener() {
        @Override
        public void onFilterSelected(MagicFilterType filter) {
            filterNameText.clearAnimation();
            filterNameText.setAlpha(1);
            filterNameText.setVisibility(View.VISIBLE);
            // The name is shown at full opacity, held for 200 ms and then faded to 0 over 800 ms.
            // clearAnimation and setAlpha(1) first make a new pick restart the fade.
            filterNameText.animate().alpha(0).setDuration(800).setStartDelay(200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            filterNameText.setText(FilterHelper.getFilterName(filter));
            filterController.setFilter(filter, CameraActivity.this);
        }
    };

    private ImageView hideFlashButton;
    /**
     * Integer yaw captured at the first panorama frame. The orientation callback measures how far
     * the cursor has moved from this value.
     */
    public int panoStartOrientation;
    private RecyclerView panoRecycler;
    public ImageView panoCursor;
    /**
     * Frames grabbed for the current panorama, in capture order. They are cleared after stitching
     * and whenever modes 0, 1 or 2 become current.
     */
    public ArrayList<Bitmap> panoBitmaps;
    public PanoramaAdapter panoAdapter;
    private TextView panoDoneText;
    private ImageView hideAlarmButton;
    public int screenWidth;
    private RotationHelper rotationHelper;
    MagicCameraView cameraView;

    public MagicEngine filterController;
    /**
     * Added in front of the time since recordStartTime when the counter is computed. Nothing in
     * this class changes it from 0.
     */
    public long pausedDuration = 0;
    private String lastImagePath;

    // Declare the permission helper
    private PermissionHelper permissionHelper;

    /**
     * Rebuilds the hh:mm:ss counter from uptime and then reposts itself with no delay, so it runs
     * on each pass of the main looper until toggleRecording or onDestroy removes it.
     */
    private Runnable recordingRunnable = new Runnable() {
        @Override
        public void run() {
            // Elapsed time since recording started.
            elapsedTime = SystemClock.uptimeMillis() - recordStartTime;
            recordDuration = pausedDuration + elapsedTime;
            int time = (int) (recordDuration / 1000);
            int minutes = time / 60;
            long millis = recordDuration % 1000;

            // Here minutes / 60 % 60 is the hour field. Example: recordDuration 3,725,000 ms gives
            // time 3725 and minutes 62, so the text reads 01:02:05.
            recordTimeText.setText(String.format("%02d", minutes / 60 % 60) + ":" + String.format("%02d", minutes % 60) + ":" +
                    String.format("%02d", time % 60));
            recordHandler.postDelayed(this, 0);
        }
    };

    /**
     * Shows the recording dot, hides it after 500 ms and repeats every 1000 ms, so the dot is on
     * for half of each second.
     */
    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            blinkImage.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    blinkImage.setVisibility(View.INVISIBLE);
                }
            }, 500);
            blinkHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Cleared only inside the delayed task that onResume queues, so a resume within that second
     * queues another NONE filter call.
     */
    Boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setupUi calls setContentView, because Android
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Builds the whole screen, including filterController, before any permission request, so
        // that the thumbnail loaded in either branch below has a view to land in.
        setupUi();

        // On M and later, the thumbnail loads from the permission callback, whether the
        // permissions were granted or denied. Older releases load it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            loadLastThumbnail();
        }
    }

    /**
     * Looks up every view, sizes the preview and the square bars from screenWidth, wires the
     * adapters and click listeners, and installs the shutter handler. setupUi must set screenWidth
     * first.
     */
    private void bindViews() {
        panoBitmaps = new ArrayList<>();
        timerHandler = new Handler();
        focusHandler = new Handler();
        blinkHandler = new Handler();
        hideFilterButton = findViewById(R.id.imgHideFilter);
        showFilterButton = findViewById(R.id.ivHienFter);
        thumbnailView = findViewById(R.id.ivVAnhVideo);

        mainLayout = findViewById(R.id.ctChinh);
        focusView = findViewById(R.id.ivFocusss);
        exposureSeekBar = findViewById(R.id.xychba);
        countdownText = findViewById(R.id.textCoountNguoc);

        showWhenShotView = findViewById(R.id.vShowWhenShot);
        topSquareView = findViewById(R.id.vTrenVuong);
        bottomSquareView = findViewById(R.id.vDuoiVuong);
        // The square-mode bars are each a sixth of the screen width high. On a 1080 px wide screen
        // each bar is 180 px.
        topBarParams = (RelativeLayout.LayoutParams) topSquareView.getLayoutParams();
        topBarParams.width = screenWidth;
        topBarParams.height = (topBarParams.width / 6);
        topSquareView.setLayoutParams(topBarParams);

        bottomBarParams = (RelativeLayout.LayoutParams) bottomSquareView.getLayoutParams();
        bottomBarParams.width = screenWidth;
        bottomBarParams.height = (bottomBarParams.width / 6);
        bottomSquareView.setLayoutParams(bottomBarParams);

        focusParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        exposureParams = (RelativeLayout.LayoutParams) exposureSeekBar.getLayoutParams();

        // The container's params are edited in place to a 3:4 area, for example 1080 x 1440, and
        // are not set back on the view here.
        previewParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        previewParams.width = screenWidth;
        previewParams.height = previewParams.width * 4 / 3;
        recordTimeText = findViewById(R.id.textDemQuay);
        blinkImage = findViewById(R.id.ivCham);
        panoDoneText = findViewById(R.id.textXongpano);

        panoLayout = findViewById(R.id.loutXemTrcPano);
        panoRecycler = findViewById(R.id.recyclerPano);
        panoAdapter = new PanoramaAdapter(this);
        panoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        panoRecycler.setAdapter(panoAdapter);

        panoCursor = findViewById(R.id.ivTessssstt);
        timerStatusText = findViewById(R.id.textThoiGian);
        flashLabel = findViewById(R.id.tvFlash);
        filterNameText = findViewById(R.id.textFterTen);
        alarmButton = findViewById(R.id.ivAlarmChup);

        flashButton = findViewById(R.id.ivDoiFlash);
        switchCameraButton = findViewById(R.id.ivDoiCam);
        modeScroller = findViewById(R.id.ronMot);
        modeAdapter = new CameraModeAdapter(this, this);
        modeScroller.setAdapter(modeAdapter);
        modeScroller.addScrollStateChangeListener(this);
        modeScroller.addOnItemChangedListener(this);
        // Starts the scroller on photo, matching the initial cameraMode of 1 and photoMode of
        // true. The 80 ms transition keeps mode changes quick.
        modeScroller.scrollToPosition(1);
        modeScroller.setItemTransitionTimeMillis(80);

        flashLayout = findViewById(R.id.layoutFlash);
        autoFlashText = findViewById(R.id.tvAuto);
        offFlashText = findViewById(R.id.tvOff);
        onFlashText = findViewById(R.id.tvOn);
        hideFlashButton = findViewById(R.id.imgHideLayoutFlash);

        alarmShotLayout = findViewById(R.id.layoutAlarmShot);
        alarmSelectLayout = findViewById(R.id.layoutAlarmSelect);
        hideAlarmButton = findViewById(R.id.imgHideLayoutAlarmShot);
        timer3sText = findViewById(R.id.tv3s);
        timerOffText = findViewById(R.id.tvOffHandler);
        timer10sText = findViewById(R.id.tv10s);

        filterLayout = findViewById(R.id.layout_filter);
        filterList = findViewById(R.id.filter_listView);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(llm);

        // FilterHelper.filters drives the list, and picks come back through filterSelectListener.
        filterAdapter = new FilterAdapter(this, FilterHelper.filters);
        filterList.setAdapter(filterAdapter);
        filterAdapter.setFilterSelectedListener(filterSelectListener);

        // The camera view is sized from the display size, not from screenWidth, at 4:3. A display
        // 1080 px wide gives a 1080 x 1440 view.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        cameraView = findViewById(R.id.viewCam);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        params.width = size.x;
        params.height = params.width * 4 / 3;
        cameraView.setLayoutParams(params);

        hideAlarmButton.setOnClickListener(this);
        timer3sText.setOnClickListener(this);
        timerOffText.setOnClickListener(this);
        timer10sText.setOnClickListener(this);
        hideFlashButton.setOnClickListener(this);
        autoFlashText.setOnClickListener(this);
        offFlashText.setOnClickListener(this);
        onFlashText.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        alarmButton.setOnClickListener(this);
        panoDoneText.setOnClickListener(this);
        showFilterButton.setOnClickListener(this);
        hideFilterButton.setOnClickListener(this);
        thumbnailView.setOnClickListener(this);

        shutterButton = findViewById(R.id.shot_click);
        // The shutter has its own listener rather than going through onClick, because it checks
        // the storage permission before every shot.
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    // When storage permission is denied, this tap only asks for it, using the
                    // button's view id as the request code. The answer arrives in
                    // onRequestPermissionsResult, and the user must tap again to shoot.
                    ActivityCompat.requestPermissions(CameraActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, v.getId());
                } else {
                    takeShot();
                }

            }
        });
    }


    /**
     * Sets immersive full screen, inflates the layout and loads the banner, then binds views,
     * builds filterController on cameraView, and attaches the rotation, orientation, touch,
     * camera-open and exposure listeners, in that order.
     */
    private void setupUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            );

            View decorView = getWindow().getDecorView();
            // Whenever the system clears the fullscreen bit, for example when the user reveals the
            // bars, this listener reapplies the same immersive flags.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        );
                    }
                }
            });
        }
        setContentView(R.layout.atvt_cam);
        RelativeLayout container = findViewById(R.id.adMobView);
        BannerAds.loadBanner(CameraActivity.this, container);

        // Must be set before bindViews, which sizes the square bars and the preview from it.
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;

        bindViews();

        MagicEngine.Builder builder = new MagicEngine.Builder();
        // Needs cameraView, which bindViews looks up, so this cannot move above bindViews.
        filterController = builder.build(cameraView);

        // Each registered control is handed to RotationHelper. Rotation changes are also passed to
        // cameraView.setDgrees.
        rotationHelper = new RotationHelper(this);
        rotationHelper.addRotatingView(alarmButton);
        rotationHelper.addRotatingView(flashButton);
        rotationHelper.addRotatingView(switchCameraButton);
        rotationHelper.addRotatingView(autoFlashText);
        rotationHelper.addRotatingView(offFlashText);
        rotationHelper.addRotatingView(onFlashText);
        rotationHelper.addRotatingView(hideAlarmButton);
        rotationHelper.addRotatingView(hideFlashButton);
        rotationHelper.addRotatingView(timerOffText);
        rotationHelper.addRotatingView(timer3sText);
        rotationHelper.addRotatingView(timer10sText);
        rotationHelper.addRotatingView(showFilterButton);
        rotationHelper.addRotatingView(thumbnailView);
        rotationHelper.addRotatingView(flashLabel);
        rotationHelper.addRotatingView(timerStatusText);
        rotationHelper.enable();

        rotationHelper.setRotationListener(new RotationHelper.RotationListener() {
            @Override
            public void onRotationChanged(int rotation) {
                cameraView.setDgrees(rotation);
            }
        });
        // The cursor's top margin moves 3 px for each degree of yaw away from panoStartOrientation
        // while a panorama is active, and stays centred otherwise.
        orientationSensor = new OrientationListener(this);
        orientationSensor.setCallback(new OrientationListener.OrientationCallback() {
            @Override
            public void onOrientationChanged(float yaw, float pitch) {
                currentOrientation = (int) yaw;
                if (panoActive) {
                    // Example: layout 300 px, cursor 20 px, start yaw 90 and current yaw 80. That
                    // gives 140 - (10 * 3) = 110, so the cursor moves up 30 px.
                    panoParams.topMargin = ((panoLayout.getHeight() - panoCursor.getHeight()) / 2) - (panoStartOrientation - currentOrientation) * 3;
                    panoCursor.setLayoutParams(panoParams);
                } else {
                    panoParams.topMargin = (panoLayout.getHeight() - panoCursor.getHeight()) / 2;
                    panoCursor.setLayoutParams(panoParams);
                }
            }
        });

        // Before the first layout pass both heights are 0, so this initial margin is 0 until the
        // orientation callback recentres the cursor.
        panoParams = (RelativeLayout.LayoutParams) panoCursor.getLayoutParams();
        panoParams.topMargin = (panoLayout.getHeight() - panoCursor.getHeight()) / 2;
        panoCursor.setLayoutParams(panoParams);

        // The touch handler on the preview container maps a tap to focus and the exposure bar,
        // left and right swipes to mode steps, and up and down swipes to the filter panel.
        mainLayout.setOnTouchListener(new GestureHandler(this) {
            @Override
            public void onSingleTap(MotionEvent e) {
                super.onSingleTap(e);
                // Focus is requested first. The ring is then reset to full opacity at twice its
                // size, so a second tap restarts the animation from the same state.
                cameraView.focusOnTouch(e);
                focusHandler.removeCallbacks(hideFocusRunnable);
                focusView.clearAnimation();
                focusView.setAlpha(1);
                focusView.setScaleX(2);
                focusView.setScaleY(2);
                int x = (int) e.getX();
                int y = (int) e.getY();

                // Centres the ring on the tap. Example: a 100 px ring tapped at (300, 500) gets
                // margins (250, 450).
                int focusX = x - (focusView.getWidth() / 2);
                int focusY = y - (focusView.getHeight() / 2);
                focusParams.leftMargin = focusX;
                focusParams.topMargin = focusY;
                focusView.setLayoutParams(focusParams);

                // Place the exposure bar beside the focus ring, on the side facing the screen centre
                if (x < screenWidth / 2) {
                    // Example with a 100 px ring, a 300 x 40 px bar and a tap at x 200: focusX
                    // goes from 150 to 150 + 100 - 150 + 20 = 120. The same bar for a tap on the
                    // right half subtracts 150 + 20 instead.
                    focusX += focusView.getWidth() - (exposureSeekBar.getWidth() / 2) + (exposureSeekBar.getHeight() / 2);
                } else {
                    focusX -= exposureSeekBar.getWidth() - (exposureSeekBar.getWidth() / 2) + (exposureSeekBar.getHeight() / 2);
                }

                // The bar's vertical centre is aligned with the tap's y.
                int exposureY = y - (exposureSeekBar.getHeight() / 2);
                exposureParams.leftMargin = focusX;
                exposureParams.topMargin = exposureY;
                exposureSeekBar.setLayoutParams(exposureParams);

                // Over 100 ms the ring shrinks back to normal size at 0.8 alpha and is tinted.
                // When it ends, the bar fades in and is enabled, and the 2000 ms hide is
                // scheduled.
                focusView.animate().alpha(0.8f).scaleX(1).scaleY(1).setDuration(100).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        exposureSeekBar.setAlpha(0);
                        focusView.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.color_text_mode_selected));
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        exposureSeekBar.animate().alpha(0.8f).setDuration(100);
                        exposureSeekBar.setEnabled(true);
                        focusHandler.postDelayed(hideFocusRunnable, 2000);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();

            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                // Right swipes step down to 0 at least. Left swipes below stop at 2, so panorama
                // mode 3 is reached through the scroller, not by swiping.
                if (cameraMode > 0) {
                    cameraMode--;
                    modeScroller.smoothScrollToPosition(cameraMode);
                    if (cameraMode == 0) {
                        photoMode = false;
                    } else {
                        photoMode = true;
                    }
                }
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (cameraMode < 2) {
                    cameraMode++;
                    modeScroller.smoothScrollToPosition(cameraMode);
                    if (cameraMode == 0) {
                        photoMode = false;
                    } else {
                        photoMode = true;
                    }
                }
            }

            @Override
            public void onSwipeUp() {
                super.onSwipeUp();
                // The flag checks keep a swipe from re-running an animation that would flip
                // filterPanelOpen the wrong way.
                if (!filterPanelOpen) {
                    showFilterPanel();
                }
            }

            @Override
            public void onSwipeDown() {
                super.onSwipeDown();
                if (filterPanelOpen) {
                    hideFilterPanel();
                }
            }
        });

        cameraView.setCameraListener(new MagicCameraView.CameraListener() {
            @Override
            public void onCameraOpened() {
                // With filterController.getExposureSteps() equal to n, the bar spans 0..2n and
                // starts in the middle. At n = 4 that is 0..8, starting at 4.
                exposureSeekBar.setMax(filterController.getExposureSteps() * 2);
                exposureSeekBar.setProgress(filterController.getExposureSteps());
            }
        });

        exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts bar progress to a signed step centred on 0. With n = 4, progress 0
                // gives -4, 4 gives 0 and 8 gives +4.
                int position = progress - filterController.getExposureSteps();
                filterController.setExposure(position);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels the pending hide so the bar stays up while it is dragged. Releasing the
                // bar schedules the hide again 2000 ms later.
                focusHandler.removeCallbacks(hideFocusRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                focusHandler.postDelayed(hideFocusRunnable, 2000);
            }
        });
    }

    /**
     * Stops or starts a recording, depending on isRecording, which is flipped in both branches
     * after the engine call.
     */
    private void toggleRecording() {
        if (isRecording) {
            // On stop: end the engine recording, have the media scanner index the file, stop the
            // counter and blink tasks, reset the counter, and load the video's thumbnail a second
            // later.
            filterController.stopRecord();
            Intent mediaScanIntent =
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            if (videoFile != null) {
                Uri contentUri = Uri.fromFile(videoFile);
                mediaScanIntent.setData(contentUri);
                // The broadcast goes through MagicParams.context, not this activity, and is
                // skipped when no recording file was ever set.
                MagicParams.context.sendBroadcast(mediaScanIntent);
            }

            isRecording = !isRecording;
            recordHandler.removeCallbacks(recordingRunnable);
            blinkHandler.removeCallbacks(blinkRunnable);
            // Hides the dot after 500 ms, because a blink task already posted on its own new
            // Handler may still turn it back on.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    blinkImage.setVisibility(View.INVISIBLE);
                }
            }, 500);
            recordTimeText.setText("00:00:00");

            handler = new Handler();
            // Glide loads a frame of the new video file after 1000 ms. The placeholder drawable
            // stands in while it loads or if it fails.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BitmapTypeRequest<Uri> builder = Glide.with(CameraActivity.this).load(Uri.fromFile(videoFile)).asBitmap();
                    builder.placeholder(R.drawable.background_khong_co_anh);
                    builder.error(R.drawable.background_khong_co_anh);

                    builder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            thumbnailView.setImageBitmap(bitmap);
                        }
                    });
                }
            }, 1000);

        } else {
            // On start, the output folder is created if it is missing. The file is named by the
            // current epoch milliseconds plus .mp4, for example 1700000000000.mp4.
            File outputDirectory = ImageFileUtils.getFolder(this);
            if (!outputDirectory.exists()) {
                outputDirectory.mkdirs();
            }
            videoFile = new File(outputDirectory, Calendar.getInstance().getTimeInMillis() + ".mp4");
            // The output file must be handed to the view before startRecord, so the engine has a
            // target when it starts writing.
            cameraView.setFileOutputVideo(videoFile);
            filterController.startRecord();

            isRecording = !isRecording;

            // Counter and blink start at once. recordStartTime is taken just before the first tick
            // so the display starts at 00:00:00.
            recordStartTime = SystemClock.uptimeMillis();
            recordHandler.postDelayed(recordingRunnable, 0);
            blinkHandler.postDelayed(blinkRunnable, 0);
        }
    }

    /**
     * Dispatches the shutter press: photo-like modes (1, 2, 3) go to startCapture, and video mode
     * toggles recording.
     */
    private void takeShot() {
        if (photoMode) {
            startCapture();
        } else {
            toggleRecording();
        }
    }

    /**
     * Grabs one preview frame and appends it asynchronously. The first call of a panorama also
     * shows the done label, turns on cursor tracking, and records the starting yaw.
     */
    private void capturePanoFrame() {
        if (panoBitmaps.size() == 0) {
            panoDoneText.setVisibility(View.VISIBLE);
            panoActive = true;
            panoStartOrientation = currentOrientation;
        }
        // Frames are added in the order their callbacks arrive, and the adapter is refreshed with
        // the whole list each time.
        cameraView.grabFrame(new GrabFrameTask(new GrabFrameTask.OnFrameGrabbedListener() {
            @Override
            public void onFrameGrabbed(Bitmap bitmap) {
                panoBitmaps.add(bitmap);
                panoAdapter.setBitmaps(panoBitmaps);
            }
        }));
    }

    /**
     * Lays the panorama frames side by side in one ARGB_8888 bitmap, saves it, shows it as the
     * thumbnail and empties the list. It needs at least one frame, because the size comes from
     * panoBitmaps.get(0).
     */
    private void stitchPano() {
        // Width is the frame count times the first frame's width. Example: three 720 x 1280 frames
        // give a 2160 x 1280 bitmap, with frames drawn at x = 0, 720 and 1440.
        Bitmap pano = Bitmap.createBitmap(panoBitmaps.size() * panoBitmaps.get(0).getWidth(), panoBitmaps.get(0).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(pano);

        for (int i = 0; i < panoBitmaps.size(); i++) {
            comboImage.drawBitmap(panoBitmaps.get(i), panoBitmaps.get(i).getWidth() * i, 0f, null);
        }
        ImageFileUtils.saveBitmap(this, pano);
        thumbnailView.setImageBitmap(pano);
        // The list is emptied after saving, so the next capturePanoFrame sees size 0 and starts a
        // new panorama.
        panoBitmaps.clear();
        panoAdapter.setBitmaps(panoBitmaps);
    }

    /**
     * Slides the three flash options out by 2, 4 and 6 button widths. The shared hide listener
     * hides the layout once an animation ends.
     */
    private void hideFlashMenu() {
        flashMenuOpen = !flashMenuOpen;
        TranslationAnimator.animateTranslationXTo(autoFlashText, -flashButton.getWidth() * 2, flashLayoutHideListener);
        TranslationAnimator.animateTranslationXTo(onFlashText, -flashButton.getWidth() * 4, flashLayoutHideListener);
        TranslationAnimator.animateTranslationXTo(offFlashText, -flashButton.getWidth() * 6, flashLayoutHideListener);
    }

    /**
     * Opens or closes the flash menu according to flashMenuOpen. Each of the show and hide methods
     * flips that flag.
     */
    private void toggleFlashMenu() {
        if (flashMenuOpen) {
            hideFlashMenu();
        } else {
            showFlashMenu();
        }
    }

    /**
     * flashHidden and the button's enabled state flip together. onPause, onResume, onDestroy and
     * mode 3 call filterController.switchCamera() based on them, so they must stay in step.
     */
    private void toggleFlashHidden() {
        filterController.switchCamera();
        flashButton.setEnabled(!flashButton.isEnabled());
        flashHidden = !flashHidden;
        flashButton.setVisibility(flashHidden ? View.INVISIBLE : View.VISIBLE);
        flashLabel.setVisibility(flashHidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * In panorama mode (3) the shutter grabs a frame and ignores the self-timer. In the other
     * photo modes, a zero timerDelay shoots at once, and otherwise a countdown runs while
     * captureRunnable is scheduled for timerDelay ms.
     */
    private void startCapture() {
        Log.e("chupanh", "" + cameraMode);
        if (cameraMode == 3) {
            capturePanoFrame();
        } else {
            if (timerDelay == 0) {
                takePhoto();
            } else {
                // Animate the countdown text
                countdownMs = timerDelay;
                // Example with timerDelay 3000: "3" at 0 s, "2" at 1 s, and at 2 s the text
                // becomes "1" and is set to alpha 0 in the same tick. The photo is taken at 3 s.
                countdownText.setAlpha(1);
                countdownText.setText("" + timerDelay / 1000);
                countdownText.animate().alpha(0).setDuration(1000).start();
                final Handler countdownHandler = new Handler();
                countdownHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        countdownText.setAlpha(1);
                        // Each tick shows the next whole second and fades it over 1000 ms. Ticks
                        // keep rescheduling while more than 1000 ms remain.
                        countdownMs -= 1000;
                        countdownText.setText("" + countdownMs / 1000);
                        countdownText.animate().alpha(0).setDuration(1000).start();
                        if (countdownMs > 1000) {
                            countdownHandler.postDelayed(this, 1000);
                        } else {
                            countdownHandler.removeCallbacks(this);
                            countdownText.setAlpha(0);
                        }
                    }
                }, 1000);

                // The shot runs on timerHandler so that onDestroy can cancel a pending timed
                // capture by removing captureRunnable.
                timerHandler.postDelayed(captureRunnable, timerDelay);
            }
        }
    }

    /**
     * Kept as a field so that the same instance can be removed from timerHandler in onDestroy.
     */
    private Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            takePhoto();
        }
    };

    /**
     * Slides the timer options out and highlights whichever of off, 3 s or 10 s matches
     * timerDelay. Any other delay leaves all three colours unchanged.
     */
    private void updateTimerColors() {
        // Offset is half the screen width minus one and a half alarm-button widths, negated. For
        // 1080 px and a 96 px button it is -(540 - 144) = -396.
        TranslationAnimator.animateTranslationXOut(hideAlarmButton, -(getResources().getDisplayMetrics().widthPixels / 2
                - (alarmButton.getWidth() * 3 / 2)), alarmLayoutShowListener);
        if (timerDelay == 3000) {
            timerOffText.setTextColor(getResources().getColor(R.color.color_un_selected));
            timer3sText.setTextColor(getResources().getColor(R.color.color_selected));
            timer10sText.setTextColor(getResources().getColor(R.color.color_un_selected));
        } else if (timerDelay == 10000) {
            timerOffText.setTextColor(getResources().getColor(R.color.color_un_selected));
            timer3sText.setTextColor(getResources().getColor(R.color.color_un_selected));
            timer10sText.setTextColor(getResources().getColor(R.color.color_selected));
        } else if (timerDelay == 0) {
            timerOffText.setTextColor(getResources().getColor(R.color.color_selected));
            timer3sText.setTextColor(getResources().getColor(R.color.color_un_selected));
            timer10sText.setTextColor(getResources().getColor(R.color.color_un_selected));
        }
    }

    /**
     * Slides the flash options in from the same 2, 4 and 6 button-width offsets used by
     * hideFlashMenu, and colours the option matching flashMode with the accent colour.
     */
    private void showFlashMenu() {
        flashMenuOpen = !flashMenuOpen;
        TranslationAnimator.animateTranslationXFrom(autoFlashText, -flashButton.getWidth() * 2, flashLayoutShowListener);
        TranslationAnimator.animateTranslationXFrom(onFlashText, -flashButton.getWidth() * 4, flashLayoutShowListener);
        TranslationAnimator.animateTranslationXFrom(offFlashText, -flashButton.getWidth() * 6, flashLayoutShowListener);

        if (flashMode == 2) {
            autoFlashText.setTextColor(getResources().getColor(R.color.colorAccent));
            onFlashText.setTextColor(Color.WHITE);
            offFlashText.setTextColor(Color.WHITE);
        } else if (flashMode == 1) {
            onFlashText.setTextColor(getResources().getColor(R.color.colorAccent));
            autoFlashText.setTextColor(Color.WHITE);
            offFlashText.setTextColor(Color.WHITE);
        } else if (flashMode == 0) {
            offFlashText.setTextColor(getResources().getColor(R.color.colorAccent));
            onFlashText.setTextColor(Color.WHITE);
            autoFlashText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Stores the new delay and slides the timer options back with the same offset
     * updateTimerColors used, so the layout returns to where it started.
     */
    private void setTimerDelay(int timerDelay) {
        this.timerDelay = timerDelay;
        TranslationAnimator.animateTranslationXReturn(hideAlarmButton, -(getResources().getDisplayMetrics().widthPixels / 2
                - (alarmButton.getWidth() * 3 / 2)), alarmLayoutHideListener);
    }

    /**
     * Shows the newest saved video if there is one, otherwise the newest image, otherwise clears
     * the thumbnail and shows the no-image background. Only the image branch sets a placeholder
     * and an error drawable.
     */
    public void loadLastThumbnail() {
        BitmapTypeRequest<String> builder;
        SimpleTarget<Bitmap> imageViewTarget;

        // getRecentVideoPaths is called twice, once for the size check and once to read index 0.
        if (ImageFileUtils.getRecentVideoPaths(this).size() > 0) {
            lastImagePath = ImageFileUtils.getRecentVideoPaths(this).get(0);
            builder = Glide.with(CameraActivity.this).load(lastImagePath).asBitmap();
            imageViewTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    thumbnailView.setImageBitmap(bitmap);
                }
            };
        } else if (ImageFileUtils.getRecentImagePaths(this).size() > 0) {
            lastImagePath = ImageFileUtils.getRecentImagePaths(this).get(0);
            builder = Glide.with(CameraActivity.this).load(lastImagePath).asBitmap();
            builder.placeholder(R.drawable.background_khong_co_anh);
            builder.error(R.drawable.background_khong_co_anh);

            imageViewTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    thumbnailView.setImageBitmap(bitmap);
                }
            };
        } else {
            // With neither a video nor an image, lastImagePath keeps whatever value it had before.
            thumbnailView.setImageBitmap(null);
            thumbnailView.setBackgroundResource(R.drawable.background_khong_co_anh);
            return;
        }
        builder.into(imageViewTarget);
    }

    /**
     * Applies the chosen mode's controls and records it in cameraMode. Leaving panorama for modes
     * 0, 1 or 2 discards any grabbed frames and turns off cursor tracking.
     */
    @Override
    public void onCurrentItemChanged(CameraModeAdapter.ModeViewHolder viewHolder, int adapterPosition) {
        cameraMode = adapterPosition;
        if (adapterPosition == 2) {
            // Show the top and bottom bars
            photoMode = true;
            // Square mode slides the bars in by a third of the screen width, from above for the
            // top bar and from below for the bottom one. The listeners make them visible as each
            // slide starts.
            TranslationAnimator.animateTranslationYIn(topSquareView, -screenWidth / 3, topSquareShowListener);
            TranslationAnimator.animateTranslationYIn(bottomSquareView, screenWidth / 3, bottomSquareShowListener);
            alarmButton.setVisibility(View.VISIBLE);
            recordTimeText.setVisibility(View.INVISIBLE);
            blinkImage.setVisibility(View.INVISIBLE);
            shutterButton.setImageResource(R.drawable.shuttle_btn);
            panoLayout.setAlpha(0);
            panoDoneText.setVisibility(View.INVISIBLE);
            if (panoBitmaps.size() > 0) {
                panoBitmaps.clear();
                panoAdapter.setBitmaps(panoBitmaps);
            }
            // The timer badge is shown only when a delay is set, so switching back to a photo mode
            // restores it.
            if (timerDelay != 0) {
                timerStatusText.setVisibility(View.VISIBLE);
            } else {
                timerStatusText.setVisibility(View.INVISIBLE);
            }
            panoActive = false;
            flashLabel.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
        } else if (adapterPosition == 1) {
            photoMode = true;
            topSquareView.setVisibility(View.GONE);
            bottomSquareView.setVisibility(View.GONE);
            alarmButton.setVisibility(View.VISIBLE);
            recordTimeText.setVisibility(View.INVISIBLE);
            blinkImage.setVisibility(View.INVISIBLE);
            shutterButton.setImageResource(R.drawable.shuttle_btn);
            panoLayout.setAlpha(0);
            panoDoneText.setVisibility(View.INVISIBLE);
            if (panoBitmaps.size() > 0) {
                panoBitmaps.clear();
                panoAdapter.setBitmaps(panoBitmaps);
            }
            if (timerDelay != 0) {
                timerStatusText.setVisibility(View.VISIBLE);
            } else {
                timerStatusText.setVisibility(View.INVISIBLE);
            }
            panoActive = false;
            flashLabel.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
        } else if (adapterPosition == 3) {
            photoMode = true;
            topSquareView.setVisibility(View.GONE);
            bottomSquareView.setVisibility(View.GONE);
            alarmButton.setVisibility(View.VISIBLE);
            recordTimeText.setVisibility(View.INVISIBLE);
            blinkImage.setVisibility(View.INVISIBLE);
            shutterButton.setImageResource(R.drawable.shuttle_btn);
            // Panorama hides the timer, flash and camera-switch controls and shows the frame
            // strip. Frames are kept, so a panorama in progress survives re-selecting this mode.
            alarmButton.setVisibility(View.INVISIBLE);
            panoLayout.setAlpha(1);
            timerStatusText.setVisibility(View.INVISIBLE);
            flashLabel.setVisibility(View.INVISIBLE);
            flashButton.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            // Clears flashHidden, enables the flash button and calls filterController.switchCamera()
            // once, as toggleFlashHidden does, so onPause and onResume stop repeating that call.
            if (flashHidden) {
                flashHidden = false;
                flashButton.setEnabled(true);
                filterController.switchCamera();
            }
        } else if (adapterPosition == 0) {
            // Video mode swaps the shutter icon and shows the counter. The timer is hidden, so
            // timerDelay has no effect while recording.
            photoMode = false;
            // Hide the top and bottom bars
            topSquareView.setVisibility(View.GONE);
            bottomSquareView.setVisibility(View.GONE);
            alarmButton.setVisibility(View.INVISIBLE);
            recordTimeText.setVisibility(View.VISIBLE);
            blinkImage.setVisibility(View.INVISIBLE);
            shutterButton.setImageResource(R.drawable.shuttle_btn_video);
            panoLayout.setAlpha(0);
            panoDoneText.setVisibility(View.INVISIBLE);
            if (panoBitmaps.size() > 0) {
                panoBitmaps.clear();
                panoAdapter.setBitmaps(panoBitmaps);
            }
            timerStatusText.setVisibility(View.INVISIBLE);
            flashLabel.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.VISIBLE);
            panoActive = false;
            switchCameraButton.setVisibility(View.VISIBLE);
        }
        // The scroll-start handler sets the unselected style, and this restores the selected style
        // once the scroller settles.
        if (viewHolder != null) {
            viewHolder.setSelectedStyle();
        }
    }

    boolean panoActive;

    @Override
    public void onScroll(float positionOffset, CameraModeAdapter.ModeViewHolder currentHolder, CameraModeAdapter.ModeViewHolder newHolder) {
        // Updates cameraMode to the item the scroller is moving toward, before
        // onCurrentItemChanged applies the rest of the mode.
        cameraMode = newHolder.getAdapterPosition();
    }

    @Override
    public void onScrollEnd(CameraModeAdapter.ModeViewHolder viewHolder, int position) {
        // showWhenShotView is shown fully while the scroller moves and faded out over 100 ms once
        // it stops.
        showWhenShotView.animate().alpha(0).setDuration(100).start();
    }

    @Override
    public void onScrollStart(CameraModeAdapter.ModeViewHolder viewHolder, int position) {
        showWhenShotView.setAlpha(1);
        if (viewHolder != null) {
            viewHolder.setUnselectedStyle();
        }
    }

    @Override
    public void onModeSelected(int selectedMode) {
        // Only cameraMode is stored here. The rest of the mode setup comes from
        // onCurrentItemChanged.
        cameraMode = selectedMode;
    }

    /**
     * Slides the filter panel up from its own height to 0 over 200 ms, making it visible as the
     * slide starts. The flag flips, so callers check filterPanelOpen first.
     */
    public void showFilterPanel() {
        filterPanelOpen = !filterPanelOpen;
        ObjectAnimator slideUpAnim = ObjectAnimator.ofFloat(filterLayout, "translationY", filterLayout.getHeight(), 0);
        slideUpAnim.setDuration(200);
        slideUpAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                filterLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideUpAnim.start();
    }

    public void hideFilterPanel() {
        filterPanelOpen = !filterPanelOpen;
        // Slides the panel down by its height and hides it when the slide ends or is cancelled, so
        // an interrupted slide does not leave it half visible.
        ObjectAnimator slideDownAnim = ObjectAnimator.ofFloat(filterLayout, "translationY", 0, filterLayout.getHeight());
        slideDownAnim.setDuration(200);
        slideDownAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                filterLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                filterLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideDownAnim.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // A single handler for all the non-shutter controls, compared by view identity.
        if (view == showFilterButton) {
            if (!filterPanelOpen) {
                showFilterPanel();
            } else {
                hideFilterPanel();
            }
        } else if (view == autoFlashText) {
            // hideFlashMenu is called even if the menu is closed, because tapping an option is
            // only possible while the menu is open.
            hideFlashMenu();
            // Each option closes the menu, passes its number to filterController.setFlashMode and
            // stores it for the menu highlight.
            filterController.setFlashMode(2);
            flashMode = 2;
            flashLabel.setText(getString(R.string.auto));
            flashLabel.setTextColor(Color.WHITE);
            flashButton.setColorFilter(Color.WHITE);
        } else if (view == onFlashText) {
            hideFlashMenu();
            filterController.setFlashMode(1);
            flashMode = 1;
            flashLabel.setText(getString(R.string.on));
            flashLabel.setTextColor(getResources().getColor(R.color.colorAccent));
            flashButton.setColorFilter(getResources().getColor(R.color.colorAccent));
        } else if (view == offFlashText) {
            hideFlashMenu();
            filterController.setFlashMode(0);
            flashMode = 0;
            flashLabel.setText(getString(R.string.off));
            flashLabel.setTextColor(Color.WHITE);
            flashButton.setColorFilter(Color.WHITE);
        } else if (view == hideFlashButton) {
            hideFlashMenu();
        } else if (view == alarmButton) {
            // The alarm button only opens the options. The options themselves call setTimerDelay,
            // which closes them again.
            updateTimerColors();
        } else if (view == hideAlarmButton) {
            // Uses the same offset as setTimerDelay, so the options slide back without the delay
            // changing.
            TranslationAnimator.animateTranslationXReturn(hideAlarmButton, -(getResources().getDisplayMetrics().widthPixels / 2
                    - (alarmButton.getWidth() * 3 / 2)), alarmLayoutHideListener);
        } else if (view == timerOffText) {
            // Turn off timer
            setTimerDelay(0);
            // A transparent colour filter removes the accent tint that the 3 s and 10 s options
            // apply.
            alarmButton.setColorFilter(Color.TRANSPARENT);
            timerStatusText.setVisibility(View.INVISIBLE);
        } else if (view == timer3sText) {
            // Use a 3 second timer
            timerStatusText.setVisibility(View.VISIBLE);
            setTimerDelay(3000);
            alarmButton.setColorFilter(getResources().getColor(R.color.colorAccent));
            timerStatusText.setText(getResources().getString(R.string._3s));
            timerStatusText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (view == timer10sText) {
            // Use a 10 second timer
            timerStatusText.setVisibility(View.VISIBLE);
            setTimerDelay(10000);
            alarmButton.setColorFilter(getResources().getColor(R.color.colorAccent));
            timerStatusText.setText(getResources().getString(R.string._10s));
            timerStatusText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (view == flashButton) {
            // The flash menu opens and closes from one button, depending on flashMenuOpen.
            toggleFlashMenu();
        } else if (view == switchCameraButton) {
            // Switching cameras goes through toggleFlashHidden, which also hides or shows the
            // flash controls and keeps flashHidden in step with the engine.
            toggleFlashHidden();
        } else if (view == hideFilterButton) {
            hideFilterPanel();
        } else if (view == thumbnailView) {
            // Opens the gallery and then shows an interstitial through AdDisplayHelper, which
            // receives this activity.
            Intent mediaBrowserIntent = new Intent(this, GalleryActivity.class);
            startActivity(mediaBrowserIntent);
            AdDisplayHelper.showAdWithProgress(this);
        } else if (view == panoDoneText) {
            // Stitching clears the frames, and panoActive false recentres the cursor on the next
            // orientation update.
            panoDoneText.setVisibility(View.INVISIBLE);
            stitchPano();
            panoActive = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the button is disabled, the other camera was selected, so the engine is switched once
        // more before teardown.
        if (!flashButton.isEnabled()) {
            filterController.switchCamera();
        }
        // A pending self-timer shot and a running recording end with the screen.
        timerHandler.removeCallbacks(captureRunnable);
        if (isRecording) {
            filterController.stopRecord();
            recordHandler.removeCallbacks(recordingRunnable);
            blinkHandler.removeCallbacks(blinkRunnable);
        }
        // The engine is destroyed after the recording is stopped, so that stopRecord still has a
        // live camera.
        CameraEngine.destroy();
        // Nulled after cleanup, once the pending shot that would use it is removed.
        cameraView = null;
        if (orientationSensor != null) {
            orientationSensor.stop();
        }
    }

    @Override
    public void onPause() {
        // Hides the preview and, when flashHidden is set, switches the camera before it is
        // released. onResume repeats that switch after reopening.
        cameraView.setVisibility(View.INVISIBLE);
        if (flashHidden) {
            filterController.switchCamera();
        }
        // Releasing the camera lets other apps use it while this screen is paused. The rotation
        // listener is turned off to match.
        CameraEngine.releaseCamera();
        rotationHelper.disable();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.setVisibility(View.VISIBLE);
        // The camera is reopened before the flashHidden switch below, because that switch needs an
        // open camera.
        CameraEngine.openCamera();

        // Repeats the filterController.switchCamera() call made on pause while flashHidden is set.
        if (flashHidden) {
            filterController.switchCamera();
        }

        rotationHelper.enable();
        // Fullscreen, keep-screen-on and immersive flags are reapplied here because the system may
        // have cleared them while the screen was paused.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            );

            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        );
                    }
                }
            });
        }

        // On the first resume, the NONE filter is applied after 1000 ms through
        // filterSelectListener, which also flashes its name.
        if (firstResume) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            filterSelectListener.onFilterSelected(MagicFilterType.NONE);
                            firstResume = false;
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cameraView.setVisibility(View.INVISIBLE);
    }

    /**
     * Asks for storage and camera access through PermissionHelper, with 123 as the request code.
     * onRequestPermissionsResult forwards results to the same helper.
     */
    public void requestPermissions() {
        // pass all required permissions
        permissionHelper = new PermissionHelper();
        permissionHelper.checkPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        }, 123, new PermissionHelper.PermissionCallback() {
            // The thumbnail is loaded whether the permissions are granted or denied.
            @Override
            public void onGranted() {
                loadLastThumbnail();
            }

            @Override
            public void onDenied() {
                loadLastThumbnail();
            }
        });
    }

    /**
     * Saves the current filtered frame as a JPEG named by epoch milliseconds in the app folder,
     * then loads it into the thumbnail once SavePictureTask reports the saved path.
     */
    public void takePhoto() {
        File outputDirectory = ImageFileUtils.getFolder(this);
        if (!outputDirectory.exists()) {
            outputDirectory.mkdirs();
        }
        File file = new File(outputDirectory, Calendar.getInstance().getTimeInMillis() + ".jpg");
        // Square photos are chosen by cameraMode 2 at the moment the shot runs, so for a timed
        // shot it is the mode when the timer fires, not when the shutter was pressed.
        boolean squareMode = cameraMode == 2;
        // The task receives this activity, the target file and the square flag. Glide runs only
        // after onSaved supplies the path.
        cameraView.savePicture(new SavePictureTask(CameraActivity.this, file, squareMode, new SavePictureTask.OnPictureSaveListener() {
            @Override
            public void onSaved(String imagePath) {
                BitmapTypeRequest<String> builder = Glide.with(CameraActivity.this).load(imagePath).asBitmap();
                builder.placeholder(R.drawable.background_khong_co_anh);
                builder.error(R.drawable.background_khong_co_anh);

                builder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        thumbnailView.setImageBitmap(bitmap);
                    }
                });
            }
        }));
    }
}
