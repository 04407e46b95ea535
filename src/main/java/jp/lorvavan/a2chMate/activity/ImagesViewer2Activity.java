/*
 * Shows a list of image link strings, passed in the start intent, one at a time in a zoomable view
 * under an overlay of file and EXIF details that hides itself. showImage is the one place that
 * changes the current index: it loads the link, clears and later refills the info text through
 * updateInfo, and shows the overlay again. hideControlsRunnable hides the overlay 3250 ms later
 * through the shared mainHandler. Flings, soft keys, the mouse wheel and configured gestures all
 * lead to showImage or to finish. The options menu uses the current link and its MediaManager
 * download record to share, copy, save or open the image elsewhere, and the "ImageViewer"
 * preferences remember the last share target.
 */
package jp.lorvavan.a2chMate.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Insets;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;

import o.ActionPickerDialog;
import androidx.core.app.ActivityCompat;
import o.BaseActivity;
import androidx.databinding.DataBindingUtil;
import o.ButtonInfo;
import o.ButtonList;
import o.DiskCache;
import o.CharsetSniffer;
import o.ImageLoadView;
import o.ReflectionCache;
import o.ClipboardHelper;
import o.DownloadDatabase;
import o.DownloadInfo;
import o.ExifData;
import androidx.core.content.FileProvider;
import o.FileUtils;
import o.GestureSettings;
import o.GestureLayout;
import o.TextureSizeProbe;
import o.MediaManager;
import o.DrawableHolder;
import o.CardBinding;
import core.TextUtil;
import o.CancellableTask;
import o.MateApplication;
import o.MenuDispatch;
import o.MenuItemHelper;
import o.ImageMimeTypes;
import o.SpanBuilder;
import o.TextUtils2;
import o.ToastHelper;
import androidx.core.app.ActivityOptionsCompat;
import o.ZoomImageView;

public class ImagesViewer2Activity extends BaseActivity
{
    /**
     * Binding for the layout. It stays null until onCreate sets the content view, which is why
     * most callbacks and helpers check it before use.
     */
    CardBinding views;
    /**
     * Starts empty so isAaLinkOnly and the menu code work before onCreate replaces it with the
     * extras list, minus empty entries. currentIndex indexes into this list.
     */
    private ArrayList<String> links = new ArrayList<>(0);
    /**
     * -1 means no image is shown yet. The first showImage call with any valid index therefore
     * passes its "index changed" test.
     */
    private int currentIndex = -1;
    /**
     * Reused for every info refresh. updateInfo resets it before it builds new text.
     */
    private SpanBuilder infoBuilder = new SpanBuilder();

    /**
     * Builds the same "index" and "links" extras that onCreate reads, but does not launch anything
     * and adds no start position for the closing animation.
     */
    public static Intent createIntent(Context context, ArrayList<String> links, int index) {
        Intent intent = new Intent(context, ImagesViewer2Activity.class);
        intent.putExtra("index", index);
        intent.putExtra("links", links);
        return intent;
    }

    /**
     * Launches the viewer for a result with request code 0. When a source view is given and
     * animations are on, it stores the centre of that view in "srcPos" as a fraction of the
     * visible window frame, and finish later shrinks the card toward that point.
     */
    public static void start(Activity activity, View view, ArrayList<String> links, int index, int palette) {
        Intent intent = new Intent(activity, ImagesViewer2Activity.class);
        intent.putExtra("index", index);
        intent.putExtra("links", links);
        ActivityOptionsCompat optionsCompat = null;
        if (view != null && Prefs.isAnimationEnabled()) {
            Rect rect1 = new Rect();
            Rect viewRect = new Rect();
            int[] location = new int[2];
            view.getLocationInWindow(location);
            view.getGlobalVisibleRect(viewRect);
            view.getWindowVisibleDisplayFrame(rect1);

            // On M and later the top system inset is taken off the window y position, so the
            // centre is measured from the same origin as the visible frame below the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WindowInsets insets = view.getRootWindowInsets();
                location[1] -= insets.getSystemWindowInsetTop();
            }

            // Example: the view sits at x=100, has width 200 and the frame is 1000 wide, so vx=200
            // and the stored x fraction is 0.2. y is worked out the same way from the height
            // values.
            float vx = (location[0] + viewRect.width() / 2f);
            float vy = (location[1] + viewRect.height() / 2f);
            intent.putExtra("srcPos",
                    new PointF(vx / rect1.width(), vy / rect1.height()));

            // Scales the new activity up from the bounds of the tapped view. When optionsCompat
            // stays null, startActivityForResult gets a null bundle and uses the default
            // transition.
            optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        }
        ActivityCompat.startActivityForResult(activity, intent, 0, optionsCompat != null ? optionsCompat.toBundle() : null);
    }

    @Override
    public void finish() {
        // super.finish runs first, and the exit animation then plays while the window is going
        // away. It only runs after onCreate has set views and only on S and later.
        super.finish();
        if (views != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Absent when start had no source view or animations were off, and then the normal
            // exit is used.
            PointF pos = getIntent().getParcelableExtra("srcPos");
            if (pos != null) {
                AnimationSet set = new AnimationSet(true);
                set.setDuration(250);
                // Shrinks to 10% around pivots given as fractions of the card's own size. Pivot
                // (0.2, 0.5) means 20% across and halfway down the card.
                set.addAnimation(new ScaleAnimation(1f, 0.1f, 1f, 0.1f,
                        Animation.RELATIVE_TO_SELF, pos.x, Animation.RELATIVE_TO_SELF, pos.y) {
                    {
                        setDuration(250);
                    }
                });
                // Fill-after keeps the card at its shrunken size, and the black window background
                // fills the area it uncovers until the window closes.
                set.setFillAfter(true);
                getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
                views.cardView.startAnimation(set);
                // Replaces the default exit transition with two fixed resource ids.
                overridePendingTransition(2130772007, 2130772008);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before the content view is set, so this call comes
        // first.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);

        if (getActionBar() != null) {
            getActionBar().hide();
        }

        views = (CardBinding) DataBindingUtil.setContentView(this, R.layout.images_viewer2);
        views.actionView.setFocusable(true);

        // The hint bar has one "more" button with id 7. The click listener below checks that same
        // id before it opens the popup menu.
        views.hintView.setButtons(new ButtonList(48, 48, new ButtonInfo[]{
                new ButtonInfo(7, R.drawable.ic_more, R.string.button_more, 0, true)
        }));
        views.hintView.setOnClickListener(v -> {
            if (v.getId() == 7) {
                showPopupMenu(v, null);
            }
        });
        // Each recognised gesture id is offered to MenuDispatch first. Back and forward then go to
        // methods resolved through ReflectionCache, top and bottom scroll the image to an edge,
        // and any other id is left unhandled. The outer catch lets a checked throwable escape the
        // lambda through sneakyThrow.
        views.cardView.setOnGestureListener((gestureView, actionId, gesture) -> {
            try {
                if (MenuDispatch.handleClick(this, null, actionId)) {
                    return true;
                }
                if (MenuDispatch.handleClick(this, null, actionId)) {
                    return true;
                }
                try {
                    // The target method is looked up reflectively once and cached.
                    if (actionId == R.id.image_gesture_back) {
                        Object[] args = {this};
                        // The method is cached under a fixed int key in ReflectionCache.methods.
                        // The class lookup arguments are built from platform calls.
                        Object method = ReflectionCache.methods.get(-2041002495);
                        if (method == null) {
                            char key = (char) View.resolveSizeAndState(0, 0, 0);
                            int length = View.combineMeasuredStates(0, 0) + 4;
                            float minVolume = AudioTrack.getMinVolume();
                            method = ((Class) ReflectionCache.resolveClass(key, length,
                                    618 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)))
                                    .getMethod("IU_", Activity.class);
                            ReflectionCache.methods.put(-2041002495, method);
                        }
                        ((Boolean) ((Method) method).invoke(null, args)).booleanValue();
                        return true;
                    }
                    if (actionId == R.id.image_gesture_forward) {
                        Object[] args = {this};
                        Object method = ReflectionCache.methods.get(-2072022302);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass((char) (-1
                                    - TextUtils.lastIndexOf("", '0', 0)), ImageFormat.getBitsPerPixel(0) + 5,
                                    View.combineMeasuredStates(0, 0) + 618)).getMethod("IT_", Activity.class);
                            ReflectionCache.methods.put(-2072022302, method);
                        }
                        ((Boolean) ((Method) method).invoke(null, args)).booleanValue();
                        return true;
                    }
                } catch (Throwable e) {
                    // Method.invoke wraps anything the target throws. Rethrowing the cause makes
                    // the original exception surface in place of the wrapper.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                if (actionId == R.id.image_gesture_top) {
                    if (views != null) {
                        // true scrolls to the top edge. The bottom branch passes false.
                        views.actionView.scrollToEdge(true);
                    }
                    return true;
                } else if (actionId == R.id.image_gesture_bottom) {
                    if (views != null) {
                        views.actionView.scrollToEdge(false);
                    }
                    return true;
                }
                return false;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        });
        // Link spans that updateInfo puts into the message text come back here. A "?"-prefixed URL
        // is a web search for the text after the mark. "geo:" opens the photo location through
        // getMainFragment. Long clicks are ignored.
        views.messageView.setOnTouchListener(new TextUtil.LinkTouchListener() {
            @Override
            public void onLinkClicked(String url, Rect rect,
                                      TextUtil.LinkSpan parser) {
                if (url != null) {
                    if (url.startsWith("?")) {
                        String s = url.substring(1);
                        MateApplication.webSearch(ImagesViewer2Activity.this, s);
                    }
                    if (url.startsWith("geo:")) {
                        getMainFragment();
                    }
                }
            }

            @Override
            public void onLinkLongClicked(View v, String url, Rect rect,
                                          TextUtil.LinkSpan parser) {
            }
        });

        views.actionView.setOnEventListener(new ZoomImageView.ZoomListener() {
            @Override
            public boolean canConsumeTap() {
                if (views != null) {
                    setControlsVisible(views.contentLayout.getVisibility() != View.VISIBLE);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onLongPress() {
                // A long press passes the current link to saveImage.
                saveImage(links.get(currentIndex), true);
                return true;
            }

            @Override
            public void onScaleChanged(float scale) {
                // Truncates to a whole percent. A scale of 1.5 shows "150%" and 0.337 shows "33%".
                String text = (((int) (scale * 100))) + "%";
                if (views != null) {
                    views.titleView.setText(text);
                    if (views != null) {
                        views.titleView.setVisibility(View.VISIBLE);
                        // Removing the pending hide before posting again keeps the label up until
                        // 500 ms after the last scale change.
                        mainHandler.get().removeCallbacks(hideTextRunnable);
                        mainHandler.get().postDelayed(hideTextRunnable, 500);
                    }
                }
            }

            @Override
            public void onImageLoaded() {
                updateInfo(true);
            }

            @Override
            public boolean onFling(float velocityX, float velocityY) {
                // Only a fling that is mostly vertical and faster than ten times the system
                // minimum fling velocity changes images. With a 50 px/s minimum it must pass 500
                // px/s.
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    final float minVy = ViewConfiguration.get(getApplicationContext())
                            .getScaledMinimumFlingVelocity();
                    if (Math.abs(velocityY) > minVy * 10) {
                        int nextIndex = -1;
                        // A positive velocity (downward) goes to the previous image and a negative
                        // one to the next. A fling past either end of the list closes the viewer.
                        if (velocityY > 0) {
                            if (currentIndex > 0) {
                                nextIndex = currentIndex - 1;
                            }
                        } else {
                            if (currentIndex < links.size() - 1) {
                                nextIndex = currentIndex + 1;
                            }
                        }
                        if (nextIndex != -1) {
                            showImage(nextIndex);
                            return true;
                        } else {
                            finish();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        views.actionView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger down cancels the pending hide so the overlay stays while the image is
                // touched. Up or cancel restarts the 3250 ms timer only when the overlay is
                // showing. Returning false lets the zoom view still handle the event.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mainHandler.get().removeCallbacks(hideControlsRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (views != null && views.contentLayout.getVisibility() == View.VISIBLE) {
                            mainHandler.get().removeCallbacks(hideControlsRunnable);
                            mainHandler.get().postDelayed(hideControlsRunnable, 3250);
                        }
                        break;
                }
                return false;
            }
        });

        // Progress is given as a percentage.
        views.progressBar.setMax(100);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getStringArrayList("links") != null) {
            links = bundle.getStringArrayList("links");
            if (links != null) {
                // Empty links are removed from back to front, so a removal never shifts an entry
                // the loop has not reached yet.
                for (int i = links.size() - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(links.get(i))) {
                        links.remove(i);
                    }
                }
                final int index = bundle.getInt("index");
                // showImage ignores an index outside the cleaned list, and then the overlay is
                // shown with nothing loaded.
                showImage(index);
            }
        }

        // Unless the sole link is an "aa:" link, the window draws edge to edge behind the system
        // bars and the display cutout: on R and later in every cutout mode, on P and Q only on
        // short edges.
        if (!isAaLinkOnly()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (views != null) {
                // Pushes the overlay below the status bar. A zero top inset leaves the padding as
                // it was.
                views.cardView.setOnApplyWindowInsetsListener((v, insets) -> {
                    View vContent = views.contentLayout;
                    if (insets.getSystemWindowInsetTop() > 0) {
                        vContent.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                    }
                    return insets;
                });
            }
        }

        // Both system bars get a translucent black tint over the image.
        getWindow().setStatusBarColor(0x55000000);
        getWindow().setNavigationBarColor(0x55000000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On R and later the overlay is also padded on every side by the mandatory
            // system-gesture insets, so its controls stay clear of edge swipes.
            getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                Insets sysGesturesInsets = insets.getInsets(WindowInsets.Type.mandatorySystemGestures());
                views.contentLayout.setPadding(
                        sysGesturesInsets.left,
                        sysGesturesInsets.top,
                        sysGesturesInsets.right,
                        sysGesturesInsets.bottom);
                return insets;
            });
        }

        // The chooser dialog that shareUrl and shareImage open returns the picked intent under
        // this key. It is launched and then stored by saveShareTarget for the last-target menu
        // entry.
        getSupportFragmentManager().setFragmentResultListener("intentChooserDialog", this,
                new ActionPickerDialog.OnIntentResultListener() {
                @Override
                public void onIntentResult(Intent intent) {
                    startActivity(intent);
                    // 保存
                    saveShareTarget(ImagesViewer2Activity.this, intent);
                }});
    }

    private boolean isAaLinkOnly() {
        // True only for a list of exactly one link with the "aa:" prefix. An empty list gives
        // false.
        return links.size() == 1 && links.get(0).startsWith("aa:");
    }

    /**
     * Everything that posts this first removes it, so at most one hide is pending at a time.
     */
    final Runnable hideControlsRunnable = () -> setControlsVisible(false);

    private Runnable hideTextRunnable = () -> {
        if (views != null) {
            views.titleView.setVisibility(View.GONE);
        }
    };

    @Override
    public void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Stops pending animator frames, pauses the GL surface of the texture-size probe, and
        // recycles the cached bitmap. The field is cleared so the view will not draw a recycled
        // bitmap. The superclass runs last.
        if (views != null) {
            ZoomImageView imageView = views.actionView;
            ZoomImageView.ZoomAnimator pendingLoad = imageView.animator;
            if (pendingLoad != null) {
                pendingLoad.handler.removeCallbacks(pendingLoad.frameTask);
                imageView.animator = null;
                imageView.scheduleInvalidate();
            }
            TextureSizeProbe renderer = imageView.memoryCache;
            if (renderer != null) {
                GLSurfaceView surfaceView = renderer.probeView;
                if (surfaceView != null) {
                    surfaceView.onPause();
                }
            }
            Bitmap bitmap = imageView.cachedBitmap;
            if (bitmap != null) {
                bitmap.recycle();
                imageView.cachedBitmap = null;
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the GL probe surface and focuses the zoom view so key events reach it. The
        // gesture hints are rebuilt from the current GestureSettings. Clearing first stops entries
        // from piling up over repeated resumes.
        if (views != null) {
            TextureSizeProbe renderer = views.actionView.memoryCache;
            if (renderer != null) {
                GLSurfaceView surfaceView = renderer.probeView;
                if (surfaceView != null) {
                    surfaceView.onResume();
                }
            }
            views.actionView.requestFocus();

            GestureSettings gs = GestureSettings.getInstance(this);
            GestureLayout cv = views.cardView;
            cv.hints.clear();
            cv
                    .addHint(R.id.image_gesture_back, gs.gestureBack, R.string.gesture_back)
                    .addHint(R.id.image_gesture_forward, gs.gestureForward, R.string.gesture_forward)
                    .addHint(R.id.image_gesture_top, gs.gestureTop, R.string.gesture_top)
                    .addHint(R.id.image_gesture_bottom, gs.gestureBottom, R.string.gesture_bottom)
                    .addHint(R.id.image_gesture_theme, gs.gestureTheme, R.string.gesture_left)
                    .addHint(R.id.image_gesture_setting, gs.gestureSetting, R.string.gesture_right);
        }
    }

    @Override
    public void onDestroy() {
        // Frees what the zoom view holds: the cached bitmap, any decode task still running, the
        // child load view and the tile drawable. The drawable's callback is cleared before release
        // so it can no longer invalidate the view.
        if (views != null) {
            ZoomImageView imageView = views.actionView;
            Bitmap bitmap = imageView.cachedBitmap;
            if (bitmap != null) {
                bitmap.recycle();
                imageView.cachedBitmap = null;
            }
            ImageLoadView childView = imageView.imageView;
            if (childView != null) {
                CancellableTask task = childView.decodeTask;
                if (task != null && !task.isCancelled()) {
                    task.cancel(true);
                }
                imageView.removeView(imageView.imageView);
                imageView.imageView = null;
            }
            DrawableHolder.FileDrawable drawable = imageView.tileDrawable;
            if (drawable != null) {
                drawable.setCallback(null);
                imageView.tileDrawable.release();
                imageView.tileDrawable = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && views != null) {
            // At the start of each touch, gestures are enabled only while the image is below its
            // zoom limit. At or above it, drags pan the image instead. The event is always passed
            // on.
            views.cardView.setGestureEnable(views.actionView.scale < views.actionView.zoomLimit);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Switches to newIndex when it differs from the current one and lies inside the list.
     * Otherwise nothing loads, but the overlay is still shown and its hide timer restarted.
     */
    private void showImage(int newIndex) {
        try {
            if (views == null) {
                return;
            }
            if (currentIndex != newIndex && newIndex >= 0 && newIndex < links.size()) {
                // The footer is 1-based. Index 2 of 5 links passes 3 and 5 to the format.
                views.footerView.setText(getString(
                        R.string.image_position_fmt,
                        newIndex + 1, links.size()));

                currentIndex = newIndex;
                String link = links.get(newIndex);

                // Clearing the URL first makes the view drop the previous image before it starts
                // on the new link.
                views.actionView.setUrl(null);
                views.actionView.setUrl(link);
                views.titleView.setText(null);

                // false clears the info text. The image-loaded callback fills it in again with
                // true.
                updateInfo(false);

                // With the current index as the default, a missing extra counts as unchanged.
                // Writing the new index back lets a recreated activity reopen on the same image.
                if (currentIndex != getIntent().getIntExtra("index", currentIndex)) {
                    getIntent().putExtra("index", currentIndex);

                    try {
                        // The target method is looked up reflectively once and cached.
                        Object[] args = {this};
                        // Same cached reflective lookup as the gesture handler, under its own key.
                        // The method takes this activity.
                        Object method = ReflectionCache.methods.get(-1947943074);
                        if (method == null) {
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method = ((Class) ReflectionCache.resolveClass((char) ((threadTime
                                    < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1),
                                    4 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                    android.os.Process.getGidForName("") + 619)).getMethod("IX_", Activity.class);
                            ReflectionCache.methods.put(-1947943074, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (ClassNotFoundException e) {
                        // The class it names is in the hidden table (decoded nowhere): the swipe goes on.
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            }

            setControlsVisible(true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the info text and the activity title. With isLoaded false both end up empty.
     * Otherwise it lists the file size, dimensions, decoded size and megapixels, then EXIF lines
     * when present, each span laid over the text just appended.
     */
    public final void updateInfo(boolean isLoaded) {
        if (views == null) {
            return;
        }

        SpanBuilder sb = infoBuilder;
        sb.reset();

        if (isLoaded) {
            final int dw = views.actionView.width;
            final int dh = views.actionView.height;
            final int decodedWidth = views.actionView.imageWidth;
            final int decodedHeight = views.actionView.imageHeight;
            // The file size in KB is cacheKey divided by 1024. A value of 204800 gives 200.0.
            final float fileKb = views.actionView.cacheKey / 1024f;
            String s = getString(R.string.image_file_info_fmt, fileKb, dw, dh);
            sb.text.append(s);
            // A decoded width that differs from the reported width means the image was loaded at
            // another size, so that size is added.
            if (decodedWidth != dw) {
                s = getString(R.string.image_decoded_size_fmt,
                        decodedWidth, decodedHeight);
                sb.text.append(s);
            }
            // Example: 4000 by 3000 decoded pixels gives 12.0 megapixels.
            float mega = decodedWidth * decodedHeight / 1E06F;
            s = getString(R.string.image_megapixels_fmt, mega);
            sb.text.append(s);

            // Tints everything from sb.counter, as reset left it, to the end of the file details
            // in light blue.
            sb.addSpan(new ForegroundColorSpan(0xFF93DEFF), sb.counter, sb.text.length());

            final ExifData exif = views.actionView.getExifData();
            if (exif != null) {
                // start2 marks where the EXIF text begins, so one yellow span can cover all of it
                // later.
                final int start2 = sb.text.length();

                if (exif.dateTaken != null) {
                    final long time = exif.dateTaken.getTime();
                    sb.text.append('\n');
                    s = DateUtils.formatDateTime(this, time,
                            DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_SHOW_YEAR
                                    | DateUtils.FORMAT_SHOW_WEEKDAY
                                    | DateUtils.FORMAT_SHOW_TIME);
                    sb.text.append(s);
                }
                if (!TextUtils.isEmpty(exif.software)) {
                    sb.text.append('\n');
                    s = exif.software;
                    sb.text.append(s);
                }
                // Model and lens become "?"-prefixed link spans, so a tap on them runs a web
                // search through the message touch listener. sb.counter marks where each span
                // starts.
                if (exif.model != null) {
                    s = "?" + exif.model;
                    TextUtil.LinkClickSpan span = new TextUtil.LinkClickSpan(s,
                            new TextUtil.LinkClickSpan.LinkStyle(0, 0, 0x2));
                    sb.text.append('\n');
                    sb.counter = sb.text.length();
                    s = exif.model;
                    sb.text.append(s);
                    sb.addSpan(span, sb.counter, sb.text.length());
                }
                if (exif.lensInfo != null) {
                    // The lens joins the model's line after a comma, or starts its own line when
                    // there is no model.
                    if (exif.model != null) {
                        sb.text.append(", ");
                    } else {
                        sb.text.append("\n");
                    }
                    s = "?" + exif.lensInfo;
                    TextUtil.LinkClickSpan span = new TextUtil.LinkClickSpan(s,
                            new TextUtil.LinkClickSpan.LinkStyle(0, 0, 0x2));
                    sb.counter = sb.text.length();
                    s = exif.lensInfo;
                    sb.text.append(s);
                    sb.addSpan(span, sb.counter, sb.text.length());
                }

                // Shooting settings go on one line joined by a comma and two spaces. Example: 50
                // mm, 1/125, f 2.8 and ISO 200 give "50mm,  1/125,  F2.8,  ISO 200".
                ArrayList<String> items = new ArrayList<>();
                if (!TextUtils.isEmpty(exif.focalLength)) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(exif.focalLength);
                    sb2.append("mm");
                    // The 35 mm equivalent is added in brackets only when it is present and
                    // differs from the real focal length.
                    if (!TextUtils.isEmpty(exif.focalLengthIn35mm)
                            && !TextUtils.equals(exif.focalLength, exif.focalLengthIn35mm)) {
                        sb2.append('(');
                        sb2.append(getString(R.string.focal_length_35mm_fmt,
                                exif.focalLengthIn35mm));
                        sb2.append(')');
                    }
                    items.add(sb2.toString());
                }
                if (!TextUtils.isEmpty(exif.exposureTime)) {
                    items.add(exif.exposureTime);
                }
                if (!TextUtils.isEmpty(exif.fNumber)) {
                    items.add("F" + exif.fNumber);
                }
                String exposureBias = exif.formatExposureBias();
                if (!TextUtils.isEmpty(exposureBias)) {
                    items.add(exposureBias);
                }
                if (!TextUtils.isEmpty(exif.iso)) {
                    items.add("ISO " + exif.iso);
                }
                if (items.size() > 0) {
                    sb.text.append("\n");
                    s = TextUtils.join(",  ", items);
                    sb.text.append(s);
                }
                // Tints only when some EXIF text was added.
                if (sb.text.length() > start2) {
                    sb.addSpan(new ForegroundColorSpan(0xFFFFFF93), start2, sb.text.length());
                }

                // The GPS marker is added after the yellow span, so it keeps its own green link
                // style. Its "geo:" URL opens the location through the touch listener.
                if (exif.gpsCoordinates != null) {
                    sb.text.append('\n');
                    sb.counter = sb.text.length();
                    s = "位置情報あり";
                    sb.text.append(s);
                    TextUtil.LinkClickSpan span = new TextUtil.LinkClickSpan("geo:",
                            new TextUtil.LinkClickSpan.LinkStyle(0xFF93FF93, 0, 0x2));
                    sb.addSpan(span, sb.counter, sb.text.length());
                }
            }
        }
        // The title gets the plain text. The message view gets the styled version so its spans can
        // be clicked.
        setTitle(sb.toString());
        views.messageView.setText(sb.build(), TextView.BufferType.SPANNABLE);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Opening a menu restarts the auto-hide timer, just as taps do.
        mainHandler.get().removeCallbacks(hideControlsRunnable);
        mainHandler.get().postDelayed(hideControlsRunnable, 3250);
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.images_viewer, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (views == null) {
            return false;
        }

        // The location item shows only when EXIF has GPS coordinates.
        ExifData exif = views.actionView.getExifData();
        final boolean hasPosition = exif != null && exif.gpsCoordinates != null;
        MenuItem item = menu.findItem(R.id.image_show_location);
        if (item != null) {
            item.setVisible(hasPosition);
        }

        final DownloadInfo info = MediaManager.getInstance(this)
                .getFileInfo(links.get(currentIndex));
        // An "aa:" link is never treated as an image.
        final boolean supportedImage = !isAaLinkOnly()
                && currentIndex < links.size();

        final boolean downloaded = supportedImage && info != null
                && DownloadDatabase.FileColumns.isImageFormat(info.type);
        // Sharing the file, opening it elsewhere and the last-target entry need a download record
        // of an image format and the scopedStorage flag.
        final boolean az3 = downloaded
                && MateApplication.getCommonHolder().scopedStorage;

        item = menu.findItem(R.id.image_share);
        if (item != null) {
            item.setVisible(az3);
        }
        item = menu.findItem(R.id.image_share_url);
        if (item != null) {
            item.setVisible(supportedImage);
        }
        item = menu.findItem(R.id.id_7f0a01e7);
        if (item != null) {
            item.setVisible(az3);
        }

        // Reads the three keys that saveShareTarget writes. The last-target intent is built only
        // when all three are present.
        SharedPreferences pref = getSharedPreferences(
                "ImageViewer", Context.MODE_PRIVATE);
        String action = pref.getString("share" + ".action", null);
        String type = pref.getString("share" + ".type", null);
        String component = pref.getString("share" + ".component", null);
        Intent intent = null;
        if (component != null && action != null && type != null) {
            intent = new Intent(action);
            intent.setType(type);
            intent.setComponent(ComponentName.unflattenFromString(component));
        }

        final boolean hasIntent = az3 && intent != null;

        item = menu.findItem(R.id.image_share_last_target);
        if (item != null) {
            item.setVisible(hasIntent);
        }

        item = menu.findItem(R.id.image_share_last_target);
        if (item != null && intent != null) {
            // The item's icon comes from the saved target intent, and only when the file can be
            // shared.
            if (az3) {
                MenuItemHelper.setIcon(this, item, intent);
            }
        }

        item = menu.findItem(R.id.image_copy_aa);
        // The copy-text item is offered only for a sole "aa:" link, and the general copy submenu
        // only otherwise.
        if (item != null) {
            item.setVisible(isAaLinkOnly());
        }

        item = menu.findItem(R.id.image_copy_menu);
        if (item != null) {
            item.setVisible(!isAaLinkOnly());
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * オプションメニュー
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (views == null) {
            return false;
        }
        // Every selection restarts the auto-hide timer and returns true, including items passed on
        // to the superclass.
        mainHandler.get().removeCallbacks(hideControlsRunnable);
        mainHandler.get().postDelayed(hideControlsRunnable, 3250);

        final int itemId = item.getItemId();
        if (itemId == R.id.image_show_location) {
            getMainFragment();
        } else if (itemId == R.id.image_share) {
            shareImage(null);
        } else if (itemId == R.id.image_share_url) {
            shareUrl(null);
        } else if (itemId == R.id.image_share_last_target) {
            // Uses the intent attached to the menu item, if any. A "text/plain" type sends the URL
            // and any other type sends the file, each to that intent's component.
            Intent intent = item.getIntent();
            if (intent != null) {
                if ("text/plain".equals(intent.getType())) {
                    shareUrl(intent);
                } else {
                    shareImage(intent);
                }
            }
        } else if (itemId == R.id.id_7f0a01e7) {
            openImageExternally(this, links.get(currentIndex));
        } else if (itemId == R.id.image_copy_aa) {
            // Copies the text after the "aa:" prefix.
            ClipboardHelper.copyText(this, links.get(currentIndex).substring("aa:".length()), false);
        } else if (itemId == R.id.image_copy_image) {
            copyImageToClipboard(links.get(currentIndex));
        } else if (itemId == R.id.image_copy_url) {
            ClipboardHelper.copyText(this, links.get(currentIndex), false);
        } else if (itemId == R.id.image_copy_url_and_text) {
            // Copies the URL followed by a newline and the current info text.
            ClipboardHelper.copyText(this, links.get(currentIndex) + "\n" + views.messageView.getText().toString(), false);
        } else if (itemId == R.id.image_save) {
            // Saving covers the whole link list, not only the image on screen.
            saveImageList(getSupportFragmentManager(), links);
        } else if (itemId == R.id.image_search_by_image) {
            MateApplication.searchByImage(this, links.get(currentIndex));
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The soft left and right keys step through the list and stop at either end. Every key
        // still goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_SOFT_LEFT:
                if (currentIndex > 0) {
                    showImage(currentIndex - 1);
                }
                break;
            case KeyEvent.KEYCODE_SOFT_RIGHT:
                if (currentIndex < links.size() - 1) {
                    showImage(currentIndex + 1);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fades the overlay in or out over 250 ms only when its visibility actually changes. Showing
     * it always restarts the 3250 ms hide timer. Hiding it cancels any pending hide.
     */
    private void setControlsVisible(boolean visible) {
        if (views == null) {
            return;
        }
        final int visibility = visible ? View.VISIBLE : View.GONE;
        if (views.contentLayout.getVisibility() != visibility) {
            views.contentLayout.clearAnimation();
            Animation ani = visible
                    ? new AlphaAnimation(0, 1)
                    : new AlphaAnimation(1, 0);
            ani.setDuration(250);
            views.contentLayout.setVisibility(visibility);
            views.contentLayout.startAnimation(ani);
        }

        if (visible) {
            mainHandler.get().removeCallbacks(hideControlsRunnable);
            mainHandler.get().postDelayed(hideControlsRunnable, 3250);
        } else {
            mainHandler.get().removeCallbacks(hideControlsRunnable);
        }
    }

    /**
     * With no component it opens the chooser dialog, whose pick comes back through the
     * "intentChooserDialog" result listener. With a component it sends the URL straight to it.
     */
    private void shareUrl(Intent componentIntent) {
        final String url = links.get(currentIndex);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);

        if (componentIntent == null) {
            ActionPickerDialog
                    .newInstance("intentChooserDialog", "画像のURLを共有", intent)
                    .show(getSupportFragmentManager(), "dialog");
        } else {
            intent.setComponent(componentIntent.getComponent());
            startActivity(intent);
        }
    }

    /**
     * Works only when the current link has a download record. The cached file, named by its
     * fileId, is copied into the share directory under a readable name with the stored extension,
     * and then sent with a read grant.
     */
    private void shareImage(Intent componentIntent) {
        final String url = links.get(currentIndex);
        final MediaManager cache = MediaManager.getInstance(this);
        DownloadInfo info = cache.getFileInfo(url);
        if (info != null) {
            DiskCache store = cache.fileStore;
            File file = new File(store.dir, String.valueOf(info.fileId));
            String title = Uri.decode(url);
            title = CharsetSniffer.substringAfter(title, "//");
            // File-name-unsafe characters become "_" and a trailing image extension is dropped
            // without regard to case. For a link ending in "/pics/cat.JPG" the name ends
            // "_pics_cat", and info.extension is then appended.
            title = title.replaceAll("[/#\\\\:*?\"<>|]+", "_");
            title = CharsetSniffer.substringBefore(title, "?");
            Matcher matcher = Pattern
                    .compile("\\.(png|jpg|jpeg|gif|webp)$",
                            Pattern.CASE_INSENSITIVE)
                    .matcher(title);
            if (matcher.find()) {
                title = title.substring(0, matcher.start());
            }
            final String type = ImageMimeTypes.mimeTypeFromExtension(info.extension);
            title += info.extension;

            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File dstFile = new File(MateApplication.getCommonHolder().getShareDir(), title);
            Uri uri;
            if (FileUtils.copyFile(file, dstFile)) {
                // On N and later the copy is exposed through this app's FileProvider authority,
                // because plain file URIs may not be passed to other apps there. If the copy
                // fails, the raw cache file's URI is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final String authority = getPackageName() + ".provider";
                    uri = FileProvider.getUriForFile(this, authority, dstFile);
                } else {
                    uri = Uri.fromFile(dstFile);
                }
            } else {
                uri = Uri.fromFile(file);
            }

            // Nothing is sent when the extension maps to no MIME type.
            if (type != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType(type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    if (componentIntent == null) {
                        ActionPickerDialog
                                .newInstance("intentChooserDialog", "画像を共有", intent)
                                .show(getSupportFragmentManager(), "dialog");
                    } else {
                        intent.setComponent(componentIntent.getComponent());
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    ToastHelper.showErrorToast(ImagesViewer2Activity.this, e, Toast.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * A downloaded link opens its cached file in a chooser with a read grant. An undownloaded http
     * or https link is handed to the external-app chooser. Any other link does nothing.
     */
    public static void openImageExternally(Activity activity, String url) {
        final Context context = activity;
        final MediaManager cache = MediaManager.getInstance(activity);
        final DownloadInfo info = cache.getFileInfo(url);
        if (info != null && info.extension != null) {
            DiskCache store = cache.fileStore;
            File file = new File(store.dir, String.valueOf(info.fileId));

            final Intent intent = new Intent(Intent.ACTION_VIEW);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final String authority = context.getPackageName() + ".provider";
                uri = FileProvider.getUriForFile(context, authority, file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setDataAndType(uri, ImageMimeTypes.mimeTypeFromExtension(info.extension));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(Intent.createChooser(intent, "他のアプリで開く"));
            } catch (ActivityNotFoundException e) {
                ToastHelper.showErrorToast(context, e, Toast.LENGTH_LONG);
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            MateApplication.openExternalChooser(activity, 0, url);
        }
    }

    /**
     * Stores the action, type and component under the "share." keys that onPrepareOptionsMenu
     * reads back. The intent must name a component.
     */
    public static void saveShareTarget(Context context, Intent intent) {
        SharedPreferences pref = context.getSharedPreferences(
                "ImageViewer", Context.MODE_PRIVATE);
        pref.edit()
                .putString("share" + ".action", intent.getAction())
                .putString("share" + ".type", intent.getType())
                .putString("share" + ".component", intent.getComponent().flattenToString())
                .apply();
    }

    /**
     * Opens a map at the photo's GPS position with a zoom of 10. Coordinates [35.68, 139.76] give
     * "geo:0,0?q=35.68,139.76(撮影場所)&z=10". Without GPS data nothing happens.
     */
    private void getMainFragment() {
        if (views == null) {
            return;
        }
        ExifData exif = views.actionView.getExifData();
        if (exif != null) {
            if (exif.gpsCoordinates != null) {
                float[] coord = exif.gpsCoordinates;
                String url = "geo:0,0?q=" + coord[0] + "," + coord[1]
                        + "(" + "撮影場所" + ")" + "&z=10";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_SCROLL) {
            // The axis is negated, so rolling the wheel forward (positive VSCROLL) goes to the
            // previous image and rolling it back goes to the next. Both stop at the ends, and the
            // event is never reported as handled.
            float vscroll = -event.getAxisValue(MotionEvent.AXIS_VSCROLL);
            if (vscroll < 0) {
                if (currentIndex > 0) {
                    showImage(currentIndex - 1);
                }
            } else if (vscroll > 0) {
                if (currentIndex < links.size() - 1) {
                    showImage(currentIndex + 1);
                }
            }
        }
        return false;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T erases to Throwable, so the cast cannot fail and the original object is thrown. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
