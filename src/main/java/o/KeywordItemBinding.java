/*
 * Abstract binding for one keyword row; it holds the KeywordEntry shown and leaves setKeyword to
 * the generated subclass.
 */
package o;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class KeywordItemBinding extends ViewDataBinding {


    // variables
    protected KeywordEntry keyword;

    protected KeywordItemBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
    public abstract void setKeyword(KeywordEntry Keyword);

}
