/*
 * Binds the board property dialog's views to a BoardViewModel by hand. setViewModel stores the
 * model, marks the binding dirty and requests a rebind. executeBindings then copies the title and
 * board URL into the text views and hands the model's click listeners to the URL text and the four
 * buttons. The rating bar's user changes are written into the model's progressState. Nothing in
 * the model is observed, so later changes to it show only after setViewModel is called again.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;

/**
 * The binding the app's mapper builds for layout/board_property_dialog_fragment (BoardDeleteDialog):
 * the board's title and URL, its rating, and the buttons whose clicks go to the view model's
 * click events (URL = link, copy, menu, delete).
 */
public class BoardDeleteDialogBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView urlText;
    public final RatingBar ratingBar;
    public final Button copyButton;
    public final Button menuButton;
    public final Button moreButton;
    public final Button deleteButton;
    protected BoardViewModel viewModel;
    /**
     * Starts true, so the first pass counts as pending even before a model is set.
     */
    private boolean dirty = true;

    public BoardDeleteDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.titleText = (TextView) root.findViewById(R.id.title);
        this.urlText = (TextView) root.findViewById(R.id.url);
        this.ratingBar = (RatingBar) root.findViewById(R.id.board_rating);
        this.copyButton = (Button) root.findViewById(R.id.board_copy);
        this.menuButton = (Button) root.findViewById(R.id.board_menu);
        this.moreButton = (Button) root.findViewById(R.id.board_more);
        this.deleteButton = (Button) root.findViewById(R.id.delete);
        root.setTag(null);
        setRootTag(root);
    }

    public void setViewModel(BoardViewModel viewModel) {
        this.viewModel = viewModel;
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared first, so a setViewModel call made during this pass marks the binding pending
        // again.
        dirty = false;
        final BoardViewModel model = viewModel;
        // With no model, the views keep whatever they last showed; nothing is reset.
        if (model == null) {
            return;
        }
        titleText.setText(model.title);
        // A model without boardInfo shows an empty URL.
        urlText.setText(model.boardInfo != null ? model.boardInfo.getBoardUrl() : null);
        urlText.setOnClickListener(model.linkClickEvent);
        copyButton.setOnClickListener(model.copyClickEvent);
        menuButton.setOnClickListener(model.menuClickEvent);
        moreButton.setOnClickListener(model.deleteConfirmEvent);
        deleteButton.setOnClickListener(model.boardDeleteEvent);
        // A new listener is made on each pass. It captures the model read at the start of that
        // pass.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Only moves made by the user are written. fromUser is false when the rating is
                // set from code, so those changes do not loop back into the model.
                if (fromUser) {
                    model.progressState.setValue(rating);
                }
            }
        });
    }
}
