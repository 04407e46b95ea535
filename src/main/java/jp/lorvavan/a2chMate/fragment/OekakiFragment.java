/*
 * Runs a drawing screen whose image lives in a PNG file inside the app's drawing directory.
 * onCreate picks the file, onViewCreated wires the canvas, palette and pen-width buttons, and
 * onActivityCreated asks the canvas to load that file, closing the activity when the canvas
 * reports a load error. Each change reported by the canvas's Drawing refreshes the toolbar through
 * updateViews and restarts a ten-second autosave timer on the handler. onPause cancels that timer
 * and saves at once if the drawing is not saved. One palette overlay serves both pen and
 * background color, and paletteMode records which of them its callbacks change.
 */
package jp.lorvavan.a2chMate.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.oekaki.PaletteView;

import o.BaseFragment;
import o.MateApplication;
import common.CheckableButton;
import common.Drawing;
import common.ImageFiles;
import common.OekakiView;
import common.PenButton;
import o.ToastHelper;

public class OekakiFragment extends BaseFragment
{
    @BindView(R.id.info) TextView mInfo;

    @BindView(R.id.undo) View mUndo;
    @BindView(R.id.redo) View mRedo;
    @BindView(R.id.pen_palette) PenButton mPenPalette;
    @BindView(R.id.backgorund_palette) PenButton mBackgroundPalette;
    @BindView(R.id.pen) CheckableButton mPen;
    @BindView(R.id.erase) CheckableButton mErase;
    @BindView(R.id.paletteView) PaletteView mPaletteView;
    @BindView(R.id.oekakiView) OekakiView mOekakiView;
    @BindView(R.id.layer) ImageButton mLayerButton;
    /**
     * Pen-width presets in pen10..pen50 order; each button carries its own stroke width, and
     * updateViews checks the buttons whose width equals the canvas's current width.
     */
    @BindViews({R.id.pen10, R.id.pen20, R.id.pen30, R.id.pen40, R.id.pen50}) List<PenButton> mPenButtons;

    /**
     * Drawing model taken from mOekakiView in onViewCreated and null before it, so the autosave
     * runnable and onPause depend on the view having been created.
     */
    Drawing drawingState;

    /**
     * Selects which color the shared palette overlay edits.
     */
    enum PaletteTarget
    {
        PEN, BACKGROUND
    }

    /**
     * Set by showPalette before the overlay becomes visible and read by the palette's
     * onColorChanged callback.
     */
    PaletteTarget paletteMode;

    /**
     * The one file used both for loading in onActivityCreated and for every autosave or delete.
     */
    File autosaveFile;

    /**
     * Base64 (NO_WRAP) PNG restored from the saved-state key "bitmapString"; onViewCreated decodes
     * it into the drawing.
     */
    String bitmapString;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment, and the autosave runs there.
     */
    Handler handler = new Handler();

    /**
     * Picks one of three outcomes: skip on load error, delete the file when the drawing is empty,
     * otherwise write it. I/O failures are only printed, so a failed save does not stop the
     * screen.
     */
    Runnable autosaveRunnable = new Runnable() {
        @Override
        public void run() {
            Log.v("OekakiFragment", "お絵かき保存 " + autosaveFile.getPath());
            try {
                // Skipping here keeps a file that failed to load from being overwritten by
                // whatever the canvas now holds.
                if (drawingState.hasLoadError()) {
                    Log.w("OekakiFragment", "読み込みでエラーが起こっているので保存しない");
                } else if (drawingState.isEmpty()) {
                    // An empty drawing removes an earlier autosave, so clearing the canvas leaves
                    // no stale file behind.
                    if (autosaveFile.exists()) {
                        Log.v("OekakiFragment", "編集されていないので削除");
                        autosaveFile.delete();
                    } else {
                        Log.v("OekakiFragment", "保存するデータがないので保存しない");
                    }
                } else {
                    drawingState.save(autosaveFile);
                    ImageFiles.notifySaved(getActivity(), autosaveFile);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    float iconSizePx;

    /**
     * fileName may be null; onCreate then falls back to "oekaki_autosave.png".
     */
    public static OekakiFragment newInstance(String fileName) {
        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        OekakiFragment f = new OekakiFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required, so the fragment must be created through newInstance.
        if (getArguments() == null) {
            throw new IllegalStateException();
        }

        String fileName = getArguments().getString("fileName");
        if (fileName == null) {
            fileName = "oekaki_autosave.png";
        }
        Log.v("OekakiFragment", "お絵かきの名前: " + fileName);

        // 64 dp converted to pixels and truncated before being stored as a float; at density 2.0
        // this gives 128. It lifts the color picker above the finger while dragging.
        iconSizePx = (int) (64 * getResources().getDisplayMetrics().density);

        // Throws if the fragment is not attached, before the application-wide holder is asked for
        // the drawing directory.
        requireContext();
        File dir = MateApplication.getCommonHolder().getOekakiDir();
        autosaveFile = new File(dir, fileName);

        if (savedInstanceState != null) {
            bitmapString = savedInstanceState.getString("bitmapString");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.oekaki, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mOekakiView.setSize(500, 250);
        mOekakiView.setColor(Color.BLACK);

        drawingState = mOekakiView.getDrawing();
        drawingState.setChangeListener(new Drawing.ChangeListener() {
            @Override
            public void onChanged(Drawing mDrawingState) {
                updateViews();

                // Autosave 10 seconds after the last change
                handler.removeCallbacks(autosaveRunnable);
                // Removing the pending run first debounces bursts of edits: changes at 0 s and 4 s
                // give a single save at 14 s.
                handler.postDelayed(autosaveRunnable, 10000);
            }
        });

        // The bitmap is recycled as soon as loadBitmap returns, so the drawing must not keep a
        // reference to it.
        if (bitmapString != null) {
            byte[] bytes = Base64.decode(bitmapString, Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            drawingState.loadBitmap(bitmap);
            bitmap.recycle();
        }

        // The overlay starts hidden; showPalette reveals it and a tap on it hides it again.
        mPaletteView.setVisibility(View.GONE);
        mPaletteView.setListener(new PaletteView.ColorListener() {
            @Override
            public void onColorChanged(int color) {
                switch(paletteMode) {
                case PEN:
                    mOekakiView.setColor(color);
                    break;

                case BACKGROUND:
                    mOekakiView.setBackgroundColor(color);
                    break;
                }

                updateViews();
            }

            @Override
            public void onStrokeWidthChanged(float strokeWidth) {
                // Stroke width goes straight to the canvas; the preset buttons are refreshed the
                // next time updateViews runs.
                mOekakiView.setStrokeWidth(strokeWidth);
            }
        });

        setupPenPaletteTouch();

        // One listener is shared by all preset buttons; it reads the width from whichever button
        // was tapped.
        View.OnClickListener penClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOekakiView.setStrokeWidth(((PenButton)v).getStrokeWidth());
                updateViews();
            }
        };
        for (PenButton b : mPenButtons) {
            b.setOnClickListener(penClickListener);
        }

        // Tags are the canvas action ids: 0 is pen and 1 is eraser. updateViews and onClickPen
        // compare against these values.
        mPen.setTag(0);
        mErase.setTag(1);

        updateViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) {
            throw new IllegalStateException();
        }

        // Runs after onViewCreated, so the canvas and its change listener already exist. Any
        // exception is swallowed here, and failure is then judged only by hasLoadError.
        try {
            Log.v("OekakiFragment", "お絵かき読み込み " + autosaveFile.getPath());
            mOekakiView.load(autosaveFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mOekakiView.hasLoadError()) {
            ToastHelper.show(requireContext(), R.string.error_oekaki_size, Toast.LENGTH_LONG);
            getActivity().finish();
        }
        updateViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel the pending delayed save and run it synchronously instead, so edits made inside
        // the ten-second window are not lost when the screen is left.
        handler.removeCallbacks(autosaveRunnable);
        if (!drawingState.isSaved()) {
            autosaveRunnable.run();
        }
    }

    /**
     * Brings the toolbar in line with the canvas state. It does nothing while detached, because
     * the callers can fire after the activity is gone.
     */
    void updateViews() {
        if (getActivity() == null)
            return;

        Bitmap bitmap = null;

        try {
            if (bitmap != null) {
                String bitmapString = encodeBitmap(bitmap);
                int len = bitmapString.length();
                // Reports the length against a 128000-character limit with integer division: 64000
                // characters gives "64000/128000 (50%)".
                String text = String.format(Locale.ENGLISH,
                        "%d/%d (%d%%)", len, 128000, len * 100 / 128000);
                mInfo.setText(text);
            }

            mUndo.setEnabled(drawingState.canUndo());
            mRedo.setEnabled(drawingState.canRedo());

            // 0 checks the pen button and 1 checks the eraser; any other id leaves both unchecked.
            int mode = mOekakiView.getActiveActionId();
            mPen.setChecked(mode == 0);
            mErase.setChecked(mode == 1);
            mPenPalette.setColor(mOekakiView.getColor());
            mBackgroundPalette.setColor(mOekakiView.getBackgroundColor());

            // Only layers 0 and 1 have icons; any other value leaves the current icon in place.
            switch(mOekakiView.getActiveLayer()) {
            case 0:
                mLayerButton.setImageResource(R.drawable.ic_looks_one_black_24dp);
                break;

            case 1:
                mLayerButton.setImageResource(R.drawable.ic_looks_two_black_24dp);
                break;
            }

            float strokeWidth = mOekakiView.getStrokeWidth();
            for (PenButton b : mPenButtons) {
                // Exact float comparison, so a width only matches a preset that holds exactly the
                // same value.
                b.setChecked(b.getStrokeWidth() == strokeWidth);
            }
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * PNG is lossless, so the quality argument 0 is ignored; NO_WRAP keeps the Base64 output on
     * one line.
     */
    static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
        return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
    }

    @OnClick(R.id.undo) void onClickUndo() {
        mOekakiView.undo();
        updateViews();
    }

    @OnClick(R.id.redo) void onClickRedo() {
        mOekakiView.redo();
        updateViews();
    }

    /**
     * Tapping the tool that is already active opens the palette, showing the color picker only for
     * the pen. Tapping the other tool just switches to it.
     */
    @OnClick({R.id.pen, R.id.erase}) void onClickPen(View v) {
        int id = (int) v.getTag();
        if (mOekakiView.getActiveActionId() == id) {
            showPalette(PaletteTarget.PEN, v.getId() == R.id.pen, true);
        } else {
            mOekakiView.setActiveActionId(id);
        }
        updateViews();
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    @OnLongClick(R.id.pen) boolean onLongClickPen() {
        mOekakiView.setAntiAlias(!mOekakiView.isAntiAlias());
        return true;
    }

    @OnClick(R.id.pen_palette) void onClickPalette() {
        showPalette(PaletteTarget.PEN, true, true);
    }

    /**
     * Seeds the overlay with the current color of the chosen target and places it near that
     * target's button: top center for the pen, bottom right for the background.
     */
    void showPalette(PaletteTarget mode, boolean changeColor, boolean changeStrokeWidth) {
        if (getActivity() == null)
            return;

        paletteMode = mode;

        switch(mode) {
        case PEN:
            mPaletteView.setColor(mOekakiView.getColor());
            mPaletteView.setGravity(Gravity.TOP | Gravity.CENTER);
            break;

        case BACKGROUND:
            mPaletteView.setColor(mOekakiView.getBackgroundColor());
            mPaletteView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            break;
        }

        mPaletteView.setColorPickerVisible(changeColor);
        mPaletteView.setStrokeWidthVisible(false);
        mPaletteView.setStrokeWidth(mOekakiView.getStrokeWidth());
        // Swatches come from the colors the drawing reports, so they track what has been used.
        mPaletteView.setColors(drawingState.getColors());
        mPaletteView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.paletteView) void onClickPaletteView() {
        mPaletteView.setVisibility(View.GONE);
    }

    /**
     * Returns true only when the palette was open and has now been hidden, so the caller can skip
     * its own back handling.
     */
    public boolean onBackPressed() {
        boolean closed = false;
        if (mPaletteView.getVisibility() == View.VISIBLE) {
            onClickPaletteView();
            closed = true;
        }
        return closed;
    }

    @OnClick(R.id.backgorund_palette) void onClickBackgroundColor() {
        if (getActivity() == null)
            return;

        // The canvas is prepared before the palette opens, and the stroke-width row stays hidden
        // because it does not apply to the background.
        mOekakiView.prepareBackgroundEdit();
        showPalette(PaletteTarget.BACKGROUND, true, false);
    }

    @OnClick(R.id.layer) void onClickLayer() {
        if (getActivity() == null)
            return;

        // Switches between the two layers: (0+1)%2 = 1 and (1+1)%2 = 0.
        mOekakiView.setActiveLayer((mOekakiView.getActiveLayer() + 1) % 2);
        updateViews();
    }

    @OnClick(R.id.done) void onClickDone() {
        if (getActivity() == null)
            return;

        // Finishing pauses the fragment, and onPause then writes any unsaved edits.
        getActivity().finish();
    }

    @OnClick(R.id.focus) void onClickFocus() {
        mOekakiView.toggleFocus();
    }

    // Dragging from the pen palette button picks a color from the canvas
    @SuppressLint("ClickableViewAccessibility")
    void setupPenPaletteTouch() {
        // Every event is consumed, so a normal click is produced only by performClick on an
        // ACTION_UP that had no drag.
        mPenPalette.setOnTouchListener(new View.OnTouchListener() {
            int[] viewLocation = new int[2];
            int[] canvasLocation = new int[2];
            float downX, downY;
            int offsetX, offsetY;
            boolean dragging;

            // Resolved when the listener is created inside onViewCreated, while the activity is
            // available.
            int touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // Both locations are in window coordinates. Their difference maps touch points
                    // from the button onto the canvas: with the button at x=300 and the canvas at
                    // x=20, the offset is 280, so a touch at x=10 becomes canvas x=290.
                    v.getLocationInWindow(viewLocation);
                    downX = event.getX();
                    downY = event.getY();
                    mOekakiView.getLocationInWindow(canvasLocation);
                    offsetX = viewLocation[0] - canvasLocation[0];
                    offsetY = viewLocation[1] - canvasLocation[1];
                    v.setPressed(true);
                    // Stops the parent from taking over the gesture while the finger moves away
                    // from the button.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Once movement passes the touch slop, dragging stays true until up or cancel,
                    // even if the finger comes back inside the slop.
                    if (dragging ||
                        Math.abs(event.getX() - downX) > touchSlop ||
                        Math.abs(event.getY() - downY) > touchSlop) {
                        dragging = true;
                    } else {
                        break;
                    }

                    int x = (int) event.getX() + offsetX;
                    // The picker is raised by iconSizePx so the sampled point stays visible above
                    // the finger, for example 128 px at density 2.0.
                    mOekakiView.movePicker(x, (int) (event.getY() + offsetY - iconSizePx));
                    int color = mOekakiView.getColorAt(drawingState.getPickerPosition());
                    // The pen color is changed only when the sampled color differs, which avoids
                    // redundant updates on every move event.
                    if (color != mOekakiView.getColor()) {
                        mPenPalette.setColor(color);
                        mOekakiView.setColor(color);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    // A release with no drag counts as a tap and reaches onClickPalette; it then
                    // falls through to the same cleanup as cancel.
                    if (!dragging) {
                        v.performClick();
                    }
                    // fall through
                }
                case MotionEvent.ACTION_CANCEL: {
                    v.setPressed(false);
                    mOekakiView.endPicker();
                    dragging = false;
                    return true;
                }
                }
                return true;
            }
        });
    }
}
