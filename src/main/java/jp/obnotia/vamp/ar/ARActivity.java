/*
 * Shows one ARObject full-screen, either as a 3D scene or through the camera in AR mode. It does
 * this by switching between the ArSceneView and ArView layers stacked in contentLayout. onCreate
 * builds the views and overlay bars from saved state or intent extras, and onResume creates the
 * ARCore session through reflection after install and permission checks. onPause, stopSession and
 * onDestroy release whichever layer the ModeToggle currently selects, with the started and
 * sessionFailed flags shared across these callbacks and saved with the instance state. Close, back
 * and the action button report outcomes to EventBus subscribers, and the photo button starts a
 * flash-then-save screenshot flow that ends in animateScreenshotToButton.
 */
package jp.obnotia.vamp.ar;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.obnotia.vamp.ar.view.ActionButton;
import jp.obnotia.vamp.ar.view.ArSceneView;
import jp.obnotia.vamp.ar.view.ArView;
import jp.obnotia.vamp.ar.view.ModeToggle;
import jp.obnotia.vamp.core.eventbus.EventBus;
import jp.obnotia.vamp.core.logging.Logger2;
import jp.obnotia.vamp.player.LandingPage;

import o.IconView;
import support.LandingPageLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import o.RoundedIconView;

/**
 * Acts as the click listener for the close and photo buttons, which onClick tells apart by their
 * String tags rather than by view identity.
 */
public class ARActivity extends Activity implements View.OnClickListener {

    // Keys for put extra in intent.
    static final String AR_CONFIGURATION_KEY = "jp.obnotia.vamp.ar.ARConfigurationKey";
    static final String AR_OBJECT_KEY = "jp.obnotia.vamp.ar.ARObjectKey";

    // for onSaveInstanceState
    static final String IS_STARTED_KEY = "jp.obnotia.vamp.ar.IsStartedKey";
    static final String SESSION_INITIALIZATION_FAILED_KEY = "jp.obnotia.vamp.ar.SessionInitializationFailedKey";

    /**
     * Sent with every permission request made in startArSession; onRequestPermissionsResult
     * ignores results that carry any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1002;

    public static final int ZERO = 0;

    private FrameLayout topBar;
    private FrameLayout bottomBar;

    private RoundedIconView photoButton;

    FrameLayout contentLayout;
    ModeToggle modeToggle;

    // For 3D mode
    ArSceneView view3d;

    // For AR mode
    ArView arView;

    private ARConfiguration arConfig;
    private ARObject arObject;
    /**
     * True between a handled onResume and the next onPause or stopSession, so a layer is never
     * resumed or paused twice in one cycle.
     */
    private boolean started = false;
    /**
     * Set once session creation or an AR resume throws; after that startArSession returns at once,
     * and the value is kept across recreation through the saved instance state.
     */
    private boolean sessionFailed = false;

    /**
     * Static, so it outlives this activity instance: the first install request passes
     * userRequestedInstall as true, and once INSTALL_REQUESTED has been seen later requests pass
     * false.
     */
    private static boolean installRequested;

    ScreenshotSaver permissionHolder;

    /**
     * Overlays the saved screenshot full-screen and shrinks it into the photo button over 500 ms.
     * Both locations are read in window coordinates after the image is added, and the translation
     * is their difference: with the button at (40, 1800) and the image at (0, 0), the image moves
     * 40 and 1800 pixels while both scales go to 0. ShareScreenshotListener receives the image and
     * the listener for when the animation ends. A missing file only logs and returns.
     */
    static void animateScreenshotToButton(final ARActivity activity, final File screenshotFile, final ScreenshotListener listener) {
        if (!screenshotFile.exists()) {
            Logger2.error("file not exists.");
            return;
        }

        ImageView transitionImage = new ImageView(activity);

        Bitmap bitmap = BitmapFactory.decodeFile(screenshotFile.getAbsolutePath());
        transitionImage.setImageBitmap(bitmap);

        GradientDrawable gd = new GradientDrawable();
        transitionImage.setBackground(gd);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        activity.contentLayout.addView(transitionImage, imageParams);

        transitionImage.setPivotX(0.5f);
        transitionImage.setPivotY(0.5f);

        // Get the button location
        int[] destination = new int[2];
        int[] origin = new int[2];
        activity.photoButton.getLocationInWindow(destination);
        transitionImage.getLocationInWindow(origin);

        // Animation
        AnimatorSet as = new AnimatorSet();
        as.setDuration(500);
        as.play(ObjectAnimator.ofFloat(transitionImage, View.TRANSLATION_X, destination[0] - origin[0]))
                .with(ObjectAnimator.ofFloat(transitionImage, View.TRANSLATION_Y, destination[1] - origin[1]))
                .with(ObjectAnimator.ofFloat(transitionImage, View.SCALE_X, 0))
                .with(ObjectAnimator.ofFloat(transitionImage, View.SCALE_Y, 0));

        as.addListener(
                new ShareScreenshotListener(activity, transitionImage, listener));
        as.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        requestWindowFeature(1); // android.view.Window.FEATURE_NO_TITLE

        final float densityMultiplier = getResources().getDisplayMetrics().density;
        // Saved state takes priority over the intent, so a recreated activity keeps the
        // configuration and object it started with; with neither source both fields stay null.
        if (savedInstanceState != null) {
            arConfig = (ARConfiguration) savedInstanceState.getSerializable(AR_CONFIGURATION_KEY);
            arObject = (ARObject) savedInstanceState.getSerializable(AR_OBJECT_KEY);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                arConfig = (ARConfiguration) intent.getSerializableExtra(AR_CONFIGURATION_KEY);
                arObject = (ARObject) intent.getSerializableExtra(AR_OBJECT_KEY);
            }
        }

        contentLayout = new FrameLayout(this);
        // With splitting off, a multi-touch gesture is not dispatched to several overlapping
        // children at once.
        contentLayout.setMotionEventSplittingEnabled(false);
        contentLayout.setBackgroundColor(Color.WHITE);
        setContentView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // If the 3D view cannot be built, a failure result goes to any ARResultEvent subscriber
        // and the activity finishes before any other view is created.
        try {
            view3d = new ArSceneView(this, arObject);
        } catch (Exception e) {
            Logger2.error(e.getMessage());
            if (EventBus.getInstance().hasSubscriber(ARResultEvent.class)) {
                EventBus.getInstance().post(ARResultEvent.ofResult(new ARResult(ARResult.ResultCode.UNKNOWN, "ARConfiguration is null.")));
            }

            stopSession();
            finish();
            return;
        }
        contentLayout.addView(view3d, contentParams);

        // arView is added after view3d, so it sits above it in the FrameLayout; switchMode hides
        // one of the two to show the other.
        arView = new ArView(this, arObject);
        contentLayout.addView(arView, contentParams);

        // 3D is the starting mode; AR is entered only through the mode toggle.
        switchMode("3D");

        // The overlay is a vertical column of top bar, spacer and bottom bar laid over both
        // content layers.
        LinearLayout ui = new LinearLayout(this);
        ui.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams uiParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        uiParams.gravity = Gravity.CENTER;
        contentLayout.addView(ui, uiParams);

        topBar = new FrameLayout(this);
        topBar.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ui.addView(topBar, topBarParams);

        IconView closeButton = new IconView(this, densityMultiplier);
        closeButton.setTag("close_button");
        closeButton.setOnClickListener(this);
        closeButton.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        closeParams.gravity = (Gravity.START | Gravity.TOP);
        topBar.addView(closeButton);

        modeToggle = new ModeToggle(this, densityMultiplier);
        modeToggle.setListener(new ModeToggle.OnModeChangedListener() {
            @Override
            public void onModeChanged(String mode) {
                switchMode(mode);
            }
        });
        // Default is hidden.
        modeToggle.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams modeToggleParams = (FrameLayout.LayoutParams) modeToggle.getLayoutParams();
        modeToggleParams.gravity = (Gravity.TOP | Gravity.END);
        topBar.addView(modeToggle);

        // Zero height with weight 1 makes the spacer take all leftover height, which pins
        // bottomBar to the bottom of the screen.
        FrameLayout spacer = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams2.weight = 1;
        ui.addView(spacer, layoutParams2);

        bottomBar = new FrameLayout(this);
        bottomBar.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ui.addView(bottomBar, bottomBarParams);

        ActionButton actionButton = new ActionButton(this, arObject.getButtonText());
        // Notifies subscribers first, then opens the link only when the object has a non-empty
        // URL. A CreationException from building the LandingPage is rethrown as a LaunchException,
        // so the single outer catch logs both kinds of failure inside the click handler.
        actionButton.setListener(new ActionButton.OnActionListener() {
            @Override
            public void onAction() {
                if (EventBus.getInstance().hasSubscriber(ARResultEvent.class)) {
                    EventBus.getInstance().post(new ARResultEvent(2));
                }
                if (!TextUtils.isEmpty(arObject.getLinkUrl())) {
                    try {
                        try {
                            LandingPageLauncher.open(ARActivity.this, new LandingPage((arObject.getLinkUrl())));
                        } catch (LandingPage.CreationException e) {
                            throw new LandingPageLauncher.LaunchException(e.toString());
                        }
                    } catch (LandingPageLauncher.LaunchException e) {
                        Logger2.error(e.toString());
                    }
                }
            }
        });
        FrameLayout.LayoutParams actionButtonParams = (FrameLayout.LayoutParams) actionButton.getLayoutParams();
        actionButtonParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        bottomBar.addView(actionButton);

        photoButton = new RoundedIconView(this, densityMultiplier);
        photoButton.setTag("photo_button");
        photoButton.setOnClickListener(this);
        // Default is hidden.
        photoButton.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams photoButtonParams = (FrameLayout.LayoutParams) photoButton.getLayoutParams();
        photoButtonParams.gravity = (Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
        bottomBar.addView(photoButton);

        // The configuration is checked only after the whole UI is built. When it is missing the
        // activity reports an UNKNOWN result and finishes, so applyOrientationPadding is not
        // reached.
        if (arConfig == null) {
            Logger2.debug();
            Logger2.info("initialization failed.");
            if (EventBus.getInstance().hasSubscriber(ARResultEvent.class)) {
                EventBus.getInstance().post(ARResultEvent.ofResult(new ARResult(ARResult.ResultCode.UNKNOWN, "ARConfiguration is null.")));
            }

            stopSession();
            finish();
            return;
        }
        // Applies padding for the starting orientation here; onConfigurationChanged applies it
        // again on each rotation.
        applyOrientationPadding(getResources().getConfiguration().orientation);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(AR_CONFIGURATION_KEY, arConfig);
        outState.putSerializable(AR_OBJECT_KEY, arObject);
        // onRestoreInstanceState reads these four values back under the same keys, which overrides
        // whatever onCreate and the flags' defaults set.
        outState.putBoolean(IS_STARTED_KEY, started);
        outState.putBoolean(SESSION_INITIALIZATION_FAILED_KEY, sessionFailed);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        arConfig = (ARConfiguration) savedInstanceState.getSerializable(AR_CONFIGURATION_KEY);
        arObject = (ARObject) savedInstanceState.getSerializable(AR_OBJECT_KEY);
        started = savedInstanceState.getBoolean(IS_STARTED_KEY);
        sessionFailed = savedInstanceState.getBoolean(SESSION_INITIALIZATION_FAILED_KEY);
    }

    @Override
    public void onDestroy() {
        // After close or back has already run stopSession, this call only clears started, because
        // both views are null by then.
        stopSession();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is handled like the close button, with the same ARResultEvent(1) and the same
        // teardown.
        if (EventBus.getInstance().hasSubscriber(ARResultEvent.class)) {
            EventBus.getInstance().post(new ARResultEvent(1));
        }

        stopSession();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientationPadding(newConfig.orientation);
    }

    /**
     * Only the exact strings "AR" and "3D" act; any other value changes nothing. Entering AR hides
     * the 3D scene before showing and resuming the camera view, and entering 3D pauses the AR view
     * before hiding it. Exceptions from either view are logged and not rethrown.
     */
    private void switchMode(String modeString) {
        try {
            if (modeString.equals("AR")) {
                Logger2.debug();
                view3d.hide();
                arView.show(arObject);
                arView.resume();
            } else if (modeString.equals("3D")) {
                Logger2.debug();
                arView.pause();
                arView.hide();
                view3d.show(arObject);
            }
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
    }

    /**
     * Returns early while the bars do not exist yet. Padding is given in dp and scaled by density.
     * On a 2.0-density screen, portrait gives 10 px on the outer edge and both sides of each bar.
     * Landscape widens the outer edge to 36 px. The inner edges stay 0.
     */
    private void applyOrientationPadding(int orientation) {
        if (topBar == null || bottomBar == null) {
            return;
        }

        final float densityMultiplier = getResources().getDisplayMetrics().density;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            topBar.setPadding(
                    (int) (5 * densityMultiplier),
                    (int) (5 * densityMultiplier),
                    (int) (5 * densityMultiplier), 0);
            bottomBar.setPadding(
                    (int) (5 * densityMultiplier),
                    0,
                    (int) (5 * densityMultiplier),
                    (int) (5 * densityMultiplier));
        } else {
            topBar.setPadding(
                    (int) (5 * densityMultiplier),
                    (int) (18 * densityMultiplier),
                    (int) (5 * densityMultiplier), 0);
            bottomBar.setPadding(
                    (int) (5 * densityMultiplier),
                    0,
                    (int) (5 * densityMultiplier),
                    (int) (18 * densityMultiplier));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tries to create the session on every resume while arView has none, so a session held
        // back by a pending install or permission request is retried on the next resume.
        if (arView != null) {
            try {
                if (!arView.hasSession()) {
                    startArSession();
                }
            } catch (Exception e) {
                Logger2.error(e.getMessage());
            }
        }
        // Once per pause cycle, resumes only the layer the toggle selects. An AR resume failure
        // sets sessionFailed; a 3D failure is only logged.
        if (!started) {
            started = true;
            if (modeToggle.getMode().equals("AR")) {
                if (arView != null) {
                    try {
                        arView.resume();
                    } catch (Exception e) {
                        Logger2.error(e.getMessage());
                        sessionFailed = true;
                    }
                }
            } else if (modeToggle.getMode().equals("3D")) {
                if (view3d != null) {
                    try {
                        view3d.onResume();
                    } catch (Exception e) {
                        Logger2.error(e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: only while started is set, it pauses the selected layer and clears the
        // flag so the next onResume resumes again.
        if (started) {
            started = false;
            try {
                if (modeToggle.getMode().equals("3D")) {
                    if (view3d != null) {
                        view3d.onPause();
                    }
                }

                if (modeToggle.getMode().equals("AR")) {
                    if (arView != null) {
                        arView.pause();
                    }
                }
            } catch (Exception e) {
                Logger2.error(e.getMessage());
            }
        }
    }

    /**
     * Runs the install check, then the permission checks, then builds and configures the session,
     * returning early at each step that has to wait. Any exception, including a missing ARCore
     * class, sets sessionFailed, which ends every later call at the guard below.
     */
    private void startArSession() {
        Logger2.debug();

        if (sessionFailed) {
            return;
        }
        // ARCoreがインストールされているかを判定し、インストールされていない時はインストールを要求します。
        try {
            // INSTALL_REQUESTED returns at once and leaves the session to a later resume; an
            // UNKNOWN result matches no case and carries on as if installed.
            ArCoreHelper.InstallResult installResult = ArCoreHelper.requestArCoreInstall(ARActivity.this, !installRequested);
            switch(installResult) {
                case INSTALL_REQUESTED:
                    installRequested = true;
                    Logger2.debug();
                    return;
                case INSTALLED:
                    Logger2.debug();
                    break;
            }

            // Collects every missing permission so that one request can ask for all of them. The
            // toggle is shown only while the camera is granted, and the photo button only while
            // storage can be written.
            List<String> permissions = new ArrayList<>();
            boolean cameraPermissionDialogAvailable = true;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // カメラのパーミッションをリクエストします。
                permissions.add(Manifest.permission.CAMERA);
                // The flag starts true and ends false when the camera or write-storage permission
                // is missing with no rationale to show; that false value is what triggers the
                // request further down.
                cameraPermissionDialogAvailable = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

                modeToggle.setVisibility(View.INVISIBLE);
            } else {
                modeToggle.setVisibility(View.VISIBLE);
            }

            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // ストレージのパーミッションをリクエストします。
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    Logger2.debug();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        cameraPermissionDialogAvailable = false;
                    }

                    photoButton.setVisibility(View.INVISIBLE);
                } else {
                    photoButton.setVisibility(View.VISIBLE);
                }

                // A missing read permission with no rationale requests everything collected so far
                // and stops here; with a rationale, execution continues to the check below.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // ストレージのパーミッションをリクエストします。
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    Logger2.debug();

                    photoButton.setVisibility(View.INVISIBLE);
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
                        return;
                    }
                }
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                // ストレージが読み込み専用です。
                photoButton.setVisibility(View.INVISIBLE);
            } else {
                // ストレージが読み込み書き込みできません。
                photoButton.setVisibility(View.INVISIBLE);
            }


            // Requests the collected permissions only when the flag ended false; otherwise no
            // request is made and session creation follows.
            if (!cameraPermissionDialogAvailable) {
                // パーミッションをリクエストします。
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
                return;
            }

            // create Session,Config
            Class<?> sessionClass = Class.forName("com.google.ar.core.Session");
            Class<?> configClass = Class.forName("com.google.ar.core.Config");
            Class<?> updateModeClass = Class.forName("com.google.ar.core.Config$UpdateMode");

            Object session = sessionClass.getConstructor(Context.class).newInstance(ARActivity.this);
            Object config = configClass.getConstructor(sessionClass).newInstance(session);

            // use Reflection, to call session.configure(config);
            Method setMethod = configClass.getMethod("setUpdateMode", updateModeClass);
            for (Object enumUpdateMode : updateModeClass.getEnumConstants()){
                if (enumUpdateMode.toString().toUpperCase(Locale.ROOT).equals("LATEST_CAMERA_IMAGE")) {
                    setMethod.invoke(config, enumUpdateMode);
                }
            }

            sessionClass.getMethod("configure", configClass).invoke(session, config);
            // Hands the configured session to arView, whose hasSession check then keeps onResume
            // from creating another.
            arView.setSession(session);

            // In 3D mode the new session is paused right away, so the AR layer stays idle until
            // switchMode resumes it.
            if (modeToggle.getMode().equals("3D")) {
                arView.pause();
            }
        } catch(Exception e) {
            Logger2.error(e.getMessage());
            sessionFailed = true;
        }
    }

    /**
     * ユーザがパーミッションの選択を完了させるとここに結果が返ってきます。
     *
     * @param requestCode  パーミッションのリクエストコード。リクエスト時に指定したものが返ります。
     * @param permissions  要求されたパーミッション
     * @param grantResults それぞれのパーミッションの許可結果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Re-reads the actual permission state instead of using grantResults, so the toggle and
        // photo button match all current grants, including any given earlier. The session is not
        // created here; that happens in startArSession on a later resume.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Logger2.error("Camera permission is required to use ArCore.");
                modeToggle.setVisibility(View.INVISIBLE);
            } else {
                Logger2.debug();
                modeToggle.setVisibility(View.VISIBLE);
            }

            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // カメラボタン非表示
                    photoButton.setVisibility(View.INVISIBLE);
                } else {
                    // カメラボタン表示
                    photoButton.setVisibility(View.VISIBLE);
                }
                Logger2.debug();
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                // 読み込み専用のみ可です。
                photoButton.setVisibility(View.INVISIBLE);
            } else {
                // ストレージが利用できません。
                photoButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Pauses the active layer if still started, then destroys and nulls both views. Each step
     * catches its own exceptions, so a failure in one view does not stop the other from being
     * released. Because the views are nulled, later calls skip the destroy steps.
     */
    private void stopSession() {
        if (started) {
            started = false;
            try {
                if (modeToggle.getMode().equals("3D")) {
                    if (view3d != null) {
                        view3d.onPause();
                    }
                }

                if (modeToggle.getMode().equals("AR")) {
                    if (arView != null) {
                        arView.pause();
                    }
                }
            } catch (Exception e) {
                Logger2.error(e.getMessage());
            }
        }
        if (arView != null) {
            try {
                arView.destroy();
            } catch (Exception e) {
                Logger2.error(e.getMessage());
            }
            arView = null;
        }

        if (view3d != null) {
            try {
                view3d.onDestroy();
            } catch (Exception e) {
                Logger2.error(e.getMessage());
            }
            view3d = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores views that have no String tag.
        if (v == null) return;

        Object tag = v.getTag();
        if (!(tag instanceof String)) return;
        String buttonTag = (String) tag;
        Logger2.debug();

        if (buttonTag.equals("close_button")) {
            if (EventBus.getInstance().hasSubscriber(ARResultEvent.class)) {
                EventBus.getInstance().post(new ARResultEvent(1));
            }

            stopSession();
            finish();
        } else if (buttonTag.equals("photo_button")) {
            // Each capture first deletes the earlier files in this directory, so only the newest
            // screenshot remains there.
            String scPath = Environment.getExternalStorageDirectory()
                    + File.separator + "vamp_ar";

            // stores the screenshot in the vamp_ar directory of external storage
            File scDirectory = new File(scPath);
            // The short-circuit creates the directory only when it does not exist yet; if creation
            // fails the user sees a toast and no capture starts.
            if (scDirectory.exists() || scDirectory.mkdirs()) {
                File[] files = scDirectory.listFiles();
                for (File file : files) {
                    file.delete();
                    file.getAbsolutePath();
                    Logger2.debug();
                }
            } else {
                Logger2.error("Failed to make directory to save screenshot.");
                Toast.makeText(ARActivity.this, "Failed to make directory.", Toast.LENGTH_LONG).show();
                return;
            }

            // A black overlay fades from 0.9 to fully transparent in 100 ms as a shutter flash,
            // and fillAfter keeps it transparent afterwards. When the fade ends,
            // AnimationEndListener takes over with the directory path.
            final View flash = new View(ARActivity.this);
            flash.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            flash.setBackgroundColor(Color.BLACK);
            contentLayout.addView(flash);
            Animation animation = new AlphaAnimation(0.9f, 0.0f);
            animation.setDuration(100);
            animation.setFillAfter(true);
            animation.setAnimationListener(new AnimationEndListener(this, flash, scPath));
            flash.startAnimation(animation);
        }
    }

    // Passed along with the screenshot animation.
    interface ScreenshotListener {}
}
