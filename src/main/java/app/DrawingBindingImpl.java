/*
 * Binds the drawing screen's layout to a DrawingFragment model. Each toolbar button gets a
 * numbered click listener that routes back into onItemClick. That method dispatches on the number
 * to switch tools, undo or redo strokes on the canvas recorder, swap the active layer, refit the
 * canvas, finish the activity or hide a panel. Setting a model through setVariable or bindModel
 * marks the binding dirty and requests a rebind. executeBindings then attaches the fixed button
 * listeners on the first pass only, and attaches the per-model ToolClickListener whenever the
 * model changes. The actions in onItemClick and the long-click handler read the current model at
 * click time and skip their work while none is bound.
 */
package app;

import o.CanvasRecorder;
import o.DrawingFragment;
import o.DrawingView;
import o.CheckableImageButton;
import o.ColorPickerView;
import o.DrawingFragmentBinding;
import o.SwatchView;
import o.BrushAction;

import android.app.Activity;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingComponent;

public final class DrawingBindingImpl extends DrawingFragmentBinding implements BindingClickListener.Listener,
        LongClickDelegate.LongClickHandler {

    /**
     * Assigns views found by id to slots 11 to 18 of the 19-slot array that mapBindings fills. The
     * private constructor casts each slot to a fixed view type, so these indexes must stay in step
     * with it.
     */
    private static final SparseIntArray VIEW_ID_INDEXES;

    // view ids mapped to their binding indexes
    static {
        VIEW_ID_INDEXES = new SparseIntArray();
        VIEW_ID_INDEXES.put(R.id.drawing_canvas, 11);
        VIEW_ID_INDEXES.put(R.id.drawing_stroke_1, 12);
        VIEW_ID_INDEXES.put(R.id.drawing_stroke_2, 13);
        VIEW_ID_INDEXES.put(R.id.drawing_stroke_4, 14);
        VIEW_ID_INDEXES.put(R.id.drawing_stroke_8, 15);
        VIEW_ID_INDEXES.put(R.id.drawing_stroke_16, 16);
        VIEW_ID_INDEXES.put(R.id.id_7f0a0189, 17);
        VIEW_ID_INDEXES.put(R.id.drawing_tools_scroll, 18);
    }

    @Nullable
    private final View.OnClickListener backClickListener;
    @Nullable
    private final View.OnClickListener subtitleClickListener;
    @Nullable
    private final View.OnClickListener penClickListener;
    @Nullable
    private final View.OnClickListener doneClickListener;
    @NonNull
    private final View.OnClickListener helpClickListener;
    @Nullable
    private final View.OnClickListener redoClickListener;
    @Nullable
    private final View.OnClickListener undoClickListener;
    @NonNull
    private final View.OnLongClickListener footerLongClickListener;
    @Nullable
    private final View.OnClickListener rootScrollClickListener;
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Reused across rebinds, so bodyView and footerView keep the same listener object and only its
     * drawing reference changes with the model.
     */
    @Nullable
    private ToolClickListener actionCache;
    // bit 0: model changed, bit 1: listeners not yet bound
    private long dirtyFlags = -1L;

    public DrawingBindingImpl(@NonNull DataBindingComponent updateEngine, @NonNull View rootView) {
        // mapBindings walks rootView and returns the 19 views that the private constructor unpacks
        // by index.
        this(updateEngine, rootView, mapBindings(updateEngine, rootView, 19, null, VIEW_ID_INDEXES));
    }

    private DrawingBindingImpl(DataBindingComponent updateEngine, @NonNull View rootView, @NonNull Object[] bindings) {
        super(updateEngine, rootView,
                (SwatchView) bindings[8],
                (Button) bindings[9],
                (CheckableImageButton) bindings[2],
                (ImageButton) bindings[7],
                (TextView) bindings[17],
                (CheckableImageButton) bindings[6],
                (DrawingView) bindings[11],
                (ColorPickerView) bindings[10],
                (CheckableImageButton) bindings[1],
                (SwatchView) bindings[12],
                (SwatchView) bindings[13],
                (SwatchView) bindings[14],
                (SwatchView) bindings[15],
                (SwatchView) bindings[16],
                (SwatchView) bindings[3],
                (ImageButton) bindings[5],
                (ScrollView) bindings[18],
                (ImageButton) bindings[4]);
        // The views' tags are cleared once they have been collected. The root view is then tagged
        // with this binding under R.id.dataBinding so the binding can be looked up from the view.
        this.backButton.setTag(null);
        this.doneButton.setTag(null);
        this.bodyView.setTag(null);
        this.helpButton.setTag(null);
        this.subtitleView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rootScrollListener.setTag(null);
        this.footerView.setTag(null);
        this.actionSix.setTag(null);
        this.closeIcon.setTag(null);
        this.menuButton.setTag(null);
        rootView.setTag(R.id.dataBinding, this);
        // The second argument is the id handed back to onItemClick: 2 pen, 3 undo, 4 redo, 5 layer
        // swap, 6 help, 7 fit canvas, 8 finish, 9 hide panel.
        this.backClickListener = new BindingClickListener(this, 7);
        this.subtitleClickListener = new BindingClickListener(this, 5);
        this.penClickListener = new BindingClickListener(this, 2);
        this.doneClickListener = new BindingClickListener(this, 8);
        this.helpClickListener = new BindingClickListener(this, 6);
        this.redoClickListener = new BindingClickListener(this, 4);
        this.undoClickListener = new BindingClickListener(this, 3);
        this.footerLongClickListener = new LongClickDelegate(this);
        this.rootScrollClickListener = new BindingClickListener(this, 9);
        // Only bit 1 is set here, so the first executeBindings attaches the fixed listeners.
        // Because 3L & 2L is nonzero, that pass also sets the bodyView and footerView listeners,
        // which are null while no model is bound.
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any set bit counts as a pending binding, including the first-pass listener bit.
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        boolean bloopsNotified = false;
        // Only variable id 10, the drawing model, is handled; every other id returns false.
        if (10 == variableId) {
            bloopsNotified = true;
            this.bindModel((DrawingFragment) value);
        }
        return bloopsNotified;
    }

    @Override
    public final void bindModel(@Nullable DrawingFragment drawingFragment) {
        // The field is written before the flag is set, so the executeBindings pass that the rebind
        // request leads to reads the new model.
        this.model = drawingFragment;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a model set while this pass runs marks
        // the binding dirty again instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DrawingFragment fragment = this.model;
        ToolClickListener actionListener = null;
        // Bit 0 (new model) and bit 1 (first pass) both refresh the action listener. For example,
        // bindModel after the first pass leaves dirtyFlags at 1, so modelDirty is 1 and only
        // bodyView and footerView are touched.
        long modelDirty = 3L & dirtyFlags;
        if (modelDirty != 0L && fragment != null) {
            ToolClickListener cached = this.actionCache;
            if (cached == null) {
                cached = new ToolClickListener();
                this.actionCache = cached;
            }
            cached.drawing = fragment;
            if (fragment != null) {
                actionListener = cached;
            }
        }

        // The fixed listeners never change, so they are attached only on the pass after
        // construction.
        if ((dirtyFlags & 2L) != 0L) {
            this.backButton.setOnClickListener(this.backClickListener);
            this.doneButton.setOnClickListener(this.doneClickListener);
            this.helpButton.setOnClickListener(this.helpClickListener);
            this.subtitleView.setOnClickListener(this.subtitleClickListener);
            this.rootScrollListener.setOnClickListener(this.rootScrollClickListener);
            this.footerView.setOnLongClickListener(this.footerLongClickListener);
            this.actionSix.setOnClickListener(this.penClickListener);
            this.closeIcon.setOnClickListener(this.redoClickListener);
            this.menuButton.setOnClickListener(this.undoClickListener);
        }

        // With a null model actionListener stays null, which removes any earlier click listener
        // from both views.
        if (modelDirty != 0L) {
            this.bodyView.setOnClickListener(actionListener);
            this.footerView.setOnClickListener(actionListener);
        }
    }

    /**
     * Dispatches on the id given to each BindingClickListener in the constructor; an id with no
     * case does nothing.
     */
    @Override
    public final void onItemClick(int listenerId, View view) {
        DrawingFragment drawingFragment;
        switch (listenerId) {
            case 2:
                drawingFragment = this.model;
                if (drawingFragment != null) {
                    drawingFragment.setTool(DrawingFragment.Tool.PEN, true);
                }
                break;
            case 3:
                drawingFragment = this.model;
                if (drawingFragment != null) {
                    DrawingView drawingView = drawingFragment.binding.progressView;
                    CanvasRecorder commandHandler = drawingView.renderer;
                    // undo: move the last command onto the redo stack
                    if (commandHandler.commands.size() != 0) {
                        @NonNull ArrayList<BrushAction> commands = commandHandler.commands;
                        BrushAction command = commands.remove(commands.size() - 1);
                        commandHandler.redoCommands.add(command);
                        // render runs after the command has been moved, so the canvas is redrawn
                        // without it, and the change listener is told afterwards.
                        commandHandler.render();
                        commandHandler.hasRedoCommands = false;
                        CanvasRecorder.OnChangeListener listener = commandHandler.listener;
                        if (listener != null) {
                            listener.onChanged();
                        }
                    }
                    // Both the base layer and the view are invalidated and the tool state is
                    // refreshed even when there was nothing to undo.
                    drawingView.baseLayer.invalidate();
                    drawingView.invalidate();
                    drawingFragment.updateToolState();
                }
                break;
            case 4:
                drawingFragment = this.model;
                if (drawingFragment != null) {
                    DrawingView id = drawingFragment.binding.progressView;
                    CanvasRecorder commandHandler = id.renderer;
                    // redo: move the last undone command back onto the command list
                    if (commandHandler.redoCommands.size() != 0) {
                        @NonNull ArrayList<BrushAction> redoCommands = commandHandler.redoCommands;
                        BrushAction command = redoCommands.remove(redoCommands.size() - 1);
                        commandHandler.commands.add(command);
                        commandHandler.render();
                        commandHandler.hasRedoCommands = false;
                        CanvasRecorder.OnChangeListener listener = commandHandler.listener;
                        if (listener != null) {
                            listener.onChanged();
                        }
                    }
                    // After a redo, the view's color is reset from the recorder's current
                    // background color before the view is redrawn.
                    id.color = commandHandler.getBackgroundColor();
                    id.baseLayer.invalidate();
                    id.invalidate();
                    drawingFragment.updateToolState();
                }
                break;
            case 5:
                drawingFragment = this.model;
                if (drawingFragment != null) {
                    if (drawingFragment.getActivity() != null) {
                        // Toggles between layers 0 and 1: (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0.
                        // This happens only while the fragment is attached to an activity.
                        drawingFragment.binding.progressView.setActiveLayer((drawingFragment.binding.progressView.activeLayer + 1) % 2);
                        drawingFragment.updateToolState();
                    }
                }
                break;
            case 6:
                // no action for this button
                drawingFragment = this.model;
                break;
            case 7:
                drawingFragment = this.model;
                if (drawingFragment != null) {
                    Activity activity = drawingFragment.getActivity();
                    if (activity != null) {
                        // fit the canvas into the view and reset panning
                        DrawingView id = drawingFragment.binding.progressView;
                        Resources res = id.getResources();
                        float density = res.getDisplayMetrics().density;
                        int screenWidth = id.getWidth();
                        int screenHeight = id.getHeight();
                        // The margins are 16 and 112 density-independent units converted to
                        // pixels. For example, density 2, a 1080x1920 view and a 1000x2000 canvas
                        // give margins of 32 and 224. The width-fit scale 1048/1000 = 1.048 yields
                        // a height of 2096, above the 1696 allowed, so the scale becomes 1696/2000
                        // = 0.848.
                        int horizontalMargin = (int) (density * 16.0F);
                        int verticalMargin = (int) (112.0F * density);
                        float targetScale = (float) (screenWidth - horizontalMargin) / (float) id.width;
                        float maxAllowedHeight = (float) (screenHeight - verticalMargin);
                        float scaledHeight = id.height * targetScale;
                        float finalScale = scaledHeight > maxAllowedHeight ?
                                maxAllowedHeight / (float) id.height :
                                targetScale;
                        // Panning is reset to the origin before updateTransform applies the new
                        // scale.
                        id.panX = 0.0F;
                        id.panY = 0.0F;
                        id.scale = finalScale;
                        id.updateTransform();
                        drawingFragment.setTool(DrawingFragment.Tool.BACKGROUND, true);
                    }
                }
                break;
            case 8:
                // Finishes the hosting activity; the model is used here only as a Fragment.
                @Nullable Fragment fragment = this.model;
                if (fragment != null) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().finish();
                    }
                }
                break;
            case 9:
                drawingFragment = this.model;
                if (drawingFragment != null) {
                    // Hides the rootScrollListener view of the fragment's own binding.
                    drawingFragment.binding.rootScrollListener.setVisibility(View.GONE);
                }
        }

    }

    @Override
    public final boolean handleLongClick() {
        @Nullable DrawingFragment fragment = this.model;
        boolean changeHandled = false;
        if (fragment != null) {
            changeHandled = true;
            DrawingView id = fragment.binding.progressView;
            boolean antiAlias = fragment.binding.progressView.renderer.antiAlias;
            id.setAntiAlias(!antiAlias);
        }
        return changeHandled;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object dataBinding, int fieldId) {
        return false;
    }

    /**
     * Click listener shared by bodyView and footerView. executeBindings points it at the current
     * model and attaches it only when that model is non-null.
     */
    public static final class ToolClickListener implements View.OnClickListener {

        @Nullable
        DrawingFragment drawing;

        @Override
        public final void onClick(@Nullable View view) {
            @Nullable DrawingFragment drawing = this.drawing;
            // The view's tag is read as the action id, so each view using this listener must carry
            // an Integer tag.
            final int actionId = (int) view.getTag();
            // a second click on the active action switches to the pen
            if (drawing.binding.progressView.activeActionId == actionId) {
                // The second argument is true only when the clicked view is the drawing_pen view.
                drawing.setTool(DrawingFragment.Tool.PEN, view.getId() == R.id.drawing_pen);
            } else {
                drawing.binding.progressView.setActiveActionId(actionId);
            }
            // Runs after either branch, so the fragment's tool state follows the new selection.
            drawing.updateToolState();
        }
    }
}
