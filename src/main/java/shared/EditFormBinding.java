/*
 * Wraps an inflated editor form: the constructor looks up each view by id once and keeps it in a
 * final field, and bind is the only way to build one. setViewModel shows the subject field only
 * for a new thread. setFragment adds the acorn bar to its frame, binds it to the activity's
 * ThreadAcornViewModel and routes the bar's clicks to a DonguriPanelClickListener, using this
 * binding's lifecycle owner for both.
 */
package shared;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import app.ImageGridView;
import databinding.RootOnlyBinding;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment;
import o.CounterEditText;
import o.ImageLoadView;
import o.PostViewModel;
import o.RichEditText;

/**
 * Binding of the post editor's form (layouts edit_form and edit_form_dialog, root editform_table):
 * the views ResEditFragment reads, with the view model and the fragment it is given.
 */
public class EditFormBinding extends RootOnlyBinding {
    public final View root;
    public final EditText name;
    public final EditText mail;
    public final CheckBox sage;
    public final CounterEditText subject;
    public final RichEditText body;
    public final CheckBox cellular;
    public final View beContainer;
    public final ImageLoadView beIcon;
    public final ProgressBar beProgress;
    public final ImageGridView imageList;
    public final View oekakiContainer;
    public final ImageView oekakiImage;
    public final TextView threadStatus;
    public final TextView elapsedText;
    public final View statusContainer;
    public final TextView statusText;
    public final ProgressBar statusProgress;
    public final View statusIcon;
    public final View keyboardPanel;
    public final Button floatingSubmit;

    private EditFormBinding(View root) {
        super(null, root);
        this.root = root;
        // findViewById returns null for an id the inflated layout does not have, so a field whose
        // view is missing from that layout stays null.
        name = root.findViewById(R.id.resedit_title);
        mail = root.findViewById(R.id.resedit_mail);
        sage = root.findViewById(R.id.sage);
        subject = root.findViewById(R.id.subject);
        body = root.findViewById(R.id.resedit_new);
        cellular = root.findViewById(R.id.use_cellular);
        beContainer = root.findViewById(R.id.be_icon_container);
        beIcon = root.findViewById(R.id.be_icon);
        beProgress = root.findViewById(R.id.be_icon_progress);
        imageList = root.findViewById(R.id.image_list);
        oekakiContainer = root.findViewById(R.id.oekaki_layout);
        oekakiImage = root.findViewById(R.id.oekaki);
        threadStatus = root.findViewById(R.id.thread_status);
        elapsedText = root.findViewById(R.id.elapsed_text);
        statusContainer = root.findViewById(R.id.status_container);
        statusText = root.findViewById(R.id.status_text);
        statusProgress = root.findViewById(R.id.status_progress);
        statusIcon = root.findViewById(R.id.status_icon);
        keyboardPanel = root.findViewById(R.id.keyboard_panel);
        floatingSubmit = root.findViewById(R.id.floating_submit);
    }

    /**
     * Binds to an already inflated root; nothing is inflated here.
     */
    public static EditFormBinding bind(View root) {
        return new EditFormBinding(root);
    }

    /**
     * GONE takes the field out of the layout entirely. A null view model, or any target type other
     * than Thread, hides it; a Thread target shows it.
     */
    public void setViewModel(PostViewModel viewModel) {
        // The title field is a new thread's only.
        subject.setVisibility(viewModel != null && viewModel.type == PostViewModel.TargetType.Thread ? View.VISIBLE : View.GONE);
    }

    public void setFragment(ResEditFragment fragment) {
        // The acorn bar (layout donguri_bar) over the form: the board's level rule (the view model reads
        // the target from the activity's extras); its button opens the donguri panel.
        android.view.ViewGroup frame = root.findViewById(R.id.donguri_bar_frame);
        // The bar is added only when the layout has the frame and a fragment is given; otherwise
        // the form shows no bar.
        if (frame != null && fragment != null) {
            // Scoped to the activity, so the bar shares one ThreadAcornViewModel instance with
            // anything else in that activity that asks for it.
            o.ThreadAcornViewModel acorn = new androidx.lifecycle.ViewModelProvider(fragment.requireActivity())
                    .get(o.ThreadAcornViewModel.class);
            o.ThreadAcornBindingBase bar = o.ThreadAcornBindingBase.inflate(android.view.LayoutInflater.from(root.getContext()), frame);
            bar.bindData(acorn);
            // The bar's LiveData bindings use this binding's owner, so they stop updating once
            // that owner is destroyed.
            bar.setLifecycleOwner(getLifecycleOwner());
            frame.addView(bar.getRoot());
            // Observed with the same owner, the listener is removed when that owner is destroyed;
            // it gets the view model and the editor's child fragment manager.
            acorn.pendingB.clicks.observe(getLifecycleOwner(), new o.DonguriPanelClickListener(acorn, fragment.getChildFragmentManager()));
        }
    }
}
