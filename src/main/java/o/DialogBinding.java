package o;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding base of the list dialog layout (simple_list_dialog) that ChoiceDialogFragment inflates:
 * the title, the list and the two buttons, and the dialog it is bound to. ListDialogBinding maps
 * the views. Binding the dialog wires the list and the button as ListDialogBindingImpl does: a
 * chosen row sends its index and value under the dialog's request key and dismisses it, the
 * button only dismisses it.
 */
public abstract class DialogBinding extends ViewDataBinding {
    public final View root;
    public final Button button;
    public final Button button2;
    public final ListView list;
    public final TextView title;
    protected ChoiceDialogFragment owner;

    protected DialogBinding(Object bindingComponent, View root, Button button, Button button2,
            ListView list, TextView title) {
        super(bindingComponent, root, 0);
        this.root = root;
        this.button = button;
        this.button2 = button2;
        this.list = list;
        this.title = title;
    }

    public void setOwner(ChoiceDialogFragment owner) {
        this.owner = owner;
        final DialogBinding binding = this;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChoiceDialogFragment dialogFragment = binding.owner;
                if (dialogFragment != null) {
                    String key = MateApplication.getRequestKey(dialogFragment);
                    if (key != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", position);
                        bundle.putString("value", dialogFragment.entries[position]);
                        dialogFragment.getParentFragmentManager().setFragmentResult(key, bundle);
                    }
                    dialogFragment.dismiss();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceDialogFragment dialogFragment = binding.owner;
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
            }
        });
    }
}
