/*
 * Connects OekakiFragment to its inflated layout. The constructor looks up each required id in
 * source, stores the views in the fragment's fields, and attaches listeners that forward to the
 * fragment's handler methods. It keeps its own references to the clickable views. unbind undoes
 * all of this and may run only once.
 */
package jp.lorvavan.a2chMate.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.oekaki.PaletteView;

import common.CheckableButton;
import butterknife.internal.DebouncingOnClickListener;
import common.OekakiView;
import common.PenButton;
import butterknife.internal.Utils;

/**
 * ButterKnife.bind(this, view) in OekakiFragment.onViewCreated finds and constructs this class for
 * that fragment.
 */
public class OekakiFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private OekakiFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the fragment's
   * fields are nulled.
   */
  private View eraseView;

  private View backgroundPaletteView;

  private View layerView;

  private View doneView;

  private View redoView;

  private View focusView;

  private View penPaletteView;

  private View penView;

  private View paletteViewView;

  private View undoView;

  public OekakiFragment_ViewBinding(final OekakiFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout, naming the field in its
    // message instead of returning null.
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.undo, "field 'mUndo' and method 'onClickUndo'");
    target.mUndo = view;
    // A debouncing listener ignores a click that arrives before an earlier debounced click has
    // been released on the next main-loop pass, so a quick double tap runs the handler once.
    undoView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.redo, "field 'mRedo' and method 'onClickRedo'");
    target.mRedo = view;
    redoView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRedo();
      }
    });
    // The pen button gets both listeners; the long-click result is passed through, so
    // onLongClickPen returning true consumes the press.
    view = Utils.findRequiredView(source, R.id.pen, "field 'mPen', method 'onClickPen', and method 'onLongClickPen'");
    target.mPen = Utils.castView(view, R.id.pen, "field 'mPen'", CheckableButton.class);
    penView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClickPen can read its tag; the eraser forwards to the
        // same method.
        target.onClickPen(p0);
      }
    });
    ((View) view).setOnLongClickListener(
        new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View p0) {
            return target.onLongClickPen();
          }
        });
    view = Utils.findRequiredView(source, R.id.erase, "field 'mErase' and method 'onClickPen'");
    target.mErase = Utils.castView(view, R.id.erase, "field 'mErase'", CheckableButton.class);
    eraseView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPen(p0);
      }
    });
    // The canvas and info text have no listeners, so only the fragment's fields hold them.
    target.mOekakiView = Utils.findRequiredViewAsType(source, R.id.oekakiView, "field 'mOekakiView'", OekakiView.class);
    view = Utils.findRequiredView(source, R.id.pen_palette, "field 'mPenPalette' and method 'onClickPalette'");
    target.mPenPalette = Utils.castView(view, R.id.pen_palette, "field 'mPenPalette'", PenButton.class);
    penPaletteView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPalette();
      }
    });
    view = Utils.findRequiredView(source, R.id.backgorund_palette, "field 'mBackgroundPalette' and method 'onClickBackgroundColor'");
    target.mBackgroundPalette = Utils.castView(view, R.id.backgorund_palette, "field 'mBackgroundPalette'", PenButton.class);
    backgroundPaletteView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackgroundColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.paletteView, "field 'mPaletteView' and method 'onClickPaletteView'");
    target.mPaletteView = Utils.castView(view, R.id.paletteView, "field 'mPaletteView'", PaletteView.class);
    paletteViewView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPaletteView();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer, "field 'mLayerButton' and method 'onClickLayer'");
    target.mLayerButton = Utils.castView(view, R.id.layer, "field 'mLayerButton'", ImageButton.class);
    layerView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayer();
      }
    });
    // done and focus bind only methods, so the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
    doneView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.focus, "method 'onClickFocus'");
    focusView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFocus();
      }
    });
    // Required lookups throw rather than yield null, so filtering leaves all five buttons in
    // pen10..pen50 order.
    target.mPenButtons = Utils.listFilteringNull(new PenButton[]{
        Utils.findRequiredViewAsType(source, R.id.pen10, "field 'mPenButtons'", PenButton.class), 
        Utils.findRequiredViewAsType(source, R.id.pen20, "field 'mPenButtons'", PenButton.class), 
        Utils.findRequiredViewAsType(source, R.id.pen30, "field 'mPenButtons'", PenButton.class), 
        Utils.findRequiredViewAsType(source, R.id.pen40, "field 'mPenButtons'", PenButton.class), 
        Utils.findRequiredViewAsType(source, R.id.pen50, "field 'mPenButtons'", PenButton.class)});
  }

  @Override
  public void unbind() {
    OekakiFragment target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields keeps it from holding views after they are released.
    target.mInfo = null;
    target.mUndo = null;
    target.mRedo = null;
    target.mPen = null;
    target.mErase = null;
    target.mOekakiView = null;
    target.mPenPalette = null;
    target.mBackgroundPalette = null;
    target.mPaletteView = null;
    target.mLayerButton = null;
    target.mPenButtons = null;

    // Each listener captures the fragment, so detaching it stops the views from keeping the
    // fragment reachable.
    undoView.setOnClickListener(null);
    undoView = null;
    redoView.setOnClickListener(null);
    redoView = null;
    penView.setOnClickListener(null);
    // Only the pen button has a long-click listener to remove.
    penView.setOnLongClickListener(null);
    penView = null;
    eraseView.setOnClickListener(null);
    eraseView = null;
    penPaletteView.setOnClickListener(null);
    penPaletteView = null;
    backgroundPaletteView.setOnClickListener(null);
    backgroundPaletteView = null;
    paletteViewView.setOnClickListener(null);
    paletteViewView = null;
    layerView.setOnClickListener(null);
    layerView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    focusView.setOnClickListener(null);
    focusView = null;
  }
}
