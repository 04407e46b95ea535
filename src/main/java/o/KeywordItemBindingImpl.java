/*
 * Binds one KeywordEntry to the TextView that is the row's root. setKeyword stores the entry,
 * raises dirty bit 0x1 and requests a rebind; executeBindings later takes and clears the flags
 * under a lock and writes the keyword text, adding " <sage>" when flag bit 4 is set.
 */
package o;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.lorvavan.a2chMate.R;

public final class KeywordItemBindingImpl extends KeywordItemBinding {
    private long dirtyFlags;

    private final TextView textView;

    public KeywordItemBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        // One slot and no ID table: the root view is the only view bound.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1,
        null, null));
    }

    private KeywordItemBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        super(bindingComponent, root);
        this.dirtyFlags = -1;

        this.textView = (TextView) bindings[0];
        this.textView.setTag(null);
        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // 0x2 marks the initial bind; together with 0x1 from setKeyword it forms the 0x3 mask
            // that executeBindings checks.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
            // ID 15 routes to setKeyword; any other ID returns false so the caller knows the
            // variable was not set.
            if (15 == variableId) setKeyword((KeywordEntry) variable);
            else return false;
        return true;
    }

    @Override
    public final void setKeyword(KeywordEntry Keyword) {
        this.keyword = Keyword;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a flag raised during this pass is kept for
            // the next pass rather than lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        KeywordEntry keyword = this.keyword;

        String keywordKeywordSagekeyword = null;
        // A null keyword leaves the text null, which empties the TextView. Example: keyword "abc"
        // with flags 5 has bit 4 set and shows "abc <sage>"; with flags 1 it shows "abc".
        if ((dirtyFlags & 0x3L) != 0 && keyword != null) {
            // flag 4 marks a sage keyword
            keywordKeywordSagekeyword = keyword.keyword + ((keyword.flags & 4) != 0 ? " <sage>" : "");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, keywordKeywordSagekeyword);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
