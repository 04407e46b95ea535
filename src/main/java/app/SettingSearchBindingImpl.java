/*
 * Data binding that keeps the search field queryEdit and the view model's queryText LiveData in
 * step both ways. Setters and LiveData notifications only set bits in dirtyFlags and request a
 * rebind. executeBindings then reads and clears those bits, pushes the current text into the field
 * and, on the first pass, installs the text watcher whose callback writes typed text back.
 */
package app;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

public final class SettingSearchBindingImpl extends SettingSearchBinding {
      /**
       * Maps R.id.title to binding slot 2, which the constructor casts to FrameLayout; slot 0 is
       * the root and slot 1 the edit field.
       */
      private static final SparseIntArray VIEW_IDS;
      // Writes text typed into the edit field back to the view model
      private InverseBindingListener callback = new InverseBindingListener() {
            @Override
            public final void onChange() {
                  // Uses the model that is current at edit time; with no model or no LiveData, the
                  // typed text is dropped.
                  String text = queryEdit.getText().toString();
                  TowPaneSettingFragmentViewModel model = viewModel;
                  if (model != null) {
                        MutableLiveData value = model.queryText;
                        if (value != null) {
                              value.setValue(text);
                        }
                  }
            }
      };
      /**
       * Bit 1 means the observed queryText changed, bit 2 a new view model, bit 4 the initial
       * bind; the mask 7 covers all three.
       */
      private long dirtyFlags;
      private final LinearLayout root;

      static {
            VIEW_IDS = new SparseIntArray();

            VIEW_IDS.put(R.id.title, 2);
      }

      private SettingSearchBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
            super(component, view, (EditText)bindings[1], (FrameLayout)bindings[2]);
            this.dirtyFlags = -1;
            this.root = (LinearLayout)bindings[0];
            this.root.setTag(null);
            this.queryEdit.setTag(null);

            view.setTag(R.id.dataBinding, this);
            synchronized (this) {
                  // Only bit 4 is set, so the first executeBindings both sets the text and
                  // installs the watcher.
                  this.dirtyFlags = 4;
            }
            requestRebind();
      }

      public SettingSearchBindingImpl(DataBindingComponent component, View view) {
            this(component, view, mapBindings(component, view, 3, null, VIEW_IDS));
      }

      @Override
      public final boolean hasPendingBindings() {
            synchronized (this) {
                  if (this.dirtyFlags == 0) {
                        return false;
                  }
                  return true;
            }
      }

      @Override
      public final boolean setVariable(int variableId, Object value) {
            // Only variable id 50 belongs to this binding; false tells the caller the variable was
            // not applied.
            if (50 == variableId) {
                  setViewModel((TowPaneSettingFragmentViewModel)value);
                  return true;
            }
            return false;
      }

      @Override
      public final void setViewModel(TowPaneSettingFragmentViewModel model) {
            this.viewModel = model;
            synchronized (this) {
                  this.dirtyFlags |= 2;
            }
            notifyPropertyChanged(50);
            super.requestRebind();
      }

      @Override
      public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // Local field 0 is the queryText LiveData registered in executeBindings; only fieldId
            // 0 marks the text dirty.
            switch (localFieldId) {
                  case 0:
                        return updateDirty(fieldId);
            }
            return false;
      }

      private boolean updateDirty(int fieldId) {
            if (fieldId != 0) {
                  return false;
            }
            synchronized (this) {
                  this.dirtyFlags |= 1;
            }
            return true;
      }

      @Override
      public final void executeBindings() {
            CharSequence text;
            long dirty;
            synchronized (this) {
                  // Because the flags are read and cleared under the lock, changes that arrive
                  // during this pass set bits for the next one.
                  dirty = this.dirtyFlags;
                  this.dirtyFlags = 0;
            }
            TowPaneSettingFragmentViewModel model = this.viewModel;
            long textDirty = dirty & 7;
            if (textDirty != 0) {
                  MutableLiveData queryText = null;
                  if (model != null) {
                        queryText = model.queryText;
                  }
                  // Re-registers on the current model's queryText, so replacing the model moves
                  // observation to the new LiveData; a null model yields null text.
                  updateLiveDataRegistration(0, queryText);
                  text = queryText != null ? (CharSequence)queryText.getValue() : null;
            } else {
                  text = null;
            }
            if (textDirty != 0) {
                  TextViewBindingAdapter.setText(this.queryEdit, text);
            }
            if ((dirty & 4) != 0) {
                  // The watcher is installed only on the initial bind, so later passes do not add
                  // it again.
                  TextViewBindingAdapter.setTextWatcher(this.queryEdit, null, null, this.callback);
            }
      }
}
